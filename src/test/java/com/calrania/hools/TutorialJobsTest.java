/*
 * Plays the tutorials end to end as a newly registered or test user: the terms dialog and tap
 * fight, club picking, the map tutorial and the profile and training slides. Most tests start a
 * tutorial screen from the More hub and press its buttons. They then compare the guide's speech
 * bubble with string resources, waiting where a hit has to come back first.
 * DataSyncService.readyToSync is shared static state that the map tutorial switches on at its end,
 * so it is reset after every test.
 */
package com.calrania.hools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import com.calrania.hools.controler.AvatarDownloadService;
import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.TutorialFightNew;
import com.calrania.hools.view.TutorialProfil;
import com.calrania.solen.Game;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TutorialJobsTest extends AppTest {
	@Before
	public void init() {
		Game.initialize(RuntimeEnvironment.getApplication());
		// Mock locations are switched off for every test.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
	}

	/** As after a fresh start (Splash), so no later test inherits a switched-on sync. */
	@After
	public void syncOff() {
		DataSyncService.readyToSync = false;
	}

	static void newPlayer() {
		// The name gets a suffix of up to six digits from nanoTime; 98765432101 % 1000000 gives
		// Rookie432101, so repeated runs rarely collide. A failed registration fails the test at
		// once.
		assertNotNull(User.quickRegister("Rookie" + System.nanoTime() % 1000000, null));
	}

	/** The More hub, entered the way the menu does. */
	static SolenActivity more() {
		SolenActivity m = start(new Intent("com.calrania.hools.view.MORE"));
		Navigation.jump(HoolPlacesIDs.MORE, m, false);
		return m;
	}

	static TutorialFightNew fight() {
		more().findViewById(R.id.MoreTutorial).performClick();
		// The tutorial button issues an intent, which is started here to get the fight screen.
		return start(next());
	}

	static <T extends SolenActivity> T jump(HoolPlacesIDs to) {
		Navigation.jump(to, more(), true);
		T t = start(next());
		// Focus is given right away, as when the screen is shown on a device.
		t.onWindowFocusChanged(true);
		return t;
	}

	static String bubble(Activity a) {
		return ((TextView) a.findViewById(R.id.tutTextView2)).getText().toString();
	}

	static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static ListView clubs(Activity f) {
		return (ListView) f.findViewById(R.id.DuelIncludeClubs).findViewById(R.id.ListClubsListView1);
	}

	@Test
	public void termsAtTheTutorialFight() {
		newPlayer();
		fight();
		Dialog d = ShadowDialog.getLatestDialog();
		// Back must not dismiss the terms dialog.
		d.onBackPressed();
		assertTrue(d.isShowing());
		d.findViewById(R.id.DialogButton2).performClick();
		assertEquals("com.calrania.hools.view.STRONA", next().getAction());
		// The first button opens a quit confirmation over the terms, and firstLog is still unset.
		d.findViewById(R.id.DialogButton1).performClick();
		assertEquals(s(R.string.quit), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.DialogTitle)).getText());
		assertEquals("", prefs().getString("firstLog", ""));
		// Only the third button accepts the terms and stores firstLog as done.
		d.findViewById(R.id.DialogButton3).performClick();
		assertEquals("done", prefs().getString("firstLog", ""));
	}

	/** Tapping or long-pressing a target hits Pitt; the guide answers once the hit is back. */
	static void hitAndSee(TutorialFightNew f, int target, boolean hard, int says) {
		View v = f.findViewById(target);
		// A long click is the held, strong hit; a plain click is the quick one.
		if (hard)
			v.performLongClick();
		else
			v.performClick();
		// The bubble is polled because the reply does not arrive within the click itself.
		until(() -> bubble(f).equals(s(says)));
	}

	@Test
	public void tapFightGuideThenAvatarService() {
		newPlayer();
		// With sensor listeners failing, the fight runs on taps alone.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).setForceListenersToFail(true);
		TutorialFightNew f = fight();
		// The third dialog button accepts the terms so the fight can begin.
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton3).performClick();
		f.findViewById(R.id.tutFightButton1).performClick();
		assertEquals(s(R.string.come_on_mate_hit_me_old), bubble(f));
		// The four hits must come in this order, each answered by the guide's next line: a failed
		// first try, a good strike, a weak quick kick, then a held strong hit.
		hitAndSee(f, R.id.DuelFightCelIV4, false, R.string.don_t_give_up_try_again_);
		hitAndSee(f, R.id.DuelFightCelIV2, false, R.string.shit_good_strike_now_try_some_low_kick_);
		hitAndSee(f, R.id.DuelFightCelIV5, false, R.string.it_was_fast_but_weak_try_hit_me_as_strong_as_you_can_hold_longer_the_target_);
		hitAndSee(f, R.id.DuelFightCelIV1, true, R.string.men_it_hurts_but_sometimes_your_knuckles_won_t_be_enough_on_left_side_you_have_weapons_menu_);
		// Opening the weapon menu binds one more service, counted against the connections bound
		// before.
		int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
		f.findViewById(R.id.tutButton2).performClick();
		assertEquals(s(R.string.here_you_can_chose_a_weapon_but_remember_only), bubble(f));
		assertEquals(bound + 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		File crests = new File(Game.getExtStore(), "hool/buffer/clubs");
		// No club crest is cached before the avatar service is created; afterwards the test waits
		// for one file per club in the list.
		assertEquals(0, crests.list().length);
		Robolectric.buildService(AvatarDownloadService.class).create();
		until(() -> crests.list().length == clubs(f).getAdapter().getCount());
	}

	@Test
	public void fightWonThenClubChosen() {
		newPlayer();
		TutorialFightNew f = fight();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton3).performClick();
		f.findViewById(R.id.tutFightButton1).performClick();
		View run = f.findViewById(R.id.DuelFightButton1);
		// The run button stays disabled while the opponent from Duels.getFrajer stands; setting
		// his hp to 0 and calling update ends the fight.
		assertFalse(run.isEnabled());
		Duels.getFrajer().setHp(0);
		f.update();
		assertEquals(s(R.string.fair_fight_let_s_go_i_will_show_you_a_neighborhood_), bubble(f));
		run.performClick();
		f.findViewById(R.id.tutFightButton1).performClick();
		assertEquals(View.VISIBLE, f.findViewById(R.id.clubPicking).getVisibility());
		// Clubs are listed six per page; searching "red" leaves one row, and the next-page button
		// shows six again.
		assertEquals(6, clubs(f).getAdapter().getCount());
		((EditText) f.findViewById(R.id.DuelEdittext1)).setText("red");
		f.findViewById(R.id.DuelButton5).performClick();
		assertEquals(1, clubs(f).getAdapter().getCount());
		f.findViewById(R.id.pickClubNextPage).performClick();
		assertEquals(6, clubs(f).getAdapter().getCount());
		// Searching again with "red" still entered leaves row 0 as the club joined below.
		f.findViewById(R.id.DuelButton5).performClick();
		View row = clubs(f).getAdapter().getView(0, null, clubs(f));
		row.findViewById(R.id.elemClubbutton2).performClick();
		Intent info = next();
		assertEquals("com.calrania.hools.view.CLUB", info.getAction());
		// The info button opens the club screen flagged for joining with forJoin 1.
		assertEquals(1, info.getIntExtra("forJoin", 0));
		row.findViewById(R.id.elemClubButton1).performClick();
		assertEquals("com.calrania.hools.view.TUTORIAL_MAIN", next().getAction());
		// Joining stores the club on the user and the login under username in prefs.
		assertEquals("Red Wolves", User.getLoggedUser().getClub_name());
		assertEquals(User.getLoggedUser().getLogin(), prefs().getString("username", ""));
	}

	@Test
	public void mapTutorialToItsEnd() {
		newPlayer();
		Clubs c = new Clubs();
		c.loadClub("Red Wolves");
		c.pickClub();
		// Sync is off from the start, so the switch at the tutorial's end can be observed.
		DataSyncService.readyToSync = false;
		SolenActivity m = jump(HoolPlacesIDs.HOOD_CHAMPIONSHIP_TUTORIAL);
		// Back is ignored during the tutorial; only after the final dialog does it finish the
		// screen.
		m.onBackPressed();
		assertFalse(m.isFinishing());
		m.findViewById(R.id.tutFightButton1).performClick();
		m.findViewById(R.id.MainIBAttack).performClick();
		m.onWindowFocusChanged(true);
		assertEquals(s(R.string.having_districts_is_important_from_two_reasons_), bubble(m));
		View go = m.findViewById(R.id.tutButton2);
		go.performClick();
		assertEquals(s(R.string.first_you_earn_a_loot_from_them_every_day_you), bubble(m));
		go.performClick();
		// Sync stays off until the last slide is reached.
		assertFalse(DataSyncService.readyToSync);
		go.performClick();
		assertEquals(s(R.string.i_think_i_can_leave_you_now_and_remeber_to_stand_your_ground_), bubble(m));
		assertTrue(DataSyncService.readyToSync);
		// The final dialog's first button leads to full registration.
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		assertEquals("com.calrania.hools.view.FUL_REG", next().getAction());
		m.onBackPressed();
		assertTrue(m.isFinishing());
	}

	@Test
	public void profileTutorial() {
		User.login("test@example.com", "test");
		HoolActivityWithMenu p = jump(HoolPlacesIDs.PROFIL_ADVANCMENT_TUTORIAL);
		// Spending one point on attack and accepting lowers the points left by exactly one.
		int points = User.getLoggedUser().getSkillPointsLeft();
		p.findViewById(R.id.tutFightButton1).performClick();
		assertEquals(s(R.string.use_and_to_allocate_points_to_your_skills_then_accept_changes_), bubble(p));
		p.findViewById(R.id.includeAttack).findViewById(R.id.levelPlus).performClick();
		p.findViewById(R.id.LevelAccept).performClick();
		assertEquals(points - 1, User.getLoggedUser().getSkillPointsLeft());
		assertEquals(s(R.string.now_let_s_go_train_a_little_bit_), bubble(p));
		// No new screen is started: the training slide is read from the same activity.
		Navigation.jump(HoolPlacesIDs.PROFIL_TRAIN_TUTORIAL, p, true);
		assertEquals(s(R.string.every_day_you_have_one_free_training_choose_something_and_tap_train_button_), bubble(p));
		ListView lv = (ListView) p.findViewById(R.id.TrainingListView);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.TrainButton1).performClick();
		assertEquals(s(R.string.now_lets_go_back_to_hood), bubble(p));
		// The third button of the first button bar leads back to the hood tutorial.
		p.buttons.get(0).getButtons()[2].performClick();
		assertEquals("com.calrania.hools.view.TUTORIAL_MAIN", next().getAction());
	}

	@Test
	public void profileSlidesWaitForTheirEvents() {
		User.login("test@example.com", "test");
		SolenActivity p = jump(HoolPlacesIDs.PROFIL_ADVANCMENT_TUTORIAL);
		String before = bubble(p);
		// Focus alone must not advance the first slide.
		p.onWindowFocusChanged(true);
		assertEquals(before, bubble(p));
		p.findViewById(R.id.tutFightButton1).performClick();
		String allocate = s(R.string.use_and_to_allocate_points_to_your_skills_then_accept_changes_);
		assertEquals(allocate, bubble(p));
		// Event 6 leaves the allocate slide in place, while event 2 moves it on; each is checked
		// once focus returns.
		TutorialProfil.hit(6);
		p.onWindowFocusChanged(true);
		assertEquals(allocate, bubble(p));
		TutorialProfil.hit(2);
		p.onWindowFocusChanged(true);
		assertEquals(s(R.string.now_let_s_go_train_a_little_bit_), bubble(p));
	}
}
