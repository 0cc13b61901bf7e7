/*
 * Holds the state of the current duel in static fields: the chosen weapon, the opponent and its
 * nick, the damage of the last exchange and a hit list. setFrajer picks the opponent, jebnijMu
 * builds a "DA" request through jebnijMuRequest, sends it and, for most weapons, applies the reply
 * to both users' hp, experience, energy and respect.
 */
package com.calrania.hools.model;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Duels {
	public static void setActiveWeapon(int activeWeapon) {
		Duels.activeWeapon = activeWeapon;
	}

	static int activeWeapon;

	public static int getActiveWeapon() {
		return activeWeapon;
	}

	static int lastdmgattacker, lastdmgdefender;
	
	public static int getLastdmgattacker() {
		return lastdmgattacker;
	}

	public static int getLastdmgdefender() {
		return lastdmgdefender;
	}

	private static User frajer=null;
	private static String frajernick = null;

	/**
	 * Loads the opponent lazily from the stored nick; without a nick a placeholder user named
	 * "Error" is created and cached.
	 */
	public static User getFrajer() {
		if(frajer==null && frajernick != null){
			frajer = new User(frajernick);
			frajer.loadSmallUser();
			Logger.putLocError("loadSmallUser w get Frajer");
		}
		if(frajer==null) frajer = new User("Error");
		return frajer;
	}
	public static String getFrajernick(){
		return frajernick;
	}

	public static ArrayList<String> getHitList() {
		return hitList;
	}

	static ArrayList<String> hitList = new ArrayList<String>();

	/**
	 * Returns a local reply with status "F" when the opponent or logged user is missing, so
	 * callers can treat it like a server failure.
	 */
	public static JSONHolder jebnijMu(int atackType, int target, int dmgMod) {
		JSONHolder resp;
		int wepon = activeWeapon;
		if (frajer == null) {
			JSONHolder o = new JSONHolder();
			o.put("status", "F");
			o.put("message", Game
					.getString(R.string.lost_information_about_enemy_try_attack_again));
			resp = o;
		} else if (User.getLoggedUser() == null) {
			JSONHolder o = new JSONHolder();
			o.put("status", "F");
			o.put("message", Game
					.getString(R.string.lost_information_about_enemy_try_attack_again));
			resp = o;
		} else {

			JSONObject o = jebnijMuRequest(wepon, atackType, target, dmgMod);
			// Weapons 4 and 5 go through sendMessage and their reply is returned without local
			// updates.
			if (wepon == 4 || wepon == 5) {
				resp = Connection.sendMessage(o);
				
			}else{
				resp = Connection.sendMessageNoAssync(o);
				if(!resp.getString("status").equals("F")){
					//old style response
					//Exp update
					User.getLoggedUser().setExpirience(
							User.getLoggedUser().getExpirience()
									- Integer.parseInt(resp.getString("oldresponse").split("!")[4])+frajer.getHp());
					// Field 4 of the "!"-split reply is the opponent's new hp and field 3 the
					// player's. Experience grows by the damage dealt, computed before frajer.setHp
					// overwrites the old hp: opponent hp 50 and field 4 of 35 give +15 experience
					// and lastdmgattacker 15.
					lastdmgattacker = frajer.getHp()- Integer.parseInt(resp.getString("oldresponse").split("!")[4]);
					frajer.setHp(Integer.parseInt(resp.getString("oldresponse").split("!")[4]));
					lastdmgdefender = User.getLoggedUser().getHp()- Integer.parseInt(resp.getString("oldresponse").split("!")[3]);
					User.getLoggedUser().setHp(Integer.parseInt(resp.getString("oldresponse").split("!")[3]));
					//Energy cost
					User.getLoggedUser().setEnergy( User.getLoggedUser().getEnergy() - 1-4*atackType);
					//Respect
					int newresp = 0;
					// Energy costs 1 + 4 × atackType, so type 0 costs 1 and type 1 costs 5.
					// Respect changes by +2, -1, -5 or -15 for weapons 0 to 3 and by 0 otherwise,
					// doubled while bonus 3 is active: weapon 2 with the bonus subtracts 10.
					if (wepon == 0)
						newresp = 2;
					if (wepon == 1)
						newresp = -1;
					if (wepon == 2)
						newresp = -5;
					if (wepon == 3)
						newresp = -15;
					if(User.getLoggedUser().getBonusesMinutes()[3]>0)newresp*=2;
					newresp += User.getLoggedUser().getRespect();
					User.getLoggedUser().setRespect(newresp);
				}
			}
			
		}

		return resp;
	}


	public static void setFrajer(User frajer) {
		frajernick=frajer.getNick();
		Duels.frajer = frajer;
	}

	public static void setFrajer(String nick) {
		frajernick=nick;
		frajer = new User(nick);
		frajer.loadSmallUser();
	}

	public static void clearList() {
		hitList.clear();

	}

	/**
	 * Space-separated fields: "DA", player code, opponent code, weapon, attack type, target and
	 * password hash; needs both users set.
	 */
	public static JSONObject jebnijMuRequest(int wepon, int atackType,
			int target, int dmgMod) {
		JSONObject o = new JSONObject();
		try {
			o.put("oldrequest", "DA "
					+ User.getLoggedUser().getCode()
					+ " "
					+ frajer.getCode()
					+ " "
					+ wepon
					+ " "
					+ atackType
					+ " "
					+ target
					+ " "
					+ User.getLoggedUser().getHashpass());
			o.put("dmgmod", dmgMod);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return o;
	}

}
