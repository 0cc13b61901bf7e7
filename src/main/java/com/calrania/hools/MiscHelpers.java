/*
 * Static helpers: toGrayscale returns a new ARGB_8888 bitmap drawn from src through a
 * zero-saturation color filter, leaving src as it was, and intShorter shortens counts by whole
 * division.
 */
package com.calrania.hools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class MiscHelpers {

	public static Bitmap toGrayscale(Bitmap src) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		Paint p = new Paint();
		p.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(out).drawBitmap(src, 0, 0, p);
		return out;
	}

	/**
	 * 12345 gives "12k", 1234567 gives "1M".
	 */
	public static String intShorter(int v) {
		if (v >= 1000000)
			return v / 1000000 + "M";
		// Below 10000 the value prints whole, so 9999 stays "9999", and negative values are
		// printed unchanged.
		if (v >= 10000)
			return v / 1000 + "k";
		return Integer.toString(v);
	}
}
