package com.mapbox.mapboxsdk.overlay;

import com.mapbox.mapboxsdk.views.MapView;

// Stand-in for the old MapBox Android SDK GeoJSONPainter: only made, never asked to paint.
public class GeoJSONPainter {
	private final MapView mapView;
	private final Marker marker;

	public GeoJSONPainter(MapView mapView, Marker marker) {
		this.mapView = mapView;
		this.marker = marker;
	}
}
