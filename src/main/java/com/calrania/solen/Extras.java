/*
 * Keeps the varargs array of Extra as given; getVals returns that same array.
 */
package com.calrania.solen;

public class Extras {
	private Extra[] vals;

	public Extras(Extra... vals) {
		this.vals = vals;
	}

	public Extra[] getVals() {
		return vals;
	}
}
