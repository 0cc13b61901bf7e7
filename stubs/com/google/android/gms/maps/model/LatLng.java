package com.google.android.gms.maps.model;

// Stand-in for the Google Maps Android API LatLng: a point given as (latitude, longitude).
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
