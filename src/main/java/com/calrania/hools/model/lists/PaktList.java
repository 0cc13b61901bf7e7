/*
 * Looks up pacts between clubs in a loaded list of Pakt elements.
 */
package com.calrania.hools.model.lists;

import com.calrania.hools.model.elements.Pakt;
import com.calrania.hools.model.elements.User;

import java.util.ArrayList;

public class PaktList extends LoadableCollection<Pakt>{

	public ArrayList<Pakt> getPacts(){
		return list;
	}
	
	/**
	 * Returns null for the player's own club; otherwise the first pact whose second club
	 * (us_with_them true) or first club (false) has this name, else null.
	 */
	public Pakt getPact(String clubName, boolean us_with_them){
		if(clubName.equals(User.getLoggedUser().getMyClub().getName())){
			return null;
		}
		if(us_with_them){
			for(Pakt pakt : list)
				if(pakt.getC2_name().equals(clubName))
					return pakt;
		} else {
			for(Pakt pakt : list)
				if(pakt.getC1_name().equals(clubName))
					return pakt;
		}
		
		return null;
	}
	
	public Pakt getPact(String clubName){
		return getPact(clubName, true);
	}
	
	
}
