/*
 * Plain holder tying a district to the map marker and polygon drawn for it, with getters and
 * setters; the no-argument constructor leaves all three null.
 */
package com.calrania.hools.view;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.calrania.hools.model.elements.Dzielnia;

public class DistrictMark {

	public Dzielnia getD() {
		return d;
	}

	public void setD(Dzielnia d) {
		this.d = d;
	}

	public Marker getM() {
		return m;
	}

	public void setM(Marker m) {
		this.m = m;
	}

	public Polygon getP() {
		return p;
	}

	public void setP(Polygon p) {
		this.p = p;
	}

	Dzielnia d;
	Marker m;
	Polygon p;

	public DistrictMark(Dzielnia d, Marker m, Polygon p) {
		super();
		this.d = d;
		this.m = m;
		this.p = p;
	}

	public DistrictMark() {

	}
}
