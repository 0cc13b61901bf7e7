package com.calrania.hools.controler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by the tutorial only so that BIND_AUTO_CREATE starts it; it offers no interface.
 */
public class AvatarDownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
