package com.calrania.hools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.SolenSettings;
import com.calrania.solen.Game;

/** Logged in as the test account; frames only on demand, as the panel's game feed animates forever. */
public abstract class JobTest extends AppTest {
	final Locale locale = Locale.getDefault();

	@Before
	public void loggedIn() {
		ShadowChoreographer.setPaused(true);
		Game.developer = false;
		Game.initialize(RuntimeEnvironment.getApplication());
		SolenSettings.applyLanguage(RuntimeEnvironment.getApplication());
		User.login("test@example.com", "test");
	}

	/** Leaves the shared settings, locale and build flag as a fresh start has them. */
	@After
	public void defaults() {
		prefs().edit().clear().commit();
		SolenSettings.applyLanguage(RuntimeEnvironment.getApplication());
		Locale.setDefault(locale);
		Game.developer = false;
		SolenSettings.isFirstSetting = false;
	}

	/** Clicks a view and returns the intent the click started. */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return next();
	}

	static Intent click(Dialog d, int id) {
		d.findViewById(id).performClick();
		return next();
	}

	/** What the app asked the screen's WebView to load. */
	static String loaded(Activity a) {
		return shadowOf((android.webkit.WebView) a.findViewById(R.id.WebWebView1)).getLastLoadedUrl();
	}

	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
