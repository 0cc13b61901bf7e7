package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

// Stand-in for the Google Maps Android API BitmapDescriptor: the image of a marker.
public class BitmapDescriptor {
	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
