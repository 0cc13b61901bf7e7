package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

// Stand-in for the Google Maps Android API CameraUpdate: a change to the camera. A null target
// or NaN zoom keeps that part of the current position.
public class CameraUpdate {
	private final CameraPosition position;
	private final LatLng target;
	private final float zoom;

	CameraUpdate(CameraPosition position, LatLng target, float zoom) {
		this.position = position;
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition current) {
		if (position != null)
			return position;
		return new CameraPosition(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom,
				current.tilt, current.bearing);
	}
}
