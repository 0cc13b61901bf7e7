/*
 * Gives the stadium, duel and fight tests a logged-in test user with no external storage and a
 * failing accelerometer. It adds helpers to open a place from the More screen, advance the main
 * looper and read dialog text. Static fields are reset through reflection before each test, so no
 * storage or last place carries over.
 */
package com.calrania.hools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.solen.Game;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

/** Logged-in start for the stadium, duel and fight jobs. */
abstract class SixBase extends AppTest {
	@Before
	public void login() {
		// With the choreographer paused, frame callbacks wait for the main looper to be advanced,
		// as tick does.
		ShadowChoreographer.setPaused(true);
		Game.initialize(RuntimeEnvironment.getApplication());
		set(Game.class, "extStore", null); // no card: stock avatars, nothing fetched
		User.login("test@example.com", "test");
		shadowOf(sensors()).setForceListenersToFail(true); // no accelerometer
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	@Before
	public void noPlace() {
		set(Navigation.class, "lastJump", null);
	}

	/**
	 * Writes a static field, private or not, by reflection; the null target means instance fields
	 * cannot be set this way, and a missing field surfaces as IllegalStateException.
	 */
	static void set(Class<?> c, String field, Object v) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, v);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Jumps from the More screen to a place, as the menu does, and creates the screen it opens. */
	static <T extends SolenActivity> T jump(HoolPlacesIDs p) {
		SolenActivity from = start(new Intent("com.calrania.hools.view.MORE"));
		Navigation.jump(p, from, true);
		// The screen for the place is started from the intent the jump left behind.
		return start(next());
	}

	static void tick(long ms) {
		// Runs main-looper tasks due within ms of simulated time; tick(1000) moves the screen's
		// timers by one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** All text of the latest dialog. */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// With no dialog yet an empty string comes back, so contains checks simply fail.
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}

	/** The shown dialog holding the text, if any. */
	static Dialog shown(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (texts(d.getWindow().getDecorView()).contains(text))
				return d;
		return null;
	}

	/**
	 * Walks the view tree depth-first and joins each TextView's text with a newline: a title "A"
	 * above a button "B" yields "A\nB\n".
	 */
	static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "\n";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}
}
