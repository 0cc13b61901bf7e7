package com.calrania.hools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.ClubsList;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.solen.Game;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

/** Helpers for the profile, messages, club and market jobs. */
abstract class JobsTest extends AppTest {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The test account, logged in as Login does. */
	static User login() {
		Game.initialize(app());
		User.login("test@example.com", "test");
		return User.getLoggedUser();
	}

	/** A new quick-registered player who joined the first club the tutorial offers. */
	static User fresh() {
		return fresh("N" + Long.toString(System.nanoTime() % 1000000000L, 36));
	}

	static User fresh(String nick) {
		Game.initialize(app());
		User.quickRegister(nick, null);
		new ClubsList("for club joining").getClubs(new ArrayList<Clubs>()).get(0).pickClub();
		User.getLoggedUser().loadUser();
		return User.getLoggedUser();
	}

	/** Jumps to a place from the profile info screen, as the menu does; the screen it ends on. */
	@SuppressWarnings("unchecked")
	static <T extends SolenActivity> T open(HoolPlacesIDs place) {
		return jump(place, jump(HoolPlacesIDs.PROFIL_INFO,
				start(IntentFactory.buildIntent("com.calrania.hools.view.PROFIL3", app()).putExtra("siteid", 3))));
	}

	/** The screen a jump ends on: a started one, or the same one when it switched in place. */
	@SuppressWarnings("unchecked")
	static <T extends SolenActivity> T jump(HoolPlacesIDs place, SolenActivity from) {
		Navigation.jump(place, from, true);
		Intent i = shadowOf(app()).getNextStartedActivity();
		return i == null ? (T) from : (T) focused(i);
	}

	/** Creates the activity of the intent and gives its window the focus, as the system does. */
	static <T extends SolenActivity> T focused(Intent i) {
		T a = start(i);
		a.onWindowFocusChanged(true);
		return a;
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
	}
}
