package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Google Maps Android API Polygon: a polygon kept by the stand-in GoogleMap.
public class Polygon {
	private final GoogleMap map;
	private final List<LatLng> points;
	private int fillColor;

	public Polygon(GoogleMap map, PolygonOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.points);
		fillColor = options.fillColor;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public void remove() {
		map.getPolygons().remove(this);
	}
}
