/*
 * Shows game districts on a SolenMap and handles taps on it. The constructor applies UI settings
 * and restores the saved map type. setUpMapIfNeeded then installs the info-window adapter, the
 * click listeners and the tile overlays once. repaint and refresh draw or update the district
 * markers and polygons kept in marks. activedMapa picks which Mapa supplies districts, and
 * getPropperMap resolves that choice. The static mojadzielnia and normalLoad are shared between
 * the info window and mojaDzielniaStaticChange, so an outside wall update is what the next info
 * window shows.
 */
package com.calrania.hools.view;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.BoxOfDzielnia;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.WorldMap;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Logger;
import com.calrania.solen.view.SolenMap;
import com.calrania.solen.view.extensions.Flag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

public class HoolMap {
	/**
	 * Set by getInfoContents to the marker whose window was last built; repaint and refresh hide
	 * and re-show its window so the contents are rebuilt.
	 */
	public Marker activeMarker = null;
	/**
	 * Filled through addMark. clearMap removes each mark's map objects and empties the list, while
	 * clearMarkers and clearPolygons remove the objects but keep the entries.
	 */
	private ArrayList<DistrictMark> marks = new ArrayList<>();
	/**
	 * Set true at the end of setUpMap so setUpMapIfNeeded installs listeners and overlays only
	 * once.
	 */
	boolean ready = false;

	/**
	 * Passed unchanged to wyrysujSiatke on every repaint.
	 */
	public boolean isCrest = true;
	public boolean isColor = true;
	public boolean isNet = true;

	/**
	 * True while an info window built by getInfoContents is open; a map click uses it to choose
	 * between closing the window and moving the focus point.
	 */
	private boolean windowShown;
	private SharedPreferences preferences;

	/**
	 * With a null map, preferences stay unset and setMapType is not called, so mapType keeps its
	 * default of 2.
	 */
	public HoolMap(SolenMap mMap, HoolActivity activity) {

		this.mMap = mMap;
		this.activity = activity;
		if (mMap != null) {
			mMap.setMyLocationEnabled(true);
			UiSettings settings = mMap.getUiSettings();
			settings.setCompassEnabled(false);
			settings.setMyLocationButtonEnabled(false);
			settings.setZoomControlsEnabled(false);
			settings.setMapToolbarEnabled(false);
			preferences = PreferenceManager.getDefaultSharedPreferences(activity);
			String mapNumber = preferences.getString("MapNumber", "n/a");
			// "n/a" marks a value never saved; a first run uses type 1, and setMapType then saves
			// it.
			if (mapNumber.equals("n/a")) {
				setMapType(1);
			} else {
				setMapType(Integer.parseInt(mapNumber));
			}

		}

	}

	static String mapboxstyle = "mapbox.dark";
	/**
	 * Fixed once when the class loads, so later changes to Game.mapTileSource or mapboxstyle do
	 * not affect the URLs built.
	 */
	private static final String MAP_URL_FORMAT = Game.mapTileSource == Game.MapTileSources.MAPBOX ? "https://api.tiles.mapbox.com/v4/" + HoolMap.mapboxstyle + "/%d/%d/%d.jpg?access_token=YOUR_MAPBOX_ACCESS_TOKEN" : "http://mt3.google.com/vt/lyrs=%c&x=%d&y=%d&z=%d";
	/**
	 * Takes zoom, x and a y that getTileUrl has already reversed.
	 */
	private static final String MOON_MAP_URL_FORMAT = "http://mw1.google.com/mw-planetary/lunar/lunarmaps_v1/clem_bw/%d/%d/%d.jpg";

	/**
	 * District shown in the info window; static so mojaDzielniaStaticChange can edit it from
	 * outside an instance.
	 */
	static Dzielnia mojadzielnia = null;
	/**
	 * When true, the next info window shows Mapa.getAktDzielnia() instead of the district parsed
	 * from the marker title, then resets itself after that one use.
	 */
	public static boolean aktChmura = false;

	public void clearMap() {
		for (DistrictMark m : marks) {
			if (m.getM() != null)
				m.getM().remove();
			if (m.getP() != null)
				m.getP().remove();
		}
		marks.clear();
		Logger.putLocError("set_map_map has been destroyed");

	}

	public void addMark(DistrictMark m) {
		marks.add(m);
	}

	/**
	 * @return the marks
	 */
	public ArrayList<DistrictMark> getMarks() {
		return marks;
	}

	/**
	 * @return the mojadzielnia
	 */
	public static Dzielnia getMojadzielnia() {
		return mojadzielnia;
	}

	/**
	 * Values outside 0..4 are ignored; the choice takes effect on the next getPropperMap, repaint
	 * or refresh.
	 */
	public void activateMap(int nr) {
		if (nr >= 0 && nr <= 4)
			activedMapa = nr;
	}

	/**
	 * Maps each channel in the range Min..Max inversely onto a span of 10 below Max, using
	 * truncating integer division. For example, red 100 with MinR 50 and MaxR 150 gives 150 -
	 * 50*10/100 = 145. The result alpha is always 255, and equal Min and Max values divide by
	 * zero.
	 */
	private int bringFromToColor(int color, int alpha, int MinR, int MinG, int MinB, int MaxR, int MaxG, int MaxB) {
		return Color.argb(255,
				MaxR - (Color.red(color) - MinR) * (10) / (MaxR - MinR),
				MaxG - (Color.green(color) - MinG) * (10) / (MaxG - MinG),
				MaxB - (Color.blue(color) - MinB) * (10) / (MaxB - MinB));
	}

	/**
	 * Moves each channel by a tenth of its distance from 128, truncated toward zero, and adds the
	 * base. For example, red 28 with R 100 gives 100/10 + 100 = 110, and red 200 gives -72/10 +
	 * 100 = 93.
	 */
	private int bringToColor(int color, int alpha, int R, int G, int B) {
		return Color.argb(alpha,
				(128 - Color.red(color)) / (10) + R,
				(128 - Color.green(color)) / (10) + G,
				(128 - Color.blue(color)) / (10) + B);
	}

	// Removes all markers from the map and forgets them in the marks
	private void clearMarkers() {
		for (int i = 0; i < marks.size(); i++) {
			if (marks.get(i).getM() != null)
				marks.get(i).getM().remove();

			marks.get(i).setM(null);
		}
	}

	/**
	 * Same as clearMarkers but for polygons; entries stay in marks with a null polygon.
	 */
	private void clearPolygons() {

		if (marks != null) {
			for (int i = 0; i < marks.size(); i++) {
				if (marks.get(i).getP() != null)
					marks.get(i).getP().remove();

				marks.get(i).setP(null);
			}
		}
	}

	/**
	 * Pushes MyBaseColor toward 255 when TakeColor is above BaseColor and toward 0 otherwise,
	 * scaled by a power of the normalised difference. For example, Base 0 and Take 255 give xtc 1
	 * and result 255, Base 255 and Take 0 give xtc -1 and result 0, and equal inputs return
	 * MyBaseColor truncated.
	 */
	private int createNewColour(float BaseColor, float MyBaseColor, float TakeColor) {
		float newColor;
		double xtc = (TakeColor - BaseColor) / 255f;
		if (BaseColor < TakeColor) {
			newColor = (float) ((255f - MyBaseColor) * Math.pow(xtc, 0.5000002500001249)) + MyBaseColor;
		} else {
			newColor = (float) (MyBaseColor * -Math.pow(-xtc, 0.5000002500001249)) + MyBaseColor;
		}
		return (int) newColor;
	}

	public double getFocX() {
		return focX;
	}

	public double getFocY() {
		return focY;
	}

	public int getMapType() {
		return mapType;
	}

	public SolenMap getmMap() {
		return mMap;
	}

	/**
	 * Maps 0 and 1 use their own zoom; every other value, including 3 and 4, uses the champ map's
	 * zoom, or 14.5 when no champ map exists.
	 */
	public float getProperZoom() {
		float propper;
		if (activedMapa == 0) {
			Logger.putLocError("zoom0" + Mapa.getAktMapa().getProperZoom());
			propper = Mapa.getAktMapa().getProperZoom();
		} else if (activedMapa == 1) {
			Logger.putLocError("zoom1" + Mapa.getFocMapa().getProperZoom());
			propper = Mapa.getFocMapa().getProperZoom();

		} else {
			if (Mapa.isChampMapaNull()) {
				propper = 14.5f;
			} else {
				Logger.putLocError("zoom2" + Mapa.getChampMapa().getProperZoom());
				propper = Mapa.getChampMapa().getProperZoom();
			}
		}
		return propper;
	}

	/**
	 * All bounds are exclusive, so a channel equal to its min or max fails.
	 */
	private boolean isInRange(int color, int minR, int minG, int minB, int maxR, int maxG, int maxB) {
		return Color.red(color) > minR && Color.red(color) < maxR && Color.green(color) > minG && Color.green(color) < maxG && Color.blue(color) > minB && Color.blue(color) < maxB;
	}

	/**
	 * With the default tolerance of 5 and strict comparisons, each channel must lie within 4 of
	 * the target.
	 */
	private boolean isNearColor(int color, int R, int G, int B) {
		return isNearColor(color, R, G, B, 5);
	}

	private boolean isNearColor(int color, int R, int G, int B, int near) {
		return Color.red(color) > (R - near) && Color.red(color) < (R + near) && Color.green(color) > (G - near) && Color.green(color) < (G + near) && Color.blue(color) > (B - near) && Color.blue(color) < (B + near);
	}

	/**
	 * Fetches each tile through a 256-pixel URL provider, copies its bytes to a file under
	 * external storage named by x, y and zoom, and returns the tile whatever happens to the write;
	 * write errors are only printed.
	 */
	TileProvider myTileProvider(int typ) {
		return new TileProvider() {
			UrlTileProvider outerProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					// The moon tile coordinate system is reversed.
					String finalUrl;

					// Lunar tiles are used only in the Skeldyb game while map 2 is active; every
					// other case uses the class-level format.
					if (Game.gameType == Games.Skeldyb && activedMapa == 2) {
						// Flips the row within the 2^zoom rows at this zoom: at zoom 2, y 0
						// becomes 3 and y 3 becomes 0.
						int reversedY = (1 << zoom) - y - 1;
						finalUrl = String.format(Locale.US, HoolMap.MOON_MAP_URL_FORMAT, zoom, x, reversedY);
					} else {
						finalUrl = String.format(Locale.US, HoolMap.MAP_URL_FORMAT, zoom, x, y);
					}
					URL url = null;
					try {
						url = new URL(finalUrl);
					} catch (MalformedURLException e) {
						// The URL comes from a fixed format, so a malformed one surfaces as an
						// AssertionError rather than a null tile.
						throw new AssertionError(e);
					}
					return url;
				}
			};

			@Override
			public Tile getTile(int x, int y, int zoom) {
				String path = "/hool/buffer/map" + x + "_" + y + "_" + zoom;
				File file = new File(Game.getExtStore().getPath() + path);

				if (file.exists() && false) {
					return null;
				} else {
					Tile tile = outerProvider.getTile(x, y, zoom);
					// A missing tile or one without data is passed back unchanged and nothing is
					// written.
					if (tile == null || tile.data == null)
						return tile;

					try {
						ByteArrayInputStream bais = new ByteArrayInputStream(tile.data);
						OutputStream output = new FileOutputStream(Game.getExtStore().getPath() + path);

						long total = 0;
						int count;
						Logger.putLocError("avatar download 3");
						byte data[] = new byte[1024];
						while ((count = bais.read(data)) != -1) {

							total += count;
							output.write(data, 0, count);
						}
						Logger.putLocError("avatar download 4");

						output.flush();

						output.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Logger.putLocError("map loaded from server " + path);

					return tile;
				}
			}

		};
	}

	/**
	 * Offsets x from column 0 and y from row 16381; tiles inside the 5 by 4 block load the
	 * drawable "stadion" plus row and column, and all others load stadion666. For example, x 2 and
	 * y 16382 load stadion12. The bitmap is decoded as RGB_565 and re-encoded as JPEG at quality
	 * 100 into a 256 by 256 Tile.
	 */
	TileProvider stadionTileProvider(int typ) {

		return new TileProvider() {

			@Override
			public Tile getTile(int x, int y, int zoom) {

				Bitmap b;
				int startx = 0;
				int starty = 16381;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;

				if (x - startx >= 0 && x - startx < 5 && y - starty >= 0 && y - starty < 4) {
					b = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("com.calrania.hools:drawable/stadion" + Integer.toString(y - starty) + Integer.toString(x - startx), null, null), opt);
				} else {
					b = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("com.calrania.hools:drawable/stadion666", null, null), opt);
				}
				Logger.putLocError("point" + x + " " + y);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				return new Tile(256, 256, byteArray);
			}
		};
	}

	/**
	 * Map 0 and the champ branch load their map when the null check reports it unset. Map 4 falls
	 * into the champ branch first, which may load the champ map, and WorldMap.gi() then replaces
	 * that result.
	 */
	public Mapa getPropperMap() {
		Mapa aMapa;
		if (activedMapa == 0) {
			if (Mapa.isAktMapaNull()) {
				aMapa = Mapa.getAktMapa();
				aMapa.loadAktMapa();
			} else {
				aMapa = Mapa.getAktMapa();
			}
		} else if (activedMapa == 1) {
			aMapa = Mapa.getFocMapa();

		} else if (activedMapa == 3) {
			aMapa = Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch());
			Logger.putLocError("loading this match" + MatchList.getLoggedPlayerList().getAktMatch());
		} else {
			if (Mapa.isChampMapaNull()) {
				aMapa = Mapa.getChampMapa();
				aMapa.loadChampMapa();
			} else {
				aMapa = Mapa.getChampMapa();
			}
		}

		if (activedMapa == 4) {
			aMapa = WorldMap.gi();
		}
		return aMapa;
	}

	/**
	 * Updates existing marks in place without clearing the map. Each mark's district is looked up
	 * again by longitude, latitude and sid, and only districts not yet refreshed get a new icon
	 * and polygon fill.
	 */
	public void refresh() {
		Logger.putLocError("doing referesh", 5);
		aMapa = getPropperMap();
		// Taken before the loop so the window is re-shown only if it was open when refresh began.
		boolean reopenWindow = activeMarker != null && activeMarker.isInfoWindowShown();
		for (int i = 0; i < marks.size(); i++) {
			Marker marker = marks.get(i).getM();
			Polygon pol = marks.get(i).getP();
			Dzielnia mojadziel = Mapa.getDzielnia(marks.get(i).getD().getLongitude(), marks.get(i).getD().getLatitude(), marks.get(i).getD().getSid());
			Logger.putLocError("referesh " + marks.get(i).getD().getOwner_name() + " " + (mojadziel == null ? "null" : mojadziel.isRefreshed()), 5);
			if (mojadziel != null && !mojadziel.isRefreshed()) {
				Logger.putLocError("referesh chaneg");
				if (marker != null)
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(BoxOfDzielnia.getMarkerIcoOfDzielnia(mojadziel, mojadziel.getIconScale())));
				if (pol !=null){
					// A main colour of "0" or empty falls back to translucent blue with alpha 30.
					if(!mojadziel.getMainColor().equals("0") && !mojadziel.getMainColor().equals("")) pol.setFillColor(Game.getColor(mojadziel.getMainColor()));
					else pol.setFillColor(Color.argb(30, 0, 0, 255));
				}
					
			}
		}

		// Hiding then showing makes the map call getInfoContents again with the updated district.
		if (reopenWindow && activeMarker != null) {
			activeMarker.hideInfoWindow();
			activeMarker.showInfoWindow();
		}
		Logger.putLocError("done referesh", 5);
	}

	public void repaint(boolean reload, boolean clear) {

		// -1 asks for neither a default nor an explicit distance, so the map keeps its current
		// one.
		repaint(reload, clear, -1);

	}

	/**
	 * A distance of -2 resets the default and a positive value sets it explicitly; other values
	 * leave it alone. With clear, the whole map including overlays is wiped, so the tile overlay
	 * is added again. Without clear, markers and polygons are removed but overlays stay.
	 */
	public void repaint(boolean reload, boolean clear, double distance) {
		windowShown = false;
		Logger.putLocError("repaint set_map_map type" + mapType + "actived mapa" + activedMapa + "with reloda " + reload + "cleeral " + clear);
		if (clear) {
			mMap.clear();
			marks.clear();
			// Types 0 to 2 draw from remote tiles; type 3 adds no overlay and relies on the normal
			// base map that setMapType chose.
			if (mapType < 3) {
				TileProvider tileProvider = myTileProvider(mapType);

				mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			}
			// The stadium image has a fixed extent, so zoom gestures are turned off in this path.
			if (mapType == 4) {
				mMap.getUiSettings().setZoomGesturesEnabled(false);
				TileProvider tileProvider = stadionTileProvider(mapType);

				mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			}

		} else {
			clearMarkers();
			clearPolygons();
		}
		aMapa = getPropperMap();
		if (aMapa != null) {
			Logger.putLocError("dupa");
			if (distance == -2)
				aMapa.setDefaultDistance();
			if (distance > 0)
				aMapa.setDistance(distance);
			if (reload)
				aMapa.reload();
			// Drawing is delegated to the map with this instance and the three display flags.
			aMapa.wyrysujSiatke(this, isCrest, isColor, isNet);
		}

		// windowShown was reset above; re-showing the window runs getInfoContents, which sets it
		// true again.
		if (activeMarker != null) {
			activeMarker.hideInfoWindow();
			activeMarker.showInfoWindow();
		}
	}

	/**
	 * Type 3 saves the choice and shows the normal base map; types 0 to 2 save it and hide the
	 * base map so the tile overlay is all that shows. Type 4 only sets the field, without saving
	 * it or changing the base map. Other values are ignored, and overlays change only on the next
	 * clearing repaint or setUpMap.
	 */
	public void setMapType(int mapType) {
		if (preferences == null)
			preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		if (mapType == 3) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("MapNumber", Integer.toString(mapType));
			editor.commit();
			mMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
			this.mapType = mapType;
		} else if (mapType >= 0 && mapType <= 2) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("MapNumber", Integer.toString(mapType));
			editor.commit();
			mMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NONE);
			this.mapType = mapType;
		}
		if (mapType == 4) {
			this.mapType = mapType;
		}

	}

	public void setmMap(SolenMap mMap) {
		this.mMap = mMap;
	}

	/**
	 * @param zmej
	 *            the mojadzielnia to set
	 */
	public static void setMojadzielnia(Dzielnia zmej) {
		mojadzielnia = zmej;
	}

	// Sets up the info window, the click listeners and the tile overlays
	private void setUpMap() {

		Logger.putLocError("mapa setup 1");
		// generate popup window
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			TextView valueAkt;
			TextView xAkt;
			TextView yAkt;
			TextView sidAkt;
			TextView murAkt;
			TextView ownerAkt;
			TextView captAkt;
			TextView distName;
			Flag flaga;
			LinearLayout nameLayout;
			ImageView logo;
			ImageView conquerorAvatar;

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			// Inflated on first use and reused for every later window, together with the child
			// views cached above.
			View aktualna = null;

			@Override
			public View getInfoContents(Marker marker) {

				activeMarker = marker;
				windowShown = true;
				if (aktualna == null) {
					aktualna = activity.getLayoutInflater().inflate(R.layout.chosen_district_new, null);
					valueAkt = (TextView) aktualna.findViewById(R.id.DislChoValTVV);
					xAkt = (TextView) aktualna.findViewById(R.id.DisChoXTVV);
					yAkt = (TextView) aktualna.findViewById(R.id.DisChoYTVV);
					sidAkt = (TextView) aktualna.findViewById(R.id.DisChoSidTVV);
					murAkt = (TextView) aktualna.findViewById(R.id.DisChoWalTVV);
					ownerAkt = (TextView) aktualna.findViewById(R.id.DisChoOwnTVV);
					captAkt = (TextView) aktualna.findViewById(R.id.DisChoCapTVV);
					distName = (TextView) aktualna.findViewById(R.id.ChosenDistName);
					flaga = (Flag) aktualna.findViewById(R.id.playerInfoClubFlag);
					nameLayout = (LinearLayout) aktualna.findViewById(R.id.ChoDisName);
					logo = (ImageView) aktualna.findViewById(R.id.ChoDisClubLogoIV);
					conquerorAvatar = (ImageView) aktualna.findViewById(R.id.conquerorAvatar);

				}

				// After mojaDzielniaStaticChange, normalLoad is false and the edited mojadzielnia
				// is shown as it is instead of being looked up again.
				if (normalLoad) {
					Logger.putLocError("marker dymek moja dzielnia");

					if (aktChmura) {
						mojadzielnia = Mapa.getAktDzielnia();
						aktChmura = false;
					} else {
						// The marker title must hold space-separated longitude, latitude and sid
						// as integers; the fourth token is the club key read below, and
						// non-numeric values throw NumberFormatException.
						mojadzielnia = Mapa.getDzielnia(Integer.parseInt(marker.getTitle().split(" ")[0]), Integer.parseInt(marker.getTitle().split(" ")[1]), Integer.parseInt(marker.getTitle().split(" ")[2]));
					}
				}

				if (mojadzielnia != null) {
					mojadzielnia.blockCosts(false);
					Logger.putLocError("zaczynamy wipsanie dzielni");

					AvatarFactory.getClubAvatar(marker.getTitle().split(" ")[3], logo);
					conquerorAvatar.setImageBitmap(AvatarFactory.getFanAvatar(mojadzielnia.getFanscode()));
					flaga.setFlag(mojadzielnia.getColor1(), mojadzielnia.getColor2(), mojadzielnia.getColor3());
					xAkt.setText(Integer.toString(mojadzielnia.getLongitude()));
					yAkt.setText(Integer.toString(mojadzielnia.getLatitude()));
					sidAkt.setText(Integer.toString(mojadzielnia.getSid()));
					murAkt.setText(Integer.toString(mojadzielnia.getWall()));
					ownerAkt.setText(mojadzielnia.getOwner_name());
					captAkt.setText(mojadzielnia.getConqueror_login());
					// The name row appears only for a non-empty name with positive latitude.
					if (!mojadzielnia.getName().equals("") && mojadzielnia.getLatitude() > 0) {
						nameLayout.setVisibility(View.VISIBLE);
						distName.setText(mojadzielnia.getName());
					} else
						nameLayout.setVisibility(View.GONE);

					// A value of -1 shows five question marks, and owner "Police" shows three.
					if (mojadzielnia.getValue() == -1)
						valueAkt.setText("?????");
					else if (mojadzielnia.getOwner_name().equals("Police"))
						valueAkt.setText("???");
					else
						valueAkt.setText(Integer.toString(mojadzielnia.getValue()));
					// A negative longitude is shown as a sector: x and the value row are hidden, y
					// shows the sector label, and a "system" conqueror appears as "-".
					if (mojadzielnia.getLongitude() < 0) {
						xAkt.setVisibility(View.GONE);
						yAkt.setText(R.string.sector);
						aktualna.findViewById(R.id.chosenDistictValueLayout).setVisibility(View.GONE);
						if (mojadzielnia.getConqueror_login().equals("system"))
							captAkt.setText("-");
					} else {
						xAkt.setVisibility(View.VISIBLE);
						aktualna.findViewById(R.id.chosenDistictValueLayout).setVisibility(View.VISIBLE);
					}
					// Each cost row is shown only for a non-zero cost.
					RelativeLayout costEng = (RelativeLayout) aktualna.findViewById(R.id.MainCostEng);
					if (mojadzielnia.getEngCost() != 0) {
						TextView costEngValue = (TextView) costEng.findViewById(R.id.CostMoney);
						costEngValue.setText(Integer.toString(mojadzielnia.getEngCost()));
						((ImageView) costEng.findViewById(R.id.CostIV)).setImageResource(R.drawable.lightingbolt);
						costEng.setVisibility(View.VISIBLE);
					} else {
						costEng.setVisibility(View.GONE);
					}
					RelativeLayout costMoney1 = (RelativeLayout) aktualna.findViewById(R.id.MainCostMoney1);
					if (mojadzielnia.getSuperMoneyCost() != 0) {
						costMoney1.setVisibility(View.VISIBLE);
						TextView costMoneyValue1 = (TextView) costMoney1.findViewById(R.id.CostMoney);
						costMoneyValue1.setText(Integer.toString(mojadzielnia.getSuperMoneyCost()));
						((ImageView) costMoney1.findViewById(R.id.CostIV)).setImageResource(R.drawable.mic_picoin);
					} else {
						costMoney1.setVisibility(View.GONE);
					}
					RelativeLayout costMoney = (RelativeLayout) aktualna.findViewById(R.id.MainCostMoney);
					if (mojadzielnia.getMoneyCost() != 0) {
						costMoney.setVisibility(View.VISIBLE);
						TextView costMoneyValue = (TextView) costMoney.findViewById(R.id.CostMoney);
						costMoneyValue.setText(Integer.toString(mojadzielnia.getMoneyCost()));
						((ImageView) costMoney.findViewById(R.id.CostIV)).setImageResource(R.drawable.mic_money);
					} else {
						costMoney.setVisibility(View.GONE);
					}
					// Each tutorial popup shows at most once, because its preference key is set to
					// "done" before the popup opens.
					if (mojadzielnia.getOwner_name().equals("Police") && !activity.isTutorial() && preferences.getString("tutorialMapPolice", "n/a").equals("n/a")) {
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("tutorialMapPolice", "done");
						edit.commit();
						PopupFactory.getSimple(activity, activity.getString(R.string.tutorial), activity.getString(R.string.this_district_is_owned_by_police_you_), 1).show();
					}
					if (((!activity.isTutorial() && mojadzielnia.getOwner_name().equals("Russian Mafia") || mojadzielnia.getOwner_name().equals("Gypsy Family") || mojadzielnia.getOwner_name().equals("Gangstas")) && preferences.getString("tutorialMapCriminals", "n/a").equals("n/a"))) {
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("tutorialMapCriminals", "done");
						edit.commit();
						PopupFactory.getSimple(activity, activity.getString(R.string.tutorial), activity.getString(R.string.this_district_is_owned_by_criminals_), 1).show();
					}
					ImageView butBron = (ImageView) activity.findViewById(R.id.MainIBDefend);
					ImageView butAtakuj = (ImageView) activity.findViewById(R.id.MainIBAttack);

					// An own-club district allows defend only, police or negative latitude allows
					// attack only, and any other district allows both.
					if ((mojadzielnia.getOwner_name().equals(User.getLoggedUser().getClub_name()))) {
						butAtakuj.setEnabled(false);
						butAtakuj.setImageResource(R.drawable.attack_inactive);
						butBron.setEnabled(true);
						butBron.setImageResource(R.drawable.defend);
					} else if (mojadzielnia.getOwner_name().equals("Police") || mojadzielnia.getLatitude() < 0) {
						butAtakuj.setEnabled(true);
						butBron.setEnabled(false);
						butAtakuj.setImageResource(R.drawable.attack);
						butBron.setImageResource(R.drawable.defend_inactive);
					} else {
						butAtakuj.setEnabled(true);
						butBron.setEnabled(true);
						butAtakuj.setImageResource(R.drawable.attack);
						butBron.setImageResource(R.drawable.defend);

					}

					mojadzielnia.blockCosts();
				}
				// Restored after every build, so a skipped lookup applies to one window only.
				normalLoad = true;
				return aktualna;
			}
		});

		Logger.putLocError("mapa setup 2");

		// marker click behaviour
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// Closing the window through a click also disables both action buttons.
				marker.hideInfoWindow();
				ImageView butBron = (ImageView) activity.findViewById(R.id.MainIBDefend);
				ImageView butAtakuj = (ImageView) activity.findViewById(R.id.MainIBAttack);
				butAtakuj.setEnabled(false);
				butBron.setEnabled(false);
				butAtakuj.setImageResource(R.drawable.attack_inactive);
				butBron.setImageResource(R.drawable.defend_inactive);

			}
		});

		// map click behaviour
		mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng p_point) {
				// Clicks are ignored on the stadium map type.
				if (mapType != 4) {
					// With a window open, the first click only closes it; otherwise the click
					// becomes the new focus point and map 1 is redrawn with reload.
					if (windowShown) {
						activeMarker.hideInfoWindow();
						windowShown = false;
						ImageView butBron = (ImageView) activity.findViewById(R.id.MainIBDefend);
						ImageView butAtakuj = (ImageView) activity.findViewById(R.id.MainIBAttack);
						butAtakuj.setEnabled(false);
						butBron.setEnabled(false);
						butAtakuj.setImageResource(R.drawable.attack_inactive);
						butBron.setImageResource(R.drawable.defend_inactive);
					} else {
						TutorialMain.hit(0);
						// getProperZoom runs before activedMapa switches to 1, so the zoom comes
						// from the map that was active before the click.
						mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(p_point).zoom(getProperZoom()).tilt(60f).build()));
						Logger.putLocError("klikam w " + p_point.latitude + " " + p_point.longitude);
						Mapa.setFocPoint((float) p_point.longitude, (float) p_point.latitude);
						activedMapa = 1;
						Mapa.getFocMapa().setDefaultDistance();
						repaint(true, false);
					}
				}
			}

		});

		Logger.putLocError("mapa setup 3");

		// Sets up the same overlays as a clearing repaint, but here type 4 leaves zoom gestures
		// enabled.
		mMap.clear();
		marks.clear();
		if (mapType < 3) {
			TileProvider tileProvider = myTileProvider(mapType);
			mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
		}
		Logger.putLocError("jestem tu i mapytype to" + mapType);
		if (mapType == 4) {
			TileProvider tileProvider = stadionTileProvider(mapType);
			mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
		}
		ready = true;
		Logger.putLocError("mapa teoretycznie ready");
	}

	/**
	 * Does nothing until a map is set, and nothing after a successful setup.
	 */
	public void setUpMapIfNeeded() {
		Logger.putLocError("próbujemy odpalić mapę");
		if (mMap == null)
			Logger.putLocError("mapa null");
		if (ready)
			Logger.putLocError("mapa ready");
		if (mMap != null && !ready) {
			setUpMap();
		}

	}

	public int getActivedMapa() {
		return activedMapa;
	}

	/**
	 * Sets the new wall and adds one attack taken on the shown district, then clears normalLoad so
	 * the next info window shows this edited object. Does nothing when no district is shown.
	 */
	public static void mojaDzielniaStaticChange(int wall) {
		
		if (getMojadzielnia() != null) {
			normalLoad = false;
			Logger.putLocError("wall diff" + wall);
			getMojadzielnia().setWall(wall);
			getMojadzielnia().setAttacks_taken(getMojadzielnia().getAttacks_taken() + 1);
		}

	}

	private static boolean normalLoad = true;
	private double focX;
	private double focY;
	/**
	 * 0 selects the current map, 1 the focus-point map, 3 the current match's stadium, 4 the world
	 * map, and any other value the champ map.
	 */
	private int activedMapa = 0;

	private Mapa aMapa = null;
	private float previousZoomLevel = -1.0f;
	/**
	 * Default used when the constructor gets no map and setMapType is never called.
	 */
	private int mapType = 2;
	private SolenMap mMap;

	HoolActivity activity;
}
