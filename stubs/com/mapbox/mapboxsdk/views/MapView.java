package com.mapbox.mapboxsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mapbox.mapboxsdk.overlay.Marker;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the old MapBox Android SDK MapView: keeps its markers, draws nothing.
public class MapView extends View {
	private final List<Marker> markers = new ArrayList<Marker>();
	private boolean userLocationEnabled;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMarker(Marker marker) {
		markers.add(marker);
	}

	/**
	 * Only stores the flag; the SDK would start showing the user's location.
	 */
	public void setUserLocationEnabled(boolean enabled) {
		userLocationEnabled = enabled;
	}

	public void clear() {
		markers.clear();
	}
}
