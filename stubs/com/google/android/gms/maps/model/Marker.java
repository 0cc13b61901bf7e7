package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

// Stand-in for the Google Maps Android API Marker: a marker on the stand-in GoogleMap, whose
// info window is drawn by the map's InfoWindowAdapter.
public class Marker {
	private final GoogleMap map;
	private final LatLng position;
	private final String title;
	private BitmapDescriptor icon;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		title = options.title;
		icon = options.icon;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	// A removed marker shows no window.
	public void showInfoWindow() {
		if (map.getMarkers().contains(this))
			map.setShownMarker(this);
	}

	public void hideInfoWindow() {
		if (isInfoWindowShown())
			map.setShownMarker(null);
	}

	public boolean isInfoWindowShown() {
		return map.getShownMarker() == this;
	}

	public void remove() {
		hideInfoWindow();
		map.getMarkers().remove(this);
	}
}
