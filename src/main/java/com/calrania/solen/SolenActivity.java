/*
 * Base activity that ties each screen to Navigation and to background services. setContentView
 * only records the first layout id, which onCreate applies, so a subclass has to call
 * setContentView before super.onCreate. onCreate takes the active place from Navigation's last
 * jump and the site id from the "siteid" extra, and bumps the activity count that onDestroy
 * lowers. onStart binds the data sync service, plus the music service when all its switches allow,
 * and calls afterJump; onStop unbinds both. afterJump, also called by Navigation.jump for in-place
 * switches, just calls update, a hook left empty here.
 */
package com.calrania.solen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.controler.HoolsMusicService;
import com.calrania.hools.view.SolenSettings;

import java.util.ArrayList;

public class SolenActivity extends FragmentActivity {
	/**
	 * The place this activity shows; Navigation.jump compares it with each target and replaces it
	 * on in-place jumps.
	 */
	protected Navigation.PlacesIds activePlace;
	/**
	 * -1 means no layout has been recorded yet.
	 */
	int layoutId = -1;
	/**
	 * Holds the place's siteId minus one as sent by Navigation, or -1 when no extra was given.
	 */
	public int siteId;
	public Dialog upsDialog = null;

	public int getSiteId() {
		return siteId;
	}

	public boolean isTutorial() {
		return false;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	protected ServiceConnection connUpdateService;

	protected boolean soundAutostart = true;
	protected boolean created = false;

	public void setFejsOnErr(Runnable fejsOnErr) {
		this.fejsOnErr = fejsOnErr;
	}

	public void setFejsOnComplete(Runnable fejsOnComplete) {
		this.fejsOnComplete = fejsOnComplete;
	}

	public Runnable fejsOnErr;

	public Runnable fejsOnComplete;

	protected boolean musicOn = true;
	/**
	 * Shown by Navigation.jump just before it finishes this activity; it may stay null, which jump
	 * checks.
	 */
	public RelativeLayout loading;

	protected ServiceConnection connMusicService;

	// Only remembers the first layout; it is actually set in onCreate
	public void setContentView(int id) {
		// Later calls are ignored, so only the first layout requested is ever applied.
		if (layoutId == -1) {
			layoutId = id;
		}
	}

	public UiLifecycleHelper uiHelper;
	long time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Start time for the create-to-start duration logged at the end of onStart.
		time = System.currentTimeMillis();
		// Navigation.jump sets lastJump just before starting this activity, so it names the place
		// being opened.
		activePlace = Navigation.getLastJump();
		super.onCreate(savedInstanceState);
		// Calls the superclass directly, bypassing the recording override above.
		super.setContentView(layoutId);

		if (getIntent().hasExtra("siteid")) {
			siteId = getIntent().getExtras().getInt("siteid");
		} else {
			Logger.putLocError("nie ma siteid");
			siteId = -1;
		}
		Logger.putLocError("created activity " + getClass().getName());
		Navigation.incActivityCount();
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);

		// Null checks pair each unbind with a bind from onStart; nulling lets the next onStart
		// bind again.
		if (connMusicService != null) {
			unbindService(connMusicService);
			connMusicService = null;
		}
		if (connUpdateService != null) {
			unbindService(connUpdateService);
			connUpdateService = null;
		}
	}

	@Override
	protected void onDestroy() {
		Navigation.descActivityCount();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing preference counts as "ON".
		String state = prefs.getString("preferences_sound", "ON");

		// Music binds only when musicOn, the "ON" preference, soundAutostart and a SolenSettings
		// "music" value of 0 all agree.
		if (musicOn) {
			if (state.equals("ON")) {
				if (soundAutostart) {
					if (SolenSettings.getOption("music") == 0) {
						// The callbacks are empty: with BIND_AUTO_CREATE, binding alone keeps the
						// service running while this activity is started.
						connMusicService = new ServiceConnection() {

							@Override
							public void onServiceConnected(ComponentName name, IBinder service) {

							}

							@Override
							public void onServiceDisconnected(ComponentName name) {

							}

						};
						bindService(new Intent(this, HoolsMusicService.class), connMusicService, Context.BIND_AUTO_CREATE);

					}

				}
			}
		}
		connUpdateService = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

		};
		// The data sync service is bound on every start, whatever the music settings.
		bindService(new Intent(this, DataSyncService.class), connUpdateService, Context.BIND_AUTO_CREATE);

		// Runs on every start, so update happens on first display and on each return to the
		// foreground.
		afterJump();
		Logger.putLocError("create time of" + getClass().getName() + " = " + (System.currentTimeMillis() - time));

	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// In test mode, each focus change makes 100 random passes over the whole view tree.
		if (Solen.isTestOn()) {
			for (int i = 0; i < 100; i++) {
				SkeldybTest(findViewById(android.R.id.content));
			}
		}
	}

	/**
	 * Views already clicked; since the list is never emptied, each leaf is clicked at most once
	 * per activity instance.
	 */
	ArrayList<View> wasView = new ArrayList<View>();

	// Test mode: randomly clicks leaf views not clicked before
	@SuppressLint("NewApi")
	private void SkeldybTest(View v) {
		try {

			if (v instanceof ViewGroup) {
				ViewGroup vg = ((ViewGroup) v);
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					SkeldybTest(child);
				}
			} else {
				if (!wasView.contains(v)) {
					// Each visit clicks with probability 0.1, so over 100 passes a leaf stays
					// unclicked with chance 0.9^100, about 0.00003.
					if (Math.random() < 0.1) {
						v.callOnClick();
						wasView.add(v);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called from onStart and from Navigation.jump after an in-place switch.
	 */
	public void afterJump() {
		update();
	}

	public void update() {

	}

}
