/*
 * Keeps the player's position in static fields, x as longitude and y as latitude, fed by the
 * Google Play services fused location provider. run() either pins fixed coordinates for one game
 * type or builds a GoogleApiClient with a single LocListen instance as its callbacks and connects
 * it. onConnected then subscribes to updates and seeds the position from the last known fix. Every
 * fix goes through setPoint, which also closes a waiting dialog registered with setLocationDialog
 * and opens the GPS hood screen.
 */
package com.calrania.hools.controler;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Navigation;

public class LocListen implements
GoogleApiClient.ConnectionCallbacks, 
GoogleApiClient.OnConnectionFailedListener,
LocationListener{
	/**
	 * Static so stop() can reach the client built in run(); it stays null on the fixed-coordinate
	 * path.
	 */
	private static GoogleApiClient mGoogleApiClient;

	private LocationRequest mLocationRequest;
	private static LocListen instance;
	private static double x, y;
	private static boolean firstset = true;
	private static Dialog d = null;
	private static final boolean falseLocatino = false;
	private static final boolean disturbFalseLocatino = false;
	private static double disturbx=Math.random()/10, disturby=Math.random()/10;
	public static cities falseCity = cities.LODZ;
	public static double getX(){
		if(Game.developer){
		
		}
		return x;
	}
	public static double getY(){
		if(Game.developer){
		
		}
		return y;
	}
	public static void run(){
		if(Game.gameType==Games.SkeldybStories){
			x = 21.07012;
			y = 52.227891;
		}else{
			disturbx=0;
			disturby=0;
			instance = new LocListen();
			// Placeholder position until the first fix arrives; it equals CHAMPIONSHIP's longitude
			// and latitude.
			x=18.577165603637695;
			y=-33.961727142333984;
			mGoogleApiClient = new GoogleApiClient.Builder(Game.getContext())
							.addApi(LocationServices.API)
					        .addConnectionCallbacks(instance)
					        .addOnConnectionFailedListener(instance)
					        .build();
					    // Connect the client.
					    mGoogleApiClient.connect();
		}
		
	}
	/**
	 * Call only after run() has taken the client-building branch.
	 */
	public static void stop(){
		mGoogleApiClient.disconnect();
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
	}

	@Override
	public void onConnected(Bundle bundle) {
		mLocationRequest = LocationRequest.create();
		// Use high accuracy
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Set the update interval to 1 second
		mLocationRequest.setInterval(1000);
		// Updates are registered before the last location is read so later fixes arrive through
		// onLocationChanged; getLastLocation can return null when no fix is cached, hence the
		// check below.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	 	
		Location loc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if(loc != null)
			setPoint(loc.getLongitude(), loc.getLatitude() );
		
	}
	@Override
	public void onConnectionSuspended(int i) {
		
		
	}
	@Override
	public void onLocationChanged(Location location) {
		setPoint(location.getLongitude(), location.getLatitude());
	}
	/**
	 * Parameters come longitude first. The dialog reference is cleared after dismissing, so a
	 * registered dialog triggers the screen jump once and later fixes only update the coordinates;
	 * the current activity's tutorial flag picks the screen variant.
	 */
	public static void setPoint(double x, double y){
		LocListen.x = x;
		LocListen.y = y;
		if(d!=null){
			d.dismiss();
			d = null;
			if(!HoolActivity.activ.isTutorial())
				Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS, HoolActivity.activ, true);
			else
				Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS_TUTORIAL, HoolActivity.activ, true);
		}
	}
	enum cities{
        LODZ(51.744463,19.457760), KRAKOW (50.057139,19.927368), KATOWICE (50.264765, 19.032211), CHORZOW (50.282758, 18.950672),
        HAGEN (51.364921,7.531700), BERLIN (52.518668,13.416824), RIGA(56.977170,24.129868), CHERZBORG(51.896834, 8.253250),  
        CHINY(34.502666, 114.131647), NOGPS(0, 0), CHAMPIONSHIP(-33.961727142333984,18.577165603637695);
		double x,y;
        /**
         * Arguments arrive latitude first and are swapped, e.g. LODZ(51.744463, 19.457760) gives x
         * = 19.457760 and y = 51.744463, matching setPoint's convention.
         */
        cities(double latitude, double longitude){this.x = longitude; this.y = latitude;}
        double getX(){ return x;}
        double getY(){ return y;}
        
    }
	/**
	 * Registering a dialog arms setPoint to dismiss it and navigate on the next fix.
	 */
	public static void setLocationDialog(Dialog d){
		LocListen.d = d;
	}
	public static Object getLocationDialog() {
		return d;
	}
	
}
