/*
 * Draws the world map through a single lazily created instance whose private constructor adds one
 * BigDzielnia.
 */
package com.calrania.hools.model;

import com.calrania.hools.model.elements.BigDzielnia;
import com.calrania.hools.view.HoolMap;
import com.calrania.solen.Logger;

import java.util.ArrayList;

public class WorldMap extends Mapa {
	static WorldMap instance;
	private WorldMap(){
		districts.add(new BigDzielnia());
	}
	public static WorldMap gi() {
		if(instance==null)
			instance=new WorldMap();
		return instance;
	}
	ArrayList<BigDzielnia> districts=new ArrayList<BigDzielnia>();
	/**
	 * Only turysuj is read: each district in the list calls drawHere with it.
	 */
	@Override
	public void wyrysujSiatke(HoolMap turysuj, boolean clear, boolean rysujDzielnice, boolean setUpWallbutton) {
		Logger.putLocError("Rysujemy wordl map");
		for(BigDzielnia b: districts){
			Logger.putLocError("rysuje sobie dzielnie");
			b.drawHere(turysuj);
		}
	}
}
