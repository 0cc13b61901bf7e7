/*
 * Launches the splash screen through the launcher intent and checks where it leads, a pinned
 * resource id, and that leaving mid-load ends the loader thread without an exception.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
	@Test
	public void launcherAndPinnedIds() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.calrania.hools");
		start(main);
		// The raw resource id must keep exactly this value.
		assertEquals(0x7f050014, R.raw.startowe_converted);
	}

	@Test
	public void firstRunGoesToSettings() {
		Splash s = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.calrania.hools"));
		View go = s.findViewById(R.id.continueWithGame);
		until(() -> go.getVisibility() == View.VISIBLE);
		go.performClick();
		assertEquals("com.calrania.hools.view.SETTINGS", next().getAction());
	}

	@Test
	public void leavingWhileLoadingEndsTheLoaderQuietly() throws InterruptedException {
		Splash s;
		Throwable[] crash = new Throwable[1];
		// the user leaves while the loader waits for the server's maps
		synchronized (server) {
			ActivityController<Splash> c = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.calrania.hools")).setup();
			s = c.get();
			// An exception thrown on the loader thread is captured here instead of escaping the
			// test.
			s.logoTimer.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
			ProgressBar p = (ProgressBar) s.findViewById(R.id.loadingProgress);
			until(() -> p.getProgress() >= 80);
			c.pause().stop().destroy();
		}
		// Waits up to 30 s for the loader to finish, then requires that it threw nothing.
		s.logoTimer.join(30000);
		assertNull(crash[0]);
	}
}
