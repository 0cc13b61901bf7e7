package com.calrania.hools.controler;

import android.app.Activity;
import android.media.MediaPlayer;

import com.calrania.hools.view.SolenSettings;

public class HoolsSoundPlayer {

	/**
	 * Plays only when an activity is given and "soundefects" is 0. Each call creates a new player,
	 * released when it completes, and nothing happens if creation returns null.
	 */
	public static void play(Activity c, int music){
		if(c != null)
			if(SolenSettings.getOption("soundefects") == 0){
				MediaPlayer mp = MediaPlayer.create(c,music);
				
				if(mp!=null){        	
		        	mp.setLooping(false);
		        	mp.setVolume(100,100);
		        	mp.setOnCompletionListener(MediaPlayer::release);
		        	mp.start();
		        }
			}
	}
}
