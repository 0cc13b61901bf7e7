package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stand-in for the Google Maps Android API PolygonOptions: what a new polygon looks like.
public class PolygonOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * Zero defaults; the Maps API starts with a black 10-pixel stroke.
	 */
	int strokeColor, fillColor;
	float strokeWidth, zIndex;

	public PolygonOptions add(LatLng... points) {
		this.points.addAll(Arrays.asList(points));
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public PolygonOptions zIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}
}
