package com.calrania.hools.model.elements;

import com.calrania.hools.view.HoolMap;

/**
 * A district of the world map. The protocol has no world-map data, so there is nothing to draw.
 */
public class BigDzielnia {

	public void drawHere(HoolMap turysuj) {
	}
}
