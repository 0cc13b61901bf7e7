/*
 * Looks up a place by a linear scan, returning the first with a matching id, or null if none
 * matches. Each place checked is logged.
 */
package com.calrania.skeldybstories.model;

import com.calrania.hools.model.lists.LoadableCollection;
import com.calrania.solen.Logger;

public class Places extends LoadableCollection<Place> {

	Place getPlaceById(int id){
		for( Place place : list){
			Logger.putLocError(place.toString());
			if(place.getId()==id)
				return place;
		}
		return null;
	}
}
