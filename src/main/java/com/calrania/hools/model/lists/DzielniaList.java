/*
 * Loads district elements through LoadableCollection and exposes them under a typed getter.
 */
package com.calrania.hools.model.lists;

import com.calrania.hools.model.elements.Dzielnia;

import java.util.ArrayList;

public class DzielniaList extends LoadableCollection<Dzielnia>{
	
	public ArrayList<Dzielnia> getDzielnias(){
		return list;
	}

}
