package com.google.android.gms.maps.model;

// Stand-in for the Google Maps Android API MarkerOptions: what a new marker looks like.
public class MarkerOptions {
	LatLng position;
	String title;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	// No snippet can be set here, so there is none.
	public String getSnippet() {
		return null;
	}
}
