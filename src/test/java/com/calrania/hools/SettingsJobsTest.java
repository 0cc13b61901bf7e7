/*
 * Walks the settings screen and checks that each of its eleven rows changes what the app does:
 * language, sound effects and music, push notifications, the ups popup, the defend warning and the
 * intro movie. The rows are stored as int preferences under "SkledybSettings-" plus the row name.
 * Tests either tap radio buttons through pick and then save, or write a preference directly with
 * set. set calls applyLanguage, so the new value is in effect before the next step.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.calrania.hools.controler.HoolsSoundPlayer;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.More;
import com.calrania.hools.view.PopupFactory;
import com.calrania.hools.view.SolenSettings;
import com.calrania.solen.Game;
import com.calrania.solen.Navigation;

public class SettingsJobsTest extends JobTest {
	/**
	 * Row names in list order; the last one is the language row, reached as ROWS.length - 1.
	 */
	static final String[] ROWS = {"3deffect", "gamevibro", "autodrink", "alwaysintro", "soundefects", "music",
			"majornotyfications", "minornotyfications", "warnbeforedefendingenemy", "hidelogout", "language"};
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SolenSettings settings() {
		// The settings screen is opened from the hub's button, and that intent carries CLEAR_TOP.
		Intent i = click(MoreJobsTest.more(), R.id.Button02);
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		return start(i);
	}

	/** Taps option k of a settings row, as the user does. */
	static void pick(SolenSettings s, int row, int k) {
		ListView l = s.findViewById(R.id.settingsListView);
		// Builds a fresh view for the row each time; clicking one of its radio buttons, with k
		// from 0 to 3, records the choice.
		View v = l.getAdapter().getView(row, null, l);
		int[] radio = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
		((RadioButton) v.findViewById(radio[k])).performClick();
	}

	static void set(String row, int v) {
		// Stores the value under the same key the screen saves to.
		prefs().edit().putInt("SkledybSettings-" + row, v).commit();
		SolenSettings.applyLanguage(app());
	}

	@Test
	public void everyRowIsSavedAndReadBack() {
		SolenSettings s = settings();
		assertEquals(ROWS.length, ((ListView) s.findViewById(R.id.settingsListView)).getAdapter().getCount());
		// chosen[r] is the option picked for ROWS[r].
		int[] chosen = {1, 1, 0, 0, 1, 1, 1, 0, 0, 1, 0};
		for (int r = 0; r < ROWS.length; r++)
			pick(s, r, chosen[r]);
		s.findViewById(R.id.saveSettings).performClick();
		assertTrue(s.isFinishing());
		// Saving finishes the screen without starting another one.
		assertNull(shadowOf(app()).getNextStartedActivity());
		for (int r = 0; r < ROWS.length; r++) {
			assertEquals(ROWS[r], chosen[r], prefs().getInt("SkledybSettings-" + ROWS[r], -1));
			assertEquals(ROWS[r], chosen[r], SolenSettings.getOption(ROWS[r]));
		}
		s = settings();
		ListView l = s.findViewById(R.id.settingsListView);
		// Row 6, the major-notifications row, is built on a new screen with option 1 checked, so
		// the stored value drives what the screen shows.
		View row = l.getAdapter().getView(6, null, l);
		assertTrue(((RadioButton) row.findViewById(R.id.radio1)).isChecked());
	}

	@Test
	public void languageReloadsLocaleCatalogueAndMenu() throws Exception {
		// Menu entry 7 is kept to check that a language change replaces it.
		Object menu = Navigation.registeredMultiPlaces.get(7);
		SolenSettings s = settings();
		pick(s, ROWS.length - 1, 1);
		s.findViewById(R.id.saveSettings).performClick();
		assertEquals("pl", Locale.getDefault().getLanguage());
		assertEquals("pl", app().getResources().getConfiguration().locale.getLanguage());
		JSONObject o = new JSONObject();
		Game.addJsonInfo(o);
		assertEquals("pl", o.getString("language"));
		assertNotSame(menu, Navigation.registeredMultiPlaces.get(7));
		// The item catalogue is reloaded in Polish too.
		assertEquals("Kij bejsbolowy", com.calrania.hools.model.Shops.getPrzedmiotByCode("#bat").getName());
	}

	@Test
	public void soundAndMusicFollowTheirRows() {
		// One-element arrays act as holders the listener lambda can write to.
		int[] made = {0};
		MediaPlayer[] last = {null};
		// Every sound reports 1000 ms, so idling for two seconds lets it play out and reach END.
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((p, sp) -> {
			made[0]++;
			last[0] = p;
		});
		Activity a = MoreJobsTest.more();
		HoolsSoundPlayer.play(a, R.raw.punch1);
		assertEquals(1, made[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(last[0]).getState());
		set("soundefects", 1);
		HoolsSoundPlayer.play(a, R.raw.punch1);
		assertEquals(1, made[0]);
		// Music is measured as the number of service bindings that opening a hub adds; with music
		// set to 1 there is one fewer.
		int bound = shadowOf(app()).getBoundServiceConnections().size();
		MoreJobsTest.more();
		int withMusic = shadowOf(app()).getBoundServiceConnections().size() - bound;
		set("music", 1);
		bound = shadowOf(app()).getBoundServiceConnections().size();
		MoreJobsTest.more();
		assertEquals(withMusic - 1, shadowOf(app()).getBoundServiceConnections().size() - bound);
	}

	static Notification push(String payload) {
		// Simulates a push broadcast whose "m" payload gets ", end" appended; the notification is
		// then read back as id 1.
		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.calrania.hools")
				.putExtra("m", payload + ", end"));
		idle();
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void notificationsFollowTheirRows() {
		set("majornotyfications", 1);
		set("minornotyfications", 2);
		assertTrue(push("New private message!hi").sound != null);
		assertNull(push("Your district!was attacked").sound);
		set("majornotyfications", 3);
		assertNull(push("New private message!hi").sound);
	}

	@Test
	public void autoDrinkChangesTheUpsPopup() {
		More m = MoreJobsTest.more();
		String buy = str(R.string.you_don_t_have_more_ups_to_use_you_have_too_buy_some_more_);
		PopupFactory.getUps(m, "Energy", "use one", 14).show();
		assertEquals("use one", popup());
		set("autodrink", 0);
		// Cleared so the second getUps call does not reuse the first dialog.
		m.upsDialog = null;
		PopupFactory.getUps(m, "Energy", "use one", 14).show();
		assertEquals(buy, popup());
	}

	@Test
	public void defendWarningAsksFirst() {
		set("warnbeforedefendingenemy", 0);
		More m = MoreJobsTest.more();
		View row = android.view.LayoutInflater.from(m).inflate(R.layout.elem_district, null);
		Dzielnia d = new Dzielnia();
		d.setOwner_name("Rivals");
		d.fillElemView(row);
		row.findViewById(R.id.eMButton4).performClick();
		Dialog w = ShadowDialog.getLatestDialog();
		assertEquals(str(R.string.deffending_enemy), ((TextView) w.findViewById(R.id.DialogTitle)).getText().toString());
	}

	@Test
	public void introRowPlaysTheMovieAgain() {
		prefs().edit().putString("promomovieshown", "done").commit();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.calrania.hools");
		// Once the movie has been shown, the launcher hides it and moves on to the settings
		// action.
		assertEquals(View.GONE, start(launch).findViewById(R.id.startingMovie).getVisibility());
		assertEquals("com.calrania.hools.view.SETTINGS", next().getAction());
		// alwaysintro at 0 shows the movie again, and the continue button appears once it has run
		// for a while.
		prefs().edit().putInt("SkledybSettings-alwaysintro", 0).commit();
		Activity s = start(launch);
		assertEquals(View.VISIBLE, s.findViewById(R.id.startingMovie).getVisibility());
		View go = s.findViewById(R.id.continueWithGame);
		until(() -> go.getVisibility() == View.VISIBLE);
	}

	@Test
	public void polskiOnFirstRunTranslatesTheScreensAndEnglishTurnsItBack() {
		// On a first run with no stored login, row 0 of the settings screen is the language
		// choice, and option 1 is Polish.
		SolenSettings s = start(AccountJobsTest.launch(null, null));
		pick(s, 0, 1);
		s.findViewById(R.id.saveSettings).performClick();
		assertEquals("Mam konto", text((Activity) start(next()), R.id.tutFirstTextView2));
		Activity l = start(new Intent(AccountJobsTest.V + "LOGIN"));
		assertEquals("Zaloguj się", text(l, R.id.LoginButLogin));
		AccountJobsTest.type(l, R.id.LoginLoginTEV, "test@example.com");
		AccountJobsTest.type(l, R.id.LoginPasETV, "test");
		l.findViewById(R.id.LoginButLogin).performClick();
		// After logging in, the next screen and its menu are in Polish, and so are shop item
		// names.
		Activity d = start(next());
		assertEquals("Odbierz", text(d, R.id.StartoweButton1));
		assertEquals("Profil", text(d.findViewById(R.id.MenuButt6).findViewById(R.id.przycisk_glowny), R.id.buttonPodpis));
		assertEquals("Kij bejsbolowy", text(ShopJobsTest.row(JobsTest.open(HoolPlacesIDs.MARKET_WEAPONS), "#bat"), R.id.itemName));
		s = settings();
		// Option 0 of the language row brings the screens and the catalogue back to English.
		pick(s, ROWS.length - 1, 0);
		s.findViewById(R.id.saveSettings).performClick();
		assertEquals("Sign in", text((Activity) start(new Intent(AccountJobsTest.V + "LOGIN")), R.id.LoginButLogin));
		assertEquals("Baseball bat", text(ShopJobsTest.row(JobsTest.open(HoolPlacesIDs.MARKET_WEAPONS), "#bat"), R.id.itemName));
	}
}
