package com.google.android.gms.maps.model;

// Stand-in for the Google Maps Android API TileOverlayOptions.
public class TileOverlayOptions {
	TileProvider tileProvider;

	public TileOverlayOptions tileProvider(TileProvider tileProvider) {
		this.tileProvider = tileProvider;
		return this;
	}
}
