package com.google.android.gms.maps.model;

// Stand-in for the Google Maps Android API TileProvider.
public interface TileProvider {
	Tile getTile(int x, int y, int zoom);
}
