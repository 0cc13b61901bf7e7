package com.google.android.gms.maps.model;

// Stand-in for the Google Maps Android API TileOverlay: a tile layer kept by the stand-in map,
// which draws nothing and so never asks its provider for tiles.
public class TileOverlay {
	public TileOverlay(TileOverlayOptions options) {
	}
}
