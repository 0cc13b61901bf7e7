/*
 * Plays one looping track for as long as the service exists. The player is created and started in
 * onCreate and is stopped and released in onDestroy. Start commands only log and return
 * START_STICKY, so a restart after the system kills the service replays the track from onCreate.
 */
package com.calrania.hools.controler;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.calrania.hools.R;
import com.calrania.solen.Logger;

public class HoolsMusicService extends Service {

	MediaPlayer player = null;
	
	private static final String TAG = null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public IBinder onUnBind(Intent arg0) {
		return null;
	}
	
	public void onStop() {
		
	}
	
	public void onPause() {
		
	}
	
	@Override
	public void onDestroy() {
		Logger.putLocError("destroy service");
		player.stop();
		player.release();
	}
	
	@Override
	public void onLowMemory() {
		
	}
	

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		
	}
	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.dunno);
		player.setLooping(true);
		player.setVolume(100,100);
		Logger.putLocError("create service");
		player.start();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		return;
	}
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.putLocError("Start service");
		return START_STICKY;
	}
}
