/*
 * Passes each location update to LocListen.setPoint, longitude first, then latitude.
 */
package com.calrania.hools.controler;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

class Listen implements LocationListener {

	@Override
	public void onLocationChanged(Location loc) {
		LocListen.setPoint(loc.getLongitude(), loc.getLatitude());
		
	}
}
