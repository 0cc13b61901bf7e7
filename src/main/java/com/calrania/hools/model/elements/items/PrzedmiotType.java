/*
 * Keeps a shared registry of item types, each with a name, description, sequential id and slot
 * numbers, filled by loadTypes and searched by name in getType.
 */
package com.calrania.hools.model.elements.items;

import com.calrania.solen.Logger;

import java.util.ArrayList;

public class PrzedmiotType {
	int id;
	String name;
	ArrayList<Integer> forslots;
	String description;
	
	static ArrayList<PrzedmiotType> types=new ArrayList<PrzedmiotType>();

	/**
	 * An unknown name gets a fresh type with an empty description and id 0, not added to the
	 * registry.
	 */
	public static PrzedmiotType getType(String typ){
		for(int i=0;i<types.size();i++){
			if(types.get(i).getName().equals(typ)){
				return types.get(i);
			}
		}
		return new PrzedmiotType(typ,"");
	}
	
	public static void loadTypes(String message){
		String[] tab=message.split("!");
		PrzedmiotType pt;
		int id=0;
		for(int i=1;i<tab.length;id++){
			Logger.putLocError(tab[i]+" "+i+" "+tab.length);
			pt=new PrzedmiotType(tab[i],tab[i+1]);
			i+=2;
			// slot numbers follow until the next non-numeric entry (the next type's name)
			try{
				// Parsing stops at the first non-numeric entry with i left on it, so
				// "X!Hat!Head!1!2!Ring!Hand!3" gives Hat with slots [1, 2] and id 0, then Ring
				// with [3] and id 1.
				for(;i<tab.length;i++){
					pt.forslots.add(Integer.parseInt(tab[i]));
				}
				
			}catch(NumberFormatException e){};
			pt.id=id;
			types.add(pt);
		}
	}
	private PrzedmiotType(String name,String desc){
		forslots=new ArrayList<Integer>();
		this.name=name;
		this.description=desc;
	}
	
	public String getDescription() {
		return description.replace("&#33;", "!");
	}
	public ArrayList<Integer> getForslots() {
		return forslots;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name.replace("&#33;", "!");
	}
	public void setForslots(ArrayList<Integer> forslots) {
		this.forslots = forslots;
	}
	public void setId(int id) {
		this.id = id;
	}


}
