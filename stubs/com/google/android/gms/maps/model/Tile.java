package com.google.android.gms.maps.model;

// Stand-in for the Google Maps Android API Tile: an encoded image of one map tile.
public class Tile {
	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
