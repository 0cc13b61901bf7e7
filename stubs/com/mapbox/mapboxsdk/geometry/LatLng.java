package com.mapbox.mapboxsdk.geometry;

// Stand-in for the old MapBox Android SDK LatLng: a point given as (latitude, longitude).
public class LatLng {
	private final double latitude, longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
