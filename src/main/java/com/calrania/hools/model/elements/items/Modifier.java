package com.calrania.hools.model.elements.items;

import java.util.ArrayList;

public class Modifier {
	public enum Mods{
		ENERGY(1);
		final public int value;
		private Mods(int val){
			value=val;
		}
	}
	String name,description;
	int id;
	int value;
	
	//Możliwe modyfikatory :
	//0-attack
	//1-defend
	//2-Dodge
	//3-Bare Knuckle Attack
	//4-Street Weapon Attack
	//5-Blade Attack
	//6-Gun Attack
	//7-District Attack
	//8-Bare Knuckle Defence
	//9-Street Weapon Defence
	//10 Blade Defence
	//11 Gun Defence
	//12 District Defence
	//13 Base strength
	//14 Max HP
	//15 Max energy
	//16 Base respect
	//17 Health regeneration
	//18 Energy regeneration
	//19 Respect increase
	
	static ArrayList<Modifier> wzorce=null;
	
	/**
	 * Returned when no template has the requested id. Its id is -1, so callers can tell an unknown
	 * modifier by that id.
	 */
	static Modifier err=new Modifier("none","",-1,0);
	
	/**
	 * Linear search over the templates, building the table on first use. It returns the shared
	 * template itself, so changing the result changes what later lookups see.
	 */
	static public Modifier findWzorzecById(int id){
		initModifiers();
		for(int i=0;i<wzorce.size();i++)
        {
      	  if(wzorce.get(i).getId()==id)
      		  return wzorce.get(i);
        }
		return err;
	}
	
	/**
	 * Copies the template so the value can be set without touching the shared table. An unknown id
	 * gives a copy of err with id -1 and the given value.
	 */
	public static Modifier getById(int id, int value) {
		Modifier mod = new Modifier(findWzorzecById(id));
		mod.value=value;
		return mod;
	}
	
	/**
	 * Fills the table once; later calls return at once. Ids 0 to 19 match the twenty modifier
	 * values Przedmiot reads from an item record.
	 */
	private static void initModifiers() {
		if(wzorce!=null)return;
		wzorce=new ArrayList<Modifier>();
		wzorce.add(new Modifier("attack","", 0,0));
		wzorce.add(new Modifier("defend", "", 1,0));
		wzorce.add(new Modifier("Dodge", "", 2,0));
		wzorce.add(new Modifier("Bare Knuckle Attack","",3,0));
		wzorce.add(new Modifier("Street Weapon Attack","",4,0));
		wzorce.add(new Modifier("Blade Attack","",5,0));
		wzorce.add(new Modifier("Gun Attack","",6,0));
		wzorce.add(new Modifier("District Attack","",7,0));
		wzorce.add(new Modifier("Bare Knuckle Defence","",8,0));
		wzorce.add(new Modifier("Street Weapon Defence","",9,0));
		wzorce.add(new Modifier("Blade Defence","",10,0));
		wzorce.add(new Modifier("Gun Defence","",11,0));
		wzorce.add(new Modifier("District Defence","",12,0));
		wzorce.add(new Modifier("strength ","",13,0));
		wzorce.add(new Modifier("Max Health","",14,0));
		wzorce.add(new Modifier("Max Energy","",15,0));
		wzorce.add(new Modifier("Base Respect","",16,0));
		wzorce.add(new Modifier("Health regeneration","",17,0));
		wzorce.add(new Modifier("Energy regeneration","",18,0));
		wzorce.add(new Modifier("Respect increase","",19,0));
	}

	public Modifier(Modifier mod) {
		this.name=mod.name;
		this.description=mod.description;
		this.id=mod.id;
		this.value=mod.value;
	}

	public Modifier() {
	}

	public Modifier(String name, String description, int id, int value) {
		this.name = name;
		this.description = description;
		this.id = id;
		this.value=value;
	}

	/**
	 * "!" separates fields in the item strings, so it is stored as "&#33;" and turned back into
	 * "!" only when read.
	 */
	public String getDescription() {
		return description.replace("&#33;","!");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name.replace("&#33;", "!");
	}

	public int getValue() {
		return value;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
	
	
}
