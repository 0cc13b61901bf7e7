package com.google.android.gms.maps;

import android.content.Context;

// Stand-in for the Google Maps Android API MapsInitializer: the stand-in map needs no setup.
public class MapsInitializer {
	public static void initialize(Context context) {
	}
}
