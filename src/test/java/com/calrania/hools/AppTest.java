package com.calrania.hools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/** Starts the stand-in server once and points the game's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static GameServer server;

	@Before
	public void pointAtServer() {
		ShadowChoreographer.setPaused(true);
		if (server == null)
			server = GameServer.start(0);
		prefs().edit().putString("server_url", server.getUrl()).commit();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper, a frame at a time, until the condition holds. */
	static void until(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 30000;
		while (!c.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			step();
		}
	}

	/** One frame of the main looper, and a little time for the app's other threads. */
	static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The next activity the app starts, waited for. */
	static Intent next() {
		Intent[] i = new Intent[1];
		until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Creates the activity an intent resolves to, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent i) {
		ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(r.activityInfo.name), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View row(ListView l, int pos) {
		return l.getAdapter().getView(pos, null, l);
	}

	/** The text of the last dialog shown. */
	static String popup() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? "" : ((TextView) d.findViewById(R.id.DialogDescription)).getText().toString();
	}
}
