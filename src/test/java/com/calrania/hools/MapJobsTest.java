/*
 * Drives the map screen with GPS fixes given to Android's LocationManager through the Robolectric
 * shadow. The before step resets the statics LocListen keeps between tests, so each map waits for
 * a fix again. gpsMap jumps to the GPS place, feeds a fix and waits until the wait dialog is gone.
 * crest then clicks the first marker to select the district under it. Attacks are checked by the
 * size of the screen's hitList, and each GPS attack test uses its own longitude offset.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.HoolMap;
import com.calrania.hools.view.MainMapView;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MapJobsTest extends InGame {
	/** A Police district in Warsaw, and one of the club Wild Eagles at 0.25, -0.01. */
	static final double LON = 21.0122, LAT = 52.2297, ENEMY_LON = 0.25, ENEMY_LAT = -0.01;

	/** As on a fresh start: no fix known yet, so the map starts listening for one. */
	@Before
	public void noFixYet() {
		// A null dialog and a 0, 0 point are what LocListen holds before any fix. Mock locations
		// are switched off and fine location is granted, so the map starts listening.
		LocListen.setLocationDialog(null);
		LocListen.setPoint(0, 0);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ALLOW_MOCK_LOCATION, "0");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** Plays the GPS receiver: a fix handed to Android's LocationManager. */
	static void fix(double lon, double lat) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The clock moves 2 s first, so each fix has a newer time and elapsed-realtime stamp than
		// the one before.
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The map must have registered exactly one GPS listener before the fix is simulated.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		shadowOf(lm).simulateLocation(l);
	}

	static MainMapView gpsMap(double lon, double lat) {
		MainMapView m = jump(dashboard(), HoolPlacesIDs.HOOD_GPS);
		fix(lon, lat);
		// The wait dialog is closed and cleared once the fix arrives.
		until(() -> LocListen.getLocationDialog() == null);
		return m;
	}

	static GoogleMap map(MainMapView m) {
		return ((SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.mapGoogleMap)).getMap();
	}

	static Marker crest(MainMapView m) {
		GoogleMap g = map(m);
		// Markers appear only after the district data loads. The first one is the crest, and
		// clicking it selects that district.
		until(() -> !g.getMarkers().isEmpty());
		Marker c = g.getMarkers().get(0);
		g.clickMarker(c);
		return c;
	}

	@Test
	public void localMapWaitsForFixThenShowsDistrictsAndTaps() {
		MainMapView m = jump(dashboard(), HoolPlacesIDs.HOOD_GPS);
		Dialog wait = (Dialog) LocListen.getLocationDialog();
		assertTrue(wait.isShowing());
		fix(LON, LAT);
		until(() -> LocListen.getLocationDialog() == null);
		GoogleMap g = map(m);
		assertEquals(LAT, g.getCameraPosition().target.latitude, 1e-6);
		assertEquals(1, g.getPolygons().size());
		Marker c = crest(m);
		// The crest title begins with the grid x and y of the fix and then 1. The info window
		// names Police as owner, and the map tutorial step is stored as done.
		assertTrue(c.getTitle().startsWith(Mapa.getXOfPoint(LON) + " " + Mapa.getYOfPoint(LAT) + " 1 "));
		assertEquals("Police", text(g.getInfoWindow(), R.id.DisChoOwnTVV));
		assertEquals("done", prefs().getString("tutorialMapPolice", ""));
		until(() -> !prefs().getString("google-id", "").isEmpty());
		assertTrue(m.findViewById(R.id.MainIBAttack).isEnabled());
		assertFalse(m.findViewById(R.id.MainIBDefend).isEnabled());
		// Tapping the player's own spot disables attack. Tapping 0.2 east moves the focus there
		// and redraws the crest for that grid x.
		g.clickMap(new LatLng(LAT, LON));
		assertFalse(m.findViewById(R.id.MainIBAttack).isEnabled());
		g.clickMap(new LatLng(LAT, LON + 0.2));
		assertEquals(LON + 0.2, Mapa.getFocx(), 1e-4);
		assertTrue(g.getMarkers().get(0).getTitle().startsWith(Mapa.getXOfPoint(LON + 0.2) + " "));
	}

	@Test
	public void waitDialogLeadsToChampionship() {
		MainMapView m = jump(dashboard(), HoolPlacesIDs.HOOD_GPS);
		Dialog wait = (Dialog) LocListen.getLocationDialog();
		// The wait dialog's button gives up on GPS. The screen switches in place to site 2, the
		// championship map, and the camera goes to its latitude.
		wait.findViewById(R.id.DialogButton1).performClick();
		assertEquals(null, LocListen.getLocationDialog());
		assertEquals(1, m.getSiteId() - 1);
		assertFalse(m.findViewById(R.id.MainIBAttack).isEnabled());
		assertEquals(-33.961727, map(m).getCameraPosition().target.latitude, 1e-5);
	}

	@Test
	public void toolbar() {
		MainMapView m = gpsMap(LON, LAT);
		GoogleMap g = map(m);
		until(() -> !g.getMarkers().isEmpty());
		// Button 8 clears the markers, button 3 stores map number "0", and button 10 zooms to 12.
		// The ups list holds 3 entries, and the weapon button opens site 0.
		m.findViewById(R.id.mainMapIB8).performClick();
		assertTrue(g.getMarkers().isEmpty());
		m.findViewById(R.id.mainMapIB3).performClick();
		assertEquals("0", prefs().getString("MapNumber", ""));
		m.findViewById(R.id.mainMapIB10).performClick();
		assertEquals(12, g.getCameraPosition().zoom, 0);
		m.findViewById(R.id.MainHistoryImageButton).performClick();
		assertEquals(View.VISIBLE, m.findViewById(R.id.MainHistoryRL).getVisibility());
		m.findViewById(R.id.MainButtonUps).performClick();
		ListView ups = (ListView) m.findViewById(R.id.inwentoryList).findViewById(R.id.ListItemsListView1);
		assertEquals(3, ups.getAdapter().getCount());
		m.findViewById(R.id.MainDistrictWeapon).performClick();
		assertEquals(0, next().getIntExtra("siteid", -1));
	}

	@Test
	public void attackPoliceDistrict() {
		MainMapView m = gpsMap(LON + 2, LAT);
		crest(m);
		Dzielnia d = HoolMap.getMojadzielnia();
		// One attack takes wall from the district and energy from the player, and adds one hit.
		int wall = d.getWall(), energy = User.getLoggedUser().getEnergy();
		m.findViewById(R.id.MainIBAttack).performClick();
		until(() -> m.hitList.size() == 1);
		assertTrue(d.getWall() < wall);
		assertTrue(User.getLoggedUser().getEnergy() < energy);
	}

	@Test
	public void defendingEnemyDistrictAsksFirst() {
		// With this setting stored as 0, defending an enemy district first shows the warning
		// dialog. Confirming it sends the defence.
		prefs().edit().putInt("SkledybSettings-warnbeforedefendingenemy", 0).commit();
		MainMapView m = gpsMap(ENEMY_LON, ENEMY_LAT);
		crest(m);
		assertTrue(m.findViewById(R.id.MainIBDefend).isEnabled());
		m.findViewById(R.id.MainIBDefend).performClick();
		Dialog warn = ShadowDialog.getLatestDialog();
		assertEquals(m.getString(R.string.deffending_enemy), text(warn.getWindow().getDecorView(), R.id.DialogTitle));
		warn.findViewById(R.id.DialogButton1).performClick();
		until(() -> m.hitList.size() == 1);
	}

	@Test
	public void multiAttackDialog() {
		MainMapView m = gpsMap(LON + 3, LAT);
		crest(m);
		// A long click opens the multi-attack dialog; a count of 2 sends two hits.
		m.findViewById(R.id.MainIBAttack).performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((android.widget.EditText) d.findViewById(R.id.multiAttackCount)).setText("2");
		d.findViewById(R.id.DialogButton2).performClick();
		until(() -> m.hitList.size() == 2);
	}

	@Test
	public void championshipMap() {
		SolenActivity s = dashboard();
		MainMapView m = jump(s, HoolPlacesIDs.HOOD_CHAMPIONSHIP);
		// The championship map is site 2 and shows no attack or defence.
		assertEquals(2, m.getSiteId());
		assertFalse(m.findViewById(R.id.MainIBAttack).isEnabled());
		assertFalse(m.findViewById(R.id.MainIBDefend).isEnabled());
		assertEquals(-33.961727, map(m).getCameraPosition().target.latitude, 1e-5);
		assertEquals(14, map(m).getCameraPosition().zoom, 0);
	}

	@Test
	public void ownDistrictsListAndFocus() {
		MainMapView m = jump(dashboard(), HoolPlacesIDs.HOOD_DIDSTRICT_LIST);
		ListView list = (ListView) m.findViewById(R.id.districtsList);
		assertEquals(View.VISIBLE, m.findViewById(R.id.MainDisticts).getVisibility());
		assertTrue(list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		// The first own district reads 1079 as x. Its focus button switches to site 1 in place,
		// with a focus extra, and centres the camera on Mapa's focus.
		assertEquals("1079", text(row, R.id.DisChoXTVV));
		row.findViewById(R.id.eMbutton2).performClick();
		assertEquals(1, m.getSiteId());
		assertTrue(m.getIntent().hasExtra("focus"));
		assertEquals(Mapa.getFocy(), map(m).getCameraPosition().target.latitude, 1e-5);
	}

	@Test
	public void attackChecksRunInOrder() {
		MainMapView m = gpsMap(LON + 4, LAT);
		crest(m);
		View attack = m.findViewById(R.id.MainIBAttack);
		User u = User.getLoggedUser();
		int energy = u.getEnergy(), hp = u.getHp(), money = u.getMoney();
		// With energy, hp and money all 0 and mock locations allowed, each click shows the first
		// check still failing. The order is mock location, then ups for energy, then healing with
		// 0 minutes, then money, whose button opens site 0. Each value is restored before the next
		// click, and no hit is sent.
		u.setEnergy(0);
		u.setHp(0);
		u.setMoney(0);
		Settings.Secure.putString(m.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
		attack.performClick();
		assertEquals(m.getString(R.string.mock_location), title(ShadowDialog.getLatestDialog()));
		Settings.Secure.putString(m.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
		attack.performClick();
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.UpsLayout).getVisibility());
		u.setEnergy(energy);
		// Cleared so the next click builds a new dialog instead of reusing the ups one.
		m.upsDialog = null;
		attack.performClick();
		assertEquals(m.getString(R.string.you_have_to_heal_first_use_medic_kit_or_wait_about) + "0"
				+ m.getString(R.string._minutes_), ((android.widget.TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.DialogDescription)).getText().toString());
		u.setHp(hp);
		attack.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		assertEquals(0, next().getIntExtra("siteid", -1));
		u.setMoney(money);
		assertEquals(0, m.hitList.size());
	}

	@Test
	public void worldMapHasNoAttack() {
		MainMapView m = jump(dashboard(), HoolPlacesIDs.HOOD_WORLD);
		// The world map hides both actions and zooms to 1.
		assertEquals(View.GONE, m.findViewById(R.id.MainIBAttack).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.MainIBDefend).getVisibility());
		assertEquals(1, map(m).getCameraPosition().zoom, 0);
	}

	static String title(Dialog d) {
		// The dialog's title text, looked up in the whole window tree.
		return text(d.getWindow().getDecorView(), R.id.DialogTitle);
	}
}
