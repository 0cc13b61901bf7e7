package com.mapbox.mapboxsdk.overlay;

import com.mapbox.mapboxsdk.geometry.LatLng;

// Stand-in for the old MapBox Android SDK Marker.
public class Marker {
	private final String title, description;
	private final LatLng point;

	public Marker(String title, String description, LatLng point) {
		this.title = title;
		this.description = description;
		this.point = point;
	}
}
