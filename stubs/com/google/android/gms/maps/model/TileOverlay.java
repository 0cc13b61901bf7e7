package com.google.android.gms.maps.model;

// Stand-in for the Google Maps Android API TileOverlay: a tile layer kept by the stand-in map,
// which draws nothing and so never asks its provider for tiles.
public class TileOverlay {
	private final TileProvider tileProvider;

	public TileOverlay(TileOverlayOptions options) {
		tileProvider = options.tileProvider;
	}

	public TileProvider getTileProvider() {
		return tileProvider;
	}
}
