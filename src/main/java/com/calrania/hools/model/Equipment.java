/*
 * Models a player's inventory as 16 equipment slots plus a backpack list. Items arrive from a
 * parsed token stream in loadEquipment or from purchases; equip places an item in a slot or, for
 * slots 14 and 15, consumes it for hp or energy. buyequip sends all buy requests and the final
 * equip request as one MultiRequest so the equip is handled after the purchases.
 */
package com.calrania.hools.model;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.MultiRequest;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.solen.Logger;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Equipment {
	Przedmiot[] sloty;
	final static int numberOfSlots=16;
	ArrayList<Przedmiot> backpack;
		
	public Equipment(){
		// Every slot starts as Przedmiot.empty, so slot lookups never see null.
		sloty = new Przedmiot[numberOfSlots];
		backpack = new ArrayList<Przedmiot>();
		for (int i = 0; i < sloty.length; i++) {
			sloty[i] = Przedmiot.empty;
		}
			
	}
	/**
	 * Collects backpack items whose type allows the slot; an item already in that slot goes to the
	 * front, and slot -1 only appends so sloty is never indexed with -1.
	 */
	public ArrayList<Przedmiot> addItems(int slot, ArrayList<Przedmiot> chosenItems) {
		for (int i = 0; i < backpack.size(); i++) {
			if(backpack.get(i).getType().getForslots().contains(slot)){
				if(slot == -1)
					chosenItems.add(backpack.get(i));
				else if(sloty[slot] == backpack.get(i))
					chosenItems.add(0,backpack.get(i));
				else
					chosenItems.add(backpack.get(i));
				}
		}
		return chosenItems;
	}

	public void addToBackpack(Przedmiot p, int ammount){
		// An item object is listed once; repeated additions only raise its amount.
		if(!backpack.contains(p))
			backpack.add(p);
		p.changeAmmount(ammount);
	}
	public void buyequip(int ammount, final Przedmiot p, final int slot,SolenActivity context ){
		if(context instanceof HoolActivityWithMenu)
			((HoolActivityWithMenu)context).startNonInvasionLoading();
		MultiRequest mr = new MultiRequest();
		// Buy pieces come before the equip piece, so replies are dispatched in that order.
		for(int i=0;i<ammount;i++){
			mr.addRequest(new MultiRequest.MultiRequestPiece() {
				
				@Override
				public void processResponse(JSONHolder h) {
					Shops.buyItem(h,p);
					
				}
				
				@Override
				public JSONObject getRequest() {
					return Shops.buyItemRequest(p);
				}
			});
		}
		mr.addRequest(new MultiRequest.MultiRequestPiece() {
			
			@Override
			public void processResponse(JSONHolder h) {
				equip(h,p,slot);
				
			}
			
			@Override
			public JSONObject getRequest() {
				return getEquipRequest(p, slot);
			}
				
		});
		MultiRequest.ComplainingAfterFinishRunnable af = new MultiRequest.ComplainingAfterFinishRunnable();
		af.setContext(context);
		af.setRequest(mr);
		mr.setAfterFinish(af);
		try {
			mr.processRequests(false, false, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public JSONHolder equip(Przedmiot p,int slot){
		JSONHolder resp = Connection.sendMessage(getEquipRequest(p, slot));
		return equip(resp, p, slot);
	}
	private JSONHolder equip(JSONHolder resp, Przedmiot p,int slot){
		// For slots other than 14 and 15, the item is cleared from any slot holding it before
		// being placed, and p.equip() runs only when it was not equipped before.
		if (!resp.getString("status").equals("F")) {
			if(slot != 14 && slot != 15){
				boolean byl = false;
				for (int i = 0; i < sloty.length; i++) {
					if(sloty[i]==p) {
						byl = true;
						sloty[i] = Przedmiot.empty;
					}
				}	
				sloty[slot]=p;
				if(!byl)
					p.equip();
			}else{
				// consumable slots: apply hp (17) and energy (18) modifiers, then use up one item
				for (int i = 0; i < p.getMods().size(); i++) {
					// Gains are capped at the maximum: hp 40 with max 100 and a value of 30 gives
					// 70, a value of 80 gives 100.
					if(p.getMods().get(i).getId()==17)
						User.getLoggedUser().setHp(
								Math.min(
										User.getLoggedUser().getCurrent_maxhp(), 
										User.getLoggedUser().getHp() + p.getMods().get(i).getValue()
								)
						);
					if(p.getMods().get(i).getId()==18)
						User.getLoggedUser().setEnergy(
								Math.min(
										User.getLoggedUser().getCurrent_max_energy(), 
										User.getLoggedUser().getEnergy() + p.getMods().get(i).getValue()
								)
						);
				}
				removeFromBackpack(p, 1);
			}
		}
		return resp;
	}
	
	public Przedmiot getSlot(int slot) {
		return sloty[slot];
	}

	/**
	 * Reads groups of four tokens from i: slot id, amount, state, code. An incomplete group stops
	 * parsing, and the returned index lets the caller continue after the last token read.
	 */
	public int loadEquipment(int i, String[] parts) {
		while (i < parts.length) {
			int id_equipments_slots=Integer.parseInt(parts[i]);
			i++;
			if(i >= parts.length) break;
			int ammount = Integer.parseInt(parts[i]);
			i++;
			if(i >= parts.length) break;
			int state = Integer.parseInt(parts[i]);
			i++;
			if(i >= parts.length) break;
			String code = parts[i];
			i++;
			Przedmiot buf = Shops.getPrzedmiotByCode(code);	
			buf.setAmmount(ammount);
			buf.setState(state);
			backpack.add(buf);
			// Slots 1 to 14 are filled; 0 means backpack only and other ids are logged, while
			// every item joins the backpack. Tokens "3","1","100","abc" from i 0 put the item in
			// slot 3 and return 4.
			if(id_equipments_slots < 15 && id_equipments_slots > 0)
				sloty[id_equipments_slots]=buf;
			else if(id_equipments_slots != 0)
				Logger.putGlobalError("wrong slot get"+id_equipments_slots);
		}
		return i;
	}
	//lowers the ammount; when nothing is left the item leaves the backpack and its slots
	public boolean removeFromBackpack(Przedmiot p, int ammount){
		
		// Amount 3 minus 1 leaves 2 and the item stays; amount 1 minus 1 removes it.
		if(p.getAmmount() > ammount)
			p.changeAmmount(-1*ammount);
		else{
			// Returns false when changeAmmount rejects the change or the item was not in the
			// backpack.
			if(!p.changeAmmount(-1*ammount) || !backpack.remove(p))
				return false;
			for (int i = 0; i < sloty.length; i++) {
				if(sloty[i].equals(p)) sloty[i]=Przedmiot.empty;
			}
		}
		return true;
	}
	
	@Override
	public String toString() {
		return "Equipment [sloty=" + Arrays.toString(sloty) + ", backpack="
				+ backpack + "]";
	}
	public JSONObject getEquipRequest(Przedmiot p, int slot){
		JSONObject o = new JSONObject();
		try {
			// Space-separated fields: "EQ", player code, item code, slot and password hash.
			o.put("oldrequest", "EQ "
					+ User.getLoggedUser().getCode() + " "
					+ p.getCode() + " "
					+ slot + " "
					+ User.getLoggedUser().getHashpass());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return o;
	}
	/**
	 * Fills myList through Shops.addItems, then copies the player's amounts onto entries with
	 * matching codes, using type as the slot filter.
	 */
	public void addItemsWithAddingEmpty(int type,
			ArrayList<Przedmiot> myList) {
		ArrayList<Przedmiot> p = new ArrayList<Przedmiot>();
		Shops.addItems(type, myList);
		addItems(type,p);
		for (int i = 0; i < p.size(); i++) {
			for (int j = 0; j < myList.size(); j++) {
				if(myList.get(j).getCode().equals(p.get(i).getCode()))
					myList.get(j).setAmmount(p.get(i).getAmmount());
			}
		}
	}
	public boolean isEquiped(Przedmiot przedmiot) {
		for (int i = 0; i < sloty.length; i++) {
			// Compares by code, so any slot holding an item with the same code counts as equipped.
			if (sloty[i].getCode().equals(przedmiot.getCode()))
				return true;
		}
		return false;
	}

}
