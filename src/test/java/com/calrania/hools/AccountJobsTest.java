/*
 * Drives the launch, login and registration screens with Robolectric against the game server that
 * AppTest starts. Each outcome is checked by the action of the next started intent and by static
 * state such as the logged user. launch seeds the preferences to choose between a start with
 * stored credentials and a first run. english resets the language after every test, because one
 * test switches it.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrania.hools.model.Duels;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.Login;
import com.calrania.hools.view.SolenSettings;
import com.calrania.hools.view.Strona;
import com.calrania.hools.view.TutorialFirst;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

public class AccountJobsTest extends AppTest {
	/**
	 * Screens are matched by intent actions, which are this prefix followed by the screen's name.
	 */
	static final String V = "com.calrania.hools.view.";

	/** Starts the game from its launcher icon, intro already seen; returns the screen it opens. */
	static Intent launch(String user, String pass) {
		// Marking the intro as seen skips it. Credentials are stored only when user is non-null,
		// so launch(null, null) acts as a first run.
		android.content.SharedPreferences.Editor e = prefs().edit().putString("promomovieshown", "done");
		if (user != null)
			e.putString("username", user).putString("pass", pass);
		e.commit();
		start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.calrania.hools"));
		return next();
	}

	/** Lets the main looper's clock run on frame by frame, so view animations and timers end. */
	static void idleFor(long ms) {
		// Runs ceil(ms / 16) frames of 16 ms each, so idleFor(2000) runs 125 frames.
		for (long t = 0; t < ms; t += 16)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : ((TextView) d.findViewById(R.id.DialogDescription)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@After
	public void english() {
		// Index 1 switched the locale to "pl" in firstRunLanguageOnlyThenTutorial; storing 0 and
		// reapplying it keeps that from reaching later tests.
		prefs().edit().putInt("SkledybSettings-language", 0).commit();
		SolenSettings.applyLanguage(RuntimeEnvironment.getApplication());
	}

	@Test
	public void launchWithValidLoginLoadsAndOpensStartowe() {
		// With valid stored credentials, the launcher goes straight to STARTOWE once the user,
		// player lists, matches, wall and atlas have loaded.
		assertEquals(V + "STARTOWE", launch("test@example.com", "test").getAction());
		assertEquals("Tester", User.getLoggedUser().getNick());
		assertEquals(10, PlayersList.top.getFrajers().size());
		assertFalse(PlayersList.basic.getFrajers().isEmpty());
		assertFalse(MatchList.getLoggedPlayerList().getMatches().isEmpty());
		assertTrue(Wall.messages.size() > 1);
		assertFalse(Mapa.getAtlas().isEmpty());
	}

	@Test
	public void rejectedLoginOpensLoginShowingServerMessage() {
		// With a rejected password the launcher ends at LOGIN, which shows the server's message
		// and stays open.
		Intent i = launch("test@example.com", "wrong");
		assertEquals(V + "LOGIN", i.getAction());
		Login l = start(i);
		assertEquals("Wrong login or password", dialogText());
		assertFalse(l.isFinishing());
	}

	@Test
	public void firstRunLanguageOnlyThenTutorial() {
		SolenSettings s = start(launch(null, null));
		ListView lv = s.findViewById(R.id.settingsListView);
		// A first run shows settings with only the language row and no panel or menu. Choosing the
		// second option and saving stores 1 and moves on to the tutorial.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(View.GONE, s.findViewById(R.id.IncludePanel).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.IncludeMenu).getVisibility());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(s.getString(R.string.language), ((TextView) row.findViewById(R.id.title)).getText().toString());
		row.findViewById(R.id.radio1).performClick();
		s.findViewById(R.id.saveSettings).performClick();
		assertEquals(V + "TUTORIAL_FIRST", next().getAction());
		assertTrue(s.isFinishing());
		assertEquals(1, prefs().getInt("SkledybSettings-language", -1));
		assertEquals("pl", Locale.getDefault().getLanguage());
	}

	@Test
	public void quickRegistrationOpensTutorialFight() {
		launch(null, null);
		TutorialFirst t = start(new Intent(V + "TUTORIAL_FIRST"));
		View go = t.findViewById(R.id.tutFirstButton1), load = t.findViewById(R.id.loadingLayout);
		// A blank nick and then a taken one start no activity, even after two seconds. The taken
		// nick shows the server's message and hides the loading layer.
		type(t, R.id.tutFirstEditText1, "  ");
		go.performClick();
		type(t, R.id.tutFirstEditText1, "Pitt");
		go.performClick();
		assertEquals("This nick is already taken, pick another one", dialogText());
		assertEquals(View.GONE, load.getVisibility());
		idleFor(2000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The nick is new on each run, for example "Rookie42137". It registers a temporary login,
		// and the tutorial fight that follows is against the player whose nick was taken.
		String nick = "Rookie" + System.nanoTime() % 100000;
		type(t, R.id.tutFirstEditText1, nick);
		go.performClick();
		assertEquals(nick, User.getLoggedUser().getNick());
		assertTrue(User.getLoggedUser().getLogin().contains("tempuser@"));
		idleFor(2000);
		assertEquals(V + "TUTORIAL_FIGHT_NEW", next().getAction());
		assertEquals("Pitt", Duels.getFrajer().getNick());
		assertTrue(t.isFinishing());
	}

	@Test
	public void loginReachesStartoweAndSavesCredentials() {
		launch(null, null);
		TutorialFirst t = start(new Intent(V + "TUTORIAL_FIRST"));
		// TutorialFirst stays underneath Login so the test can check that a successful login
		// finishes both activities.
		Login l = start(new Intent(V + "LOGIN"));
		type(l, R.id.LoginLoginTEV, "test@example.com");
		type(l, R.id.LoginPasETV, "bad");
		l.findViewById(R.id.LoginButLogin).performClick();
		assertEquals(l.getString(R.string.login_failed),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.DialogTitle)).getText().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// After a failed attempt that showed login_failed, the right password opens STARTOWE and
		// saves both credentials to the preferences.
		type(l, R.id.LoginPasETV, "test");
		l.findViewById(R.id.LoginButLogin).performClick();
		assertEquals(V + "STARTOWE", next().getAction());
		assertEquals("test@example.com", prefs().getString("username", null));
		assertEquals("test", prefs().getString("pass", null));
		assertTrue(l.isFinishing() && t.isFinishing());
	}

	@Test
	public void registrationButtonOpensTutorialFirst() {
		launch(null, null);
		Login l = start(new Intent(V + "LOGIN"));
		l.findViewById(R.id.LoginButReg).performClick();
		assertEquals(V + "TUTORIAL_FIRST", next().getAction());
		assertTrue(l.isFinishing());
	}

	@Test
	public void accountWithoutClubPicksItOnTheWebPage() {
		launch(null, null);
		Login l = start(new Intent(V + "LOGIN"));
		// The account comes from quickRegister. Logging in with it shows a dialog whose first
		// button opens STRONA.
		User u = User.quickRegister("Clubless" + System.nanoTime() % 100000, l);
		type(l, R.id.LoginLoginTEV, u.getLogin());
		type(l, R.id.LoginPasETV, u.getPassword());
		l.findViewById(R.id.LoginButLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		Intent web = next();
		assertEquals(V + "STRONA", web.getAction());
		// The login is sent URL-encoded, with "@" as "%40". Starting Strona takes the post data
		// and leaves null behind.
		assertEquals("email=" + u.getLogin().replace("@", "%40") + "&password=" + u.getPassword(), Strona.getPostData());
		start(web);
		assertNull(Strona.getPostData());
	}
}
