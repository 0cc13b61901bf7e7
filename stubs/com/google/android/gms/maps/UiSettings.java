package com.google.android.gms.maps;

// Stand-in for the Google Maps Android API UiSettings: keeps which map controls are on.
public class UiSettings {
	private boolean compass, myLocationButton, zoomControls, mapToolbar, zoomGestures;

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbar = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}
}
