package com.calrania.hools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -q test -Dtest=Play` launches the manifest's launcher as a phone would, against the
 * stand-in server, and lets the app run by itself, printing each screen it opens and its visible text,
 * until the app waits for the user. -Dlogin=... -Dpass=... start it as a returning user.
 */
public class Play extends AppTest {
	@Test
	public void play() {
		if (System.getProperty("login") != null)
			prefs().edit().putString("username", System.getProperty("login"))
					.putString("pass", System.getProperty("pass", "")).putString("promomovieshown", "done").commit();
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.calrania.hools");
		while (i != null) {
			Activity a = start(i);
			i = waitForNext(10000);
			System.out.println("== " + a.getClass().getName());
			print(a.getWindow().getDecorView());
		}
		System.out.println("== waiting for the user");
	}

	static Intent waitForNext(long ms) {
		long end = System.currentTimeMillis() + ms;
		Intent n = null;
		while (n == null && System.currentTimeMillis() < end) {
			step();
			n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return n;
	}

	static void print(View v) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("   " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				print(((ViewGroup) v).getChildAt(k));
	}
}
