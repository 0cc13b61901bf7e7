package com.calrania.hools;

import android.app.Activity;

import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

import org.junit.Before;

/** Starts the game as a returning player (stored login) and opens in-game screens the way the app does. */
public abstract class InGame extends AppTest {
	/** As in a new process: no place was jumped to yet (the place is kept in a static). */
	@Before
	public void noJumpYet() throws Exception {
		java.lang.reflect.Field f = Navigation.class.getDeclaredField("lastJump");
		f.setAccessible(true);
		f.set(null, null);
	}

	static <T extends Activity> T dashboard() {
		return focused(start(AccountJobsTest.launch("test@example.com", "test")));
	}

	/** Jumps from a screen to a place and creates the screen started for it. */
	static <T extends Activity> T jump(SolenActivity from, HoolPlacesIDs to) {
		Navigation.jump(to, from, true);
		return focused(start(next()));
	}

	static <T extends Activity> T focused(T a) {
		a.onWindowFocusChanged(true);
		return a;
	}
}
