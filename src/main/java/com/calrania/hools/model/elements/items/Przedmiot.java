/*
 * Parses an item from a "!"-separated record into code, name, description, prices, an owner
 * restriction, a type and up to 20 modifiers, and keeps an owned amount beside it. The type comes
 * from PrzedmiotType.getType, and each nonzero modifier value becomes a copy of the Modifier
 * pattern whose id is its position in the modifier tail. equip applies only the base respect
 * modifier to the logged-in User.
 */
package com.calrania.hools.model.elements.items;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.util.ArrayList;

public class Przedmiot {
	
	/**
	 * Placeholder parsed like any record: the first character is dropped, then code, empty name
	 * and description, zero numbers, an empty type and zero modifiers.
	 */
	public static Przedmiot empty=new Przedmiot("!#none!!!0!0!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0");
	
	public static Przedmiot emptyList=new Przedmiot("!#empty!"+Game.getString(R.string.empty)+"!"+Game.getString(R.string.you_don_t_have_any_items_of_this_type)+"!0!0!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0");
	
	PrzedmiotType type;
	String name,description,code;
	int price,forsellamount,state,ammount,super_price,only_for;
	ArrayList<Modifier> mods=new ArrayList<Modifier>();

	public Przedmiot(Przedmiot przedmiot) {
			type=przedmiot.type;
			name=przedmiot.name;
			description=przedmiot.description;
			code=przedmiot.code;
			price=przedmiot.price;
			forsellamount=przedmiot.forsellamount;
			state=przedmiot.state;
			ammount=przedmiot.ammount;
			super_price=przedmiot.super_price;
			only_for=przedmiot.only_for;
			// The copy shares the same modifier list object, so changing the modifiers of one item
			// changes the other.
			mods=przedmiot.mods;
	}

	public Przedmiot(String opis) {
		String tab[]=opis.split("^");
		// Entries 0 to 6 are code, name, description, price, super price, owner restriction and
		// type name; entries 7 to 26 are modifier values.
		tab=opis.substring(1).split("!");
		Logger.putLocError(opis);
		
		for(int i=0;i<tab.length;i++){
			switch(i){
			case 0:code=tab[0];break; 
			case 1:name=tab[1];break;
			case 2:description=tab[2];break;
			case 3:price=Integer.parseInt(tab[3]);break;
			case 4:super_price=Integer.parseInt(tab[4]);break;
			case 5:only_for=Integer.parseInt(tab[5]);break;
			case 6:
				type=PrzedmiotType.getType(tab[6]);break;
			default: break;
			}
			if(i<6)continue;
			// the 20 modifier values follow the type
			for(int a=0;a<20;a++){
				// A record shorter than 27 entries stops parsing here, keeping the modifiers read
				// so far.
				if((i+1+a)>=tab.length) return;
				// Entry 7+a holds the value for modifier id a, so 7 in entry 12 adds a Blade
				// Attack (id 5) worth 7; zeros add nothing.
				int val=Integer.parseInt(tab[i+1+a]);
				if(val!=0){
					mods.add(Modifier.getById(a, val));
				}
			}
			ammount=0;
			// Only a record exactly equal to this string adds zero-valued defend and Dodge
			// modifiers (ids 1 and 2).
			if(opis.equals("!#none!!!0!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0"))
			{
				this.mods.add(Modifier.getById(1, 0));
				this.mods.add(Modifier.getById(2, 0));
			}
			// The whole modifier tail is read in the pass for entry 6, so the loop ends here.
			break;
		}
}
		
	/**
	 * With an amount of 2, numb -3 logs an error, returns false and leaves the amount at 2.
	 */
	public boolean changeAmmount(int numb) {
			if(ammount+numb<0){
				Logger.putGlobalError("Przedmiot fatal error, selling more then have");
				return false;
			}
			ammount+=numb;
			return true;
	}
	
	/**
	 * Each id 16 modifier adds its value to both the current and base respect of the logged-in
	 * user; other ids are ignored here.
	 */
	public void equip() {
		for(int i=0;i<this.getMods().size();i++){
			
			//base respect
			if(this.getMods().get(i).getId()== 16){
					User.getLoggedUser().setRespect(User.getLoggedUser().getRespect()+this.getMods().get(i).getValue());
					User.getLoggedUser().setBase_respect(User.getLoggedUser().getBase_respect()+this.getMods().get(i).getValue());
			}
			
			
				}
		
	}

	public int getAmmount() {
		return ammount;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description.replace("&#33;", "!");
	}

	public int getForsellamount() {
		return forsellamount;
	}

	public ArrayList<Modifier> getMods() {
		return mods;
	}

	public String getName() {
		return name.replace("&#33;", "!");
	}

	public int getOnly_for() {
		return only_for;
	}

	public int getPrice() {
		return price;
	}

	public int getState() {
		return state;
	}

	public int getSuper_price() {
		return super_price;
	}

	public PrzedmiotType getType() {
		return type;
	}

	/**
	 * Returns the value of the first modifier with id 3 to 7, or 0 when none exists;
	 * getWeaponDefence does the same for ids 8 to 12.
	 */
	public int getWeaponAttack(){
		for(int i=0;i<getMods().size();i++){
			if(getMods().get(i).getId()>=3 && getMods().get(i).getId()<=7)
				return getMods().get(i).getValue();
		}
		return 0;
	}
	
	public int getWeaponDefence(){
		for(int i=0;i<getMods().size();i++){
			if(getMods().get(i).getId()>=8 && getMods().get(i).getId()<=12)
				return getMods().get(i).getValue();
		}
		return 0;
	}
	
	public void setAmmount(int ammount) {
		this.ammount = ammount;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setForsellamount(int forsellamount) {
		this.forsellamount = forsellamount;
	}

	public void setMods(ArrayList<Modifier> mods) {
		this.mods = mods;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnly_for(int only_for) {
		this.only_for = only_for;
	}

	public void setPrice(int price) {
		this.price = price;
	}


	public void setState(int state) {
		this.state = state;
	}

	public void setType(PrzedmiotType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Przedmiot [type=" + type + ", name=" + name + ", description="
				+ description + ", code=" + code + ", price=" + price
				+ ", super_price=" + super_price + ", forsellamount="
				+ forsellamount + ", state=" + state + ", ammount=" + ammount
				+ ", only_for=" + only_for + ", mods=" + mods + "]";
	}

	/**
	 * Returns the second slot of the type, so slots [3, 5] give 5; a missing type, missing slot
	 * list or fewer than two slots give 0.
	 */
	public int getDefaultSlot() {
		if(getType()==null)return 0;
		if(getType().forslots==null)return 0;
		if(getType().forslots.size()<=1)return 0;
			return getType().forslots.get(1);
	}

}
