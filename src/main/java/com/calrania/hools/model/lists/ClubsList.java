/*
 * Fetches clubs from the server as soon as it is constructed, by search phrase, by position, or
 * with position -1, sending the player's map coordinates too. The reply's "!"-separated text is
 * cut into groups of seven entries per club, and each club's default avatar comes from the
 * matching object in the reply's entries array.
 */
package com.calrania.hools.model.lists;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.solen.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubsList {

	private ArrayList<Clubs> clubs = new ArrayList<Clubs>();
	private int position;
	private String searchFrase;

	public static ArrayList<Clubs> top = new ArrayList<Clubs>();
	
	/**
	 * Clears and refills miejsce with the loaded clubs when it is non-null, and always returns the
	 * internal list itself.
	 */
	public ArrayList<Clubs> getClubs(ArrayList<Clubs> miejsce) {
		if (miejsce != null)
			miejsce.clear();
		for (int i = 0; miejsce != null && i < clubs.size(); i++) {
			miejsce.add(clubs.get(i));
		}
		return clubs;
	}

	public String getSearchFrase() {
		return searchFrase;
	}

	private boolean loadClubs() {
		JSONObject order = new JSONObject();
		try {
			order.put("order", "CL");
			order.put("position", Integer.toString(position));
			order.put("searchfrase", searchFrase.replace("!", "&#33;"));
			order.put("x", Integer.toString(Mapa.getXOfPoint(LocListen.getX())));
			order.put("y", Integer.toString(Mapa.getYOfPoint(LocListen.getY())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONHolder JH = Connection.sendMessage(order);
		if (!JH.getString("status").equals("F")) {
			// The first two characters are dropped; a group cut short returns false, keeping the
			// clubs already added.
			String tab[] = JH.getString("oldresponse").substring(2).split("!");
			// each club takes 7 consecutive entries
			for (int i = 0;;) {
				if (i >= tab.length) {
					break;
				}
				Clubs tempclub = new Clubs();
				String name = tab[i], color1, color2, color3, fan_count, districts, clubs_position;
				i++;
				if (i >= tab.length)
					return false;
				color1 = tab[i];
				i++;
				if (i >= tab.length)
					return false;
				color2 = tab[i];
				i++;
				if (i >= tab.length)
					return false;
				color3 = tab[i];
				i++;
				if (i >= tab.length)
					return false;
				fan_count = tab[i];
				i++;
				if (i >= tab.length)
					return false;
				districts = tab[i];
				i++;
				if (i >= tab.length)
					return false;
				clubs_position = tab[i];
				i++;

				tempclub.setName(name);
				tempclub.setColor1(color1);
				tempclub.setColor2(color2);
				// The third colour entry holds a six-character colour followed by the club code.
				tempclub.setColor3(color3.substring(0, 6));
				tempclub.setCode(color3.substring(6));
				tempclub.setFan_count(Integer.parseInt(fan_count));
				tempclub.setDistrict_count(Integer.parseInt(districts));
				tempclub.setPosition(Integer.parseInt(clubs_position));
				try {
					// After a full group i is a multiple of 7, so i / 7 - 1 is this club's index:
					// the second club ends at i = 14 and reads entry 1.
					tempclub.setDefault_avatar(JH.getObject()
							.getJSONArray("entries")
							.getJSONObject(i / 7 - 1).getInt("default_avatar"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				clubs.add(tempclub);
			}
		} else {
			Logger.putLocError("nie wczytano" + JH);
			return false;
		}
		return true;

	}

	public ClubsList(boolean cos) {
		this.searchFrase = "0";
		position=-1;
		loadClubs();
	}
	
	public ClubsList(String fraza) {
		this.searchFrase = fraza;
		position=0;
		loadClubs();
	}

	public ClubsList(int pos) {
		this.position = pos;
		searchFrase = "0";
		loadClubs();
	}

	public void setSearchFrase(String searchFrase) {
		this.searchFrase = searchFrase;
	}

}
