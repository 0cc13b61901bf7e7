/*
 * Runs the game's main map screen, which draws the district map, the attack and defend buttons,
 * map style toggles, the battle history and an item list. onCreate picks the map backend, looks up
 * the views and checks Google Play services. creating() then attaches the listeners and reads the
 * saved map type, so it depends on the view fields onCreate has already set. afterJump sets the
 * camera, map type and game mode from the active place. onResume retries the map once Play
 * services work again, and onDestroy clears the map and marker before releasing mapView.
 */
package com.calrania.hools.view;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.GroupOfDzielnia;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.MainHistoryEntry;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.listadapters.DzielniaListAdapter;
import com.calrania.hools.view.listadapters.ItemUseListAdapter;
import com.calrania.hools.view.listadapters.MainHistoryListAdapter;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.SolenGoogleMap;
import com.calrania.solen.view.SolenMap;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * Główna Mapa
 * 
 */
public class MainMapView extends HoolActivityWithMenu {



	/**
	 * View references are looked up in onCreate and used by the listeners in creating(),
	 * onBackPressed and afterJump; they are null until onCreate has run.
	 */
	ImageButton					zoom, refreash, mapColor, mapWeb, mapAct, mapHerb, ups;
	ImageView					butAtakuj, butBron;
	ImageButton					mapLight, mapDark, mapSatelite, mapNormal;

	LinearLayout				mapSettGridLL;
	LinearLayout				mapSettActionLL;
	LinearLayout				mapSettMapLL;
	LinearLayout				mapSettTypeLL;
	LinearLayout				guziken, panello, koszt;
	RelativeLayout				distlist;
	ListView					dzielnie;
	ImageButton					history;
	RelativeLayout				historyLayout, historySmall;	
	/**
	 * czy wystąpił problem z usługami Google Play przy tworzeniu widoku
	 */
	boolean wasProblemWithGooglePlay=false;
	
	/** stan przełącznika przybliżenia mapy */
	boolean zoomIn;

	/** The map view. */
	protected HoolMap			mapView;
	
	RelativeLayout menu;
	
	public HoolMap getMapView() {
		return mapView;
	}

	/**
	 * Lets the anonymous listeners pass the activity to PopupFactory; onDestroy sets it to null.
	 */
	MainMapView c = this;
	

	/**
	 * Static, so the values set through the setters below are shared by every instance of the
	 * screen.
	 */
	private static int			forcedx;
	private static  int forcedy;
	private static int forcedsid;

	public static void setForcedx(int _forcedx) {
		MainMapView.forcedx = _forcedx;
	}

	public static void setForcedy(int _forcedy) {
		MainMapView.forcedy = _forcedy;
	}

	public static void setForcedsid(int _forcedsid) {
		MainMapView.forcedsid = _forcedsid;
	}

    /**
     * Copy of the map container's layout params taken before the BELOW rule is added in onCreate;
     * onResume puts it back once Play services are available.
     */
    RelativeLayout.LayoutParams oldLayoutParams;

	boolean	done	= false;

	/**
	 * Handle focus district.
	 * 
	 * @param e
	 */
	public void handleFocusDistrict(EventObject e) {
		// Looks the district up from the map's current focus coordinates; the returned district is
		// not stored.
		Mapa.getAktMapa().getDzielnia2(mapView.getFocX(),
				mapView.getFocY());
	}

	/**
	 * atak lub obrona dzielnicy
	 */
	void districtAttackDefence(boolean isAttack) {
		// Acts on the district held statically by HoolMap, passed as a group of one with a count
		// of 1.
		Dzielnia hitdzielnia = HoolMap.getMojadzielnia();
		super.districtAttackDefence(isAttack, new GroupOfDzielnia(hitdzielnia,
				1), null, 1);
		TutorialMain.hit(10);
		// Hiding and then reshowing the active marker's info window makes the map redraw it, so it
		// shows the district state after the action.
		if (mapView != null && mapView.activeMarker != null) {
			mapView.activeMarker.hideInfoWindow();
			mapView.activeMarker.showInfoWindow();
		}

	}

	/** lista z historią bitew do adaptera */
	public ArrayList<MainHistoryEntry>	hitList	= new ArrayList<MainHistoryEntry>();
	/**
	 * tryb gry: 0 - domyślny, 1 - GPS, -1 - mistrzostwa lub świat
	 */
	int									trybGry	= 0;

	/** adapter listy z historią bitew */
	public MainHistoryListAdapter	hitListAdapter;

	/**
	 * Attaches every click handler on the map screen and applies the saved map type, moving the
	 * loading bar from 10 to 100 as it goes. The fields it uses (mapLight, zoom, history and the
	 * rest) are looked up in onCreate, so those lookups must come before this runs.
	 */
	@Override
	protected void creating() {
		proggres.setProgress(10);
		super.creating();
		proggres.setProgress(20);
		Logger.putLocError("optlooking 1");
		mapLight.setSelected(true);
		mapWeb.setSelected(true);
		mapColor.setSelected(true);
		mapHerb.setSelected(true);
		updateUserInfo();

		ListView hitListView = (ListView) findViewById(R.id.MainListView1);
		// The adapter wraps hitList itself, so entries added to hitList appear after
		// notifyDataSetChanged.
		hitListAdapter = new MainHistoryListAdapter(this, hitList);
		hitListView.setAdapter(hitListAdapter);
		hitListView.setTextFilterEnabled(true);
		hitListAdapter.notifyDataSetChanged();

		updateDzielnia();
		proggres.setProgress(30);
		Logger.putLocError("optlooking 2");
		Logger.putLocError("optlooking 4");

		history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The history button's selected state tracks whether the panel is open: selected
				// hides it, unselected shows it, and the state then flips.
				if (history.isSelected())
					historyLayout.setVisibility(View.GONE);
				else
					historyLayout.setVisibility(View.VISIBLE);
				history.setSelected(!history.isSelected());
			}

		});
		proggres.setProgress(40);

		Button closeHistory = (Button) findViewById(R.id.mainHistoryButtonClose);
		// The close button runs the same toggle as the history button, so both stay in step
		// through history's selected state.
		closeHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (history.isSelected())
					historyLayout.setVisibility(View.GONE);
				else
					historyLayout.setVisibility(View.VISIBLE);
				history.setSelected(!history.isSelected());
			}

		});

		// zoomIn starts true, so the first press zooms to level 12 and shows the zoom_in icon. The
		// next press goes back to mapView's proper zoom with the zoom_out icon, and the flag flips
		// after each press.
		zoomIn = true;
		zoom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (zoomIn) {
					zoom.setImageResource(R.drawable.zoom_in);
					mapView.getmMap().moveCamera(CameraUpdateFactory.zoomTo(12));
					// The last repaint argument is 1.0 after the fixed zoom and -2.0 after the
					// proper zoom.
					mapView.repaint(false, false, 1.0);
				} else {
					zoom.setImageResource(R.drawable.zoom_out);
					mapView.getmMap().moveCamera(CameraUpdateFactory.zoomTo(mapView.getProperZoom()));
					mapView.repaint(false, false, -2.0);
				}
				zoomIn = !zoomIn;
			}

		});

		refreash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera recentres on the device position (LocListen Y as latitude, X as
				// longitude) unless the active map is 2. A repaint follows either way.
				if (mapView.getActivedMapa() != 2)
					mapView.getmMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(LocListen.getY(), LocListen.getX())));
				mapView.repaint(true, false);
			}

		});

		mapAct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One press shows or hides both the grid and the action settings rows together.
				if (mapAct.isSelected()) {
					mapAct.setSelected(false);
					mapSettGridLL.setVisibility(View.GONE);
					mapSettActionLL.setVisibility(View.GONE);
				} else {
					mapAct.setSelected(true);
					mapSettGridLL.setVisibility(View.VISIBLE);
					mapSettActionLL.setVisibility(View.VISIBLE);
				}
			}

		});
		proggres.setProgress(50);
		Logger.putLocError("optlooking 5");

		mapWeb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the three toggles flips its flag on mapView, mirrors the change in the
				// button's selected state and repaints. All three start selected above.
				mapView.isNet = !mapView.isNet;
				mapWeb.setSelected(!mapWeb.isSelected());
				mapView.repaint(false, false);
			}

		});

		mapColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapView.isColor = !mapView.isColor;
				mapColor.setSelected(!mapColor.isSelected());
				mapView.repaint(false, false);
			}

		});

		mapHerb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapView.isCrest = !mapView.isCrest;
				mapHerb.setSelected(!mapHerb.isSelected());
				mapView.repaint(false, false);
			}

		});
		proggres.setProgress(70);

		// Clears every type button, including the mapLight selection made at the start of this
		// method, so exactly one ends up selected from the saved preference.
		mapNormal.setSelected(false);
		mapLight.setSelected(false);
		mapDark.setSelected(false);
		mapSatelite.setSelected(false);

		// zaznaczenie zapisanego typu mapy
		String number = preferences.getString("MapNumber", "n/a");
		// No saved value selects the dark style. "0" selects satellite, "1" dark, "2" light and
		// "3" normal; any other string leaves none selected.
		if (number.equals("n/a")) {
			mapDark.setSelected(true);
		} else {
			if (number.equals("0"))
				mapSatelite.setSelected(true);
			if (number.equals("1"))
				mapDark.setSelected(true);
			if (number.equals("2"))
				mapLight.setSelected(true);
			if (number.equals("3"))
				mapNormal.setSelected(true);
		}

		// Each type button selects itself, deselects the other three and passes mapView the number
		// the saved preference uses for it: light 2, dark 1, satellite 0, normal 3.
		mapLight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapNormal.setSelected(false);
				mapLight.setSelected(true);
				mapDark.setSelected(false);
				mapSatelite.setSelected(false);
				mapView.setMapType(2);
				mapView.repaint(false, true);
			}

		});

		mapDark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapNormal.setSelected(false);
				mapLight.setSelected(false);
				mapDark.setSelected(true);
				mapSatelite.setSelected(false);
				mapView.setMapType(1);
				mapView.repaint(false, true);
			}

		});

		mapSatelite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapNormal.setSelected(false);
				mapLight.setSelected(false);
				mapDark.setSelected(false);
				mapSatelite.setSelected(true);
				mapView.setMapType(0);
				mapView.repaint(false, true);
			}

		});

		mapNormal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapNormal.setSelected(true);
				mapLight.setSelected(false);
				mapDark.setSelected(false);
				mapSatelite.setSelected(false);
				mapView.setMapType(3);
				mapView.repaint(false, true);
			}

		});

		// The click is registered with Navigation before attacking; the defend button registers
		// its click after acting.
		butAtakuj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Navigation.registerClick(new Navigation.Click(v.getId()));
				districtAttackDefence(true);
			}

		});

		butBron.setOnClickListener(new View.OnClickListener() {

			// With the warning option at 0, defending a district whose owner name differs from the
			// user's club name opens a confirmation popup instead of defending directly.
			@Override
			public void onClick(View v) {
				// ostrzeżenie przed obroną cudzej dzielnicy
				if (SolenSettings.getOption("warnbeforedefendingenemy") == 0
						&& !HoolMap.getMojadzielnia().getOwner_name().equals(User.getLoggedUser().getMyClub().getName())) {
					PopupFactory.getWarnDefend(c, HoolMap.getMojadzielnia(), null).show();
				} else {
					districtAttackDefence(false);
				}
				Navigation.registerClick(new Navigation.Click(v.getId()));
			}

		});
		proggres.setProgress(80);
		Logger.putLocError("optlooking 8");
		Game.initGCM();
		proggres.setProgress(90);
		proggres.setProgress(100);
	}
	
	/**
	 * Builds the screen. It sets the layout, creates the Google map wrapper unless the MAPBOX
	 * backend is chosen, and looks up every view field. It also reacts to a missing Play services
	 * install and wires the item, weapon and long-press handlers. The layout is set before
	 * super.onCreate is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.putLocError("optlooking -1");
		adShowingScreen = false;
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);

		dzielnie = (ListView) findViewById(R.id.districtsList);
		distlist = (RelativeLayout) findViewById(R.id.MainDisticts);
		
		// With the MAPBOX backend the Google map container is hidden and mapView stays null.
		// Otherwise the fragment's map is wrapped in a HoolMap and the MapBox container is hidden.
		if (mapView == null) {
			
			if(Game.mapType == SolenMap.MapTypes.MAPBOX_MAP)
			{
				mapView = null;
				findViewById(R.id.mapGoogleMap).setVisibility(View.GONE);
			}
			else
			{
				mapView = new HoolMap(new SolenGoogleMap(((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapGoogleMap)).getMap()),this);
				MapsInitializer.initialize(getApplicationContext());
				findViewById(R.id.mapMapBox).setVisibility(View.GONE);
			}
            
		}
		// The ups button opens and closes the inventory list; its selected state records whether
		// the list is open, and onBackPressed reads it.
		ups=(ImageButton)findViewById(R.id.MainButtonUps);
		ups.setEnabled(true);
		ups.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.putLocError("upshit");
				RelativeLayout 
				listItem =(RelativeLayout)findViewById(R.id.inwentoryList);					        		
        		if (v.isSelected()) 
        		{
        			Logger.putLocError("upshit true");
					listItem.setVisibility(View.GONE);
        			v.setSelected(false);
				} else {
					Logger.putLocError("upshit false");
					listItem.setVisibility(View.VISIBLE);
					v.setSelected(true);
					// The list is rebuilt on every open from the logged user's equipment, adding
					// the items for 14 and then for 15 into one list.
					ListView lv = (ListView) listItem.findViewById(R.id.ListItemsListView1);

					
					ArrayList<Przedmiot> myList = new ArrayList<Przedmiot>();
					User.getLoggedUser().getEquipment().addItems(14, myList);
					User.getLoggedUser().getEquipment().addItems(15, myList);
					ItemUseListAdapter myarrayAdapter = new ItemUseListAdapter(context, myList);
							
					lv.setAdapter(myarrayAdapter);
					lv.setTextFilterEnabled(true);
					myarrayAdapter.notifyDataSetChanged();
				}
				
			}

		});
		
		int resultCode = GooglePlayServicesUtil
		        .isGooglePlayServicesAvailable(getApplicationContext());
		// Without Play services the map is placed below the main panel and the mapAct button
		// (mainMapIB9) is hidden. The flag is set so onResume can retry.
		if (resultCode != ConnectionResult.SUCCESS) {
			
			Logger.putLocError("nie działa mapa");

			 View mainmap = findViewById(R.id.mainmap);
			
			 RelativeLayout.LayoutParams  layoutParams = (android.widget.RelativeLayout.LayoutParams) mainmap.getLayoutParams();
			 // The copy is made before addRule changes the shared params object, so it keeps the
			 // layout without the BELOW rule.
			 oldLayoutParams = new RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams) mainmap.getLayoutParams());
			
			
			layoutParams.addRule(RelativeLayout.BELOW, R.id.MainIncludePanel);
			mainmap.setLayoutParams(layoutParams);
			
			findViewById(R.id.mainMapIB9).setVisibility(View.GONE);
			
			wasProblemWithGooglePlay = true;
		}
		LinearLayout panel = (LinearLayout) findViewById(R.id.MainIncludePanel);
		panel.setBackgroundResource(R.drawable.new_content_bg);
		View menu1 = findViewById(R.id.MainIncludeMenu);
		((RelativeLayout) menu1.findViewById(R.id.menuTlo)).setBackgroundResource(R.drawable.new_content_bg);
		
		menu1.findViewById(R.id.MenuButt1).findViewById(R.id.LinearLayout04).setBackgroundResource(R.drawable.new_content_bg);
		menu1.findViewById(R.id.MenuButt2).findViewById(R.id.LinearLayout04).setBackgroundResource(R.drawable.new_content_bg);
		menu1.findViewById(R.id.MenuButt3).findViewById(R.id.LinearLayout04).setBackgroundResource(R.drawable.new_content_bg);
		menu1.findViewById(R.id.MenuButt4).findViewById(R.id.LinearLayout04).setBackgroundResource(R.drawable.new_content_bg);
		menu1.findViewById(R.id.MenuButt5).findViewById(R.id.LinearLayout04).setBackgroundResource(R.drawable.new_content_bg);
		menu1.findViewById(R.id.MenuButt6).findViewById(R.id.LinearLayout04).setBackgroundResource(R.drawable.new_content_bg);
		menu1.findViewById(R.id.MenuButt7).findViewById(R.id.LinearLayout04).setBackgroundResource(R.drawable.new_content_bg);
		menu1.findViewById(R.id.MenuButt8).findViewById(R.id.LinearLayout04).setBackgroundResource(R.drawable.new_content_bg);
		
		
		// The view field lookups follow here; creating() relies on every one of them.
		proggres = (ProgressBar) loading.findViewById(R.id.loadingProgresBar1);
		mapSettActionLL = (LinearLayout) findViewById(R.id.mainMapSetActionLL);
		mapSettGridLL = (LinearLayout) findViewById(R.id.mainMapSetGridLL);
		mapSettMapLL = (LinearLayout) findViewById(R.id.mainMapSetMapLL);
		mapLight = (ImageButton) findViewById(R.id.mainMapIB1);
		mapDark = (ImageButton) findViewById(R.id.mainMapIB2);
		mapSatelite = (ImageButton) findViewById(R.id.mainMapIB3);
		mapNormal = (ImageButton) findViewById(R.id.mainMapIB4);
		mapWeb = (ImageButton) findViewById(R.id.mainMapIB6);
		mapColor = (ImageButton) findViewById(R.id.mainMapIB7);
		mapHerb = (ImageButton) findViewById(R.id.mainMapIB8);
		mapAct = (ImageButton) findViewById(R.id.mainMapIB9);
		zoom = (ImageButton) findViewById(R.id.mainMapIB10);
		refreash = (ImageButton) findViewById(R.id.mainMapIB13);
		butBron = (ImageView) findViewById(R.id.MainIBDefend);
		butAtakuj = (ImageView) findViewById(R.id.MainIBAttack);
		panello = (LinearLayout) findViewById(R.id.MainIncludePanel);
		guziken = (LinearLayout) findViewById(R.id.MainButtonsLL);
		RelativeLayout menus = (RelativeLayout) findViewById(R.id.MainMenuRL);
		history = (ImageButton) findViewById(R.id.MainHistoryImageButton);
		historyLayout = (RelativeLayout) findViewById(R.id.MainHistoryRL);

		/**
		 * używanie sharedPreferences
		 */
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Logger.putLocError("optlooking 0");
		ImageButton iButton = (ImageButton) findViewById(R.id.MainDistrictWeapon);
		// The icon name is "item_" plus the slot 4 item code without its first character; a code
		// "abc" gives "item_bc".
		iButton.setImageBitmap(AvatarFactory.getIcon(context,
				"item_"+User.getLoggedUser().getEquipment().getSlot(4).getCode()
						.substring(1)));

		// When that shortened code is "none", the weapon button gets a selector background and a
		// blink animation.
		if (User.getLoggedUser().getEquipment().getSlot(4).getCode()
				.substring(1).equals("none")) {
			iButton.setBackgroundResource(R.drawable.button_selector_state);
			Animation migaj = AnimationUtils
					.loadAnimation(this, R.anim.map_blink_but);

			iButton.startAnimation(migaj);
		}

		// A long press opens the multi-attack popup for the current district: true for attack, and
		// false on the defend button below.
		butAtakuj.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				Logger.putLocError("longkliknelo sie");
				PopupFactory.getMultiAttacker(context,
						HoolMap.getMojadzielnia(), true).show();
				return true;
			}

		});

		butBron.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				Logger.putLocError("longkliknelo sie");
				PopupFactory.getMultiAttacker(context,
						HoolMap.getMojadzielnia(), false).show();

				return true;
			}

		});
		
		iButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The inventory opens at slot 4, the slot whose icon this button shows.
				Profil.setInventoryStartSlot(4);
				
				Navigation.jump(
						HoolPlacesIDs.PROFIL_INWENTORY,
						context,
						true);
			}

		});

	}
	
	/**
	 * Back first closes the item list opened by ups; only when it is closed does the normal back
	 * handling run.
	 */
	@Override
	public void onBackPressed() {
		if (ups.isSelected()) {
			RelativeLayout listItem = (RelativeLayout) findViewById(R.id.inwentoryList);
			listItem.setVisibility(View.GONE);
			ups.setSelected(false);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Update dzielnia.
	 */
	private void updateDzielnia() {
	}

	/**
	 * Clears the Google map, removes and drops the active marker and clears the HoolMap before
	 * dropping it. It then empties the avatar cache and releases the self-reference before the
	 * superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if (mapView != null) {

			if (mapView.getmMap()!=null)
				mapView.getmMap().clear();
		
			if (mapView.activeMarker != null) {
				mapView.activeMarker.remove();
				mapView.activeMarker = null;
			}
			mapView.clearMap();
			mapView = null;
		}

		AvatarFactory.clearCashe();
		c = null;

		super.onDestroy();
	}

	
	void updateUserInfo() {
	}

	
	/**
	 * A longitude of 0 from LocListen starts location tracking before the superclass resumes.
	 */
	@Override
	protected void onResume() {

		if (LocListen.getX() == 0)
			LocListen.run();

		
		super.onResume();
		
		// Only runs after a failed Google Play check in onCreate. The flag is cleared first so the
		// reload happens once. afterJump then rebuilds mapView if it is still null, before it is
		// set up and repainted, if there is one.
		if (wasProblemWithGooglePlay) {
	        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			
	        if (resultCode == ConnectionResult.SUCCESS) {
	        	wasProblemWithGooglePlay = false;
				 View mainmap = findViewById(R.id.mainmap);
				
				 // oldLayoutParams is only set when the check in onCreate failed, so the null
				 // check covers the other paths.
				 if (oldLayoutParams != null)
					 mainmap.setLayoutParams(oldLayoutParams);
				 
				// Shows again the mapAct button that onCreate hid.
				findViewById(R.id.mainMapIB9).setVisibility(View.VISIBLE);
				afterJump();
				if (mapView != null) {
					mapView.setUpMapIfNeeded();
					mapView.repaint(true,true,1.0);
				}
				Logger.putLocError("was problem, trying to reload");

	        }
		}
		

	}

	/**
	 * Configures the map for the active place. It creates mapView if needed, then picks the game
	 * mode, map type, camera target and zoom. It also shows or hides the district list, sets 3D
	 * buildings and, when there is no location fix yet, shows a waiting dialog.
	 */
	@Override
	public void afterJump() {
		super.afterJump();
		Logger.putLocError("doing afterjump", 5);

		// Defaults: a fixed point, zoom 0 and type 2. A place that matches none of the branches
		// below keeps zoom 0, so the camera setup is skipped.
		LatLng latlng = new LatLng(-33.961727142333984,18.577165603637695);
		float zoom=0;

		if(SolenSettings.getOption("3deffect") == 0)
		{
		}
		
		int type = 2;
		
		
		 if (mapView ==null)
			{
				
				if(Game.mapType == SolenMap.MapTypes.MAPBOX_MAP)
				{
					mapView = null;
					findViewById(R.id.mapGoogleMap).setVisibility(View.GONE);
				}
				else
				{
					mapView = new HoolMap(new SolenGoogleMap(((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.mapGoogleMap)).getMap()),this);
					findViewById(R.id.mapMapBox).setVisibility(View.GONE);
				}
	            
			}
		 
			// GPS places use the focused point with type 1 when the intent carries "focus",
			// otherwise the device position with type 0. The zoom is 14 when there is no current
			// map.
			if (activePlace == HoolPlacesIDs.HOOD_GPS || activePlace == HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS_TUTORIAL || activePlace == HoolActivityWithMenu.HoolPlacesIDs.STORIES_MAP) {
				
				trybGry = 1;
				if (getIntent().hasExtra("focus")) {
					latlng = new LatLng(Mapa.getFocy(), Mapa.getFocx());
					type = 1;
				} else {
					type = 0;
					latlng = new LatLng(LocListen.getY(), LocListen.getX());
				}
				if (Mapa.getAktMapa() == null)
					zoom = 14;
				else
					zoom = Mapa.getAktMapa().getProperZoom();

			} 
			// The championship disables both buttons and shows their inactive images. It uses type
			// 2, the fixed point and the championship map's proper zoom.
			if (activePlace == HoolActivityWithMenu.HoolPlacesIDs.HOOD_CHAMPIONSHIP || activePlace == HoolActivityWithMenu.HoolPlacesIDs.HOOD_CHAMPIONSHIP_TUTORIAL) {
				butAtakuj.setEnabled(false);
				butBron.setEnabled(false);
				butAtakuj.setImageResource(R.drawable.attack_inactive);
				butBron.setImageResource(R.drawable.defend_inactive);
				type = 2;
				latlng = new LatLng(-33.961727142333984,18.577165603637695);
				zoom = Mapa.getChampMapa().getProperZoom();

				trybGry = -1;
				Logger.putLocError("this is championship!!!!");
			}
			
			// The world view hides both buttons and uses type 4 at zoom 1 over the fixed point.
			if (activePlace == HoolActivityWithMenu.HoolPlacesIDs.HOOD_WORLD) {
				butAtakuj.setVisibility(View.GONE);
				butBron.setVisibility(View.GONE);
				type = 4;
				latlng = new LatLng(-33.961727142333984,18.577165603637695);
				zoom = 1;

				trybGry = -1;
				Logger.putLocError("this is world!!!!");
			}
		
			// Activation and the camera move need both a map and a non-zero zoom from one of the
			// branches above.
			if (mapView!=null && zoom!=0) {
			mapView.setUpMapIfNeeded();
			mapView.activateMap(type);
		    
		    
		    // With option "3deffect" at 0 the camera tilts to 60 degrees; any other value keeps it
		    // flat. The same option controls 3D buildings below.
		    mapView.getmMap().moveCamera((CameraUpdateFactory.newCameraPosition(CameraPosition.builder().
			     		target(latlng).zoom(zoom).
						tilt((SolenSettings.getOption("3deffect") == 0 ? 60 : 0)).build())));

			
		    mapView.repaint(false,false,1.0);
		    
			}
			
			
		if (activePlace == HoolActivityWithMenu.HoolPlacesIDs.HOOD_DIDSTRICT_LIST) {
			distlist.setVisibility(View.VISIBLE);
			// The district list adapter is built over the logged user's districts each time this
			// place is entered.
			dzielniaAdapter = new DzielniaListAdapter(this, User.getLoggedUser().getDzielnie().getDzielnias());
			dzielnie.setAdapter(dzielniaAdapter);
			dzielnie.setTextFilterEnabled(true);
			findViewById(R.id.distListBackground).setVisibility(View.VISIBLE);
		}
		else {
			distlist.setVisibility(View.GONE);
			// distListBackground is null-checked on this branch before it is hidden.
			if (findViewById(R.id.distListBackground) != null)
				findViewById(R.id.distListBackground).setVisibility(View.GONE);
		}
		
			if (mapView != null)
			{
				if (SolenSettings.getOption("3deffect") == 0 ) 
				{
					mapView.getmMap().setBuildingsEnabled(true);
					
					Logger.putLocError("są budynki");
				}
				else
				{
					Logger.putLocError("nie ma budyniki");
					mapView.getmMap().setBuildingsEnabled(false);
					
				}
			}
			// A longitude of 0 or equal to the default point's longitude counts as no fix yet. The
			// waiting dialog is stored in LocListen, so a second one is not opened while it is
			// set.
			if ((LocListen.getX() == 18.577165603637695 || LocListen.getX() == 0) && (siteId==0 || activePlace == HoolPlacesIDs.HOOD_GPS || activePlace == HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS_TUTORIAL)&&LocListen.getLocationDialog()==null) {
				Dialog d = PopupFactory.getLocationWaiter(this);
				d.show();
				LocListen.setLocationDialog(d);
			}
		
			Logger.putLocError("done afterjump", 5);
	    
	}

	/**
	 * After the superclass update, the map refreshes only when mapView exists.
	 */
	@Override
	public void update() {
		Logger.putLocError("doing update", 5);
		super.update();
		if (mapView!=null)
			mapView.refresh();

		Logger.putLocError("done update", 5);
	}
}
