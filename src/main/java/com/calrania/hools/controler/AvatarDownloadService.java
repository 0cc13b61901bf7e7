package com.calrania.hools.controler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.lists.ClubsList;

import java.util.ArrayList;

/**
 * Bound by the tutorial only so that BIND_AUTO_CREATE starts it; it offers no interface. Once
 * created it downloads, in the background, the crests of the clubs the tutorial offers to join.
 */
public class AvatarDownloadService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		for (Clubs c : new ClubsList("for club joining").getClubs(new ArrayList<Clubs>()))
			AvatarFactory.getClubAvatar(c.getCode(), null, true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
