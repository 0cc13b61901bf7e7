/*
 * Holds a list of User entries fetched from the server and lets callers search, copy and remove
 * them by nick. A request is built from three fields, the user code, club and search phrase, all
 * "0" by default, and sent through Connection. The '!'-separated reply is parsed into six-field
 * records that replace the list. Two shared empty instances and a lazily loaded logged-in list are
 * kept as statics.
 */
package com.calrania.hools.model.lists;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayersList {
	public static PlayersList top = new PlayersList();
	public static PlayersList basic = new PlayersList();

	private static PlayersList loggedIn;

	/**
	 * Built on the first call from the logged user's code, club "0" and search "loggedin", and
	 * loaded at once. Later calls return the cached list without reloading, and the logged user
	 * must exist on that first call.
	 */
	public static PlayersList getLoggedIn() {
		if (loggedIn == null) {
			loggedIn = new PlayersList(User.getLoggedUser().getCode(), "0",
					"loggedin");
			loggedIn.loadFrajers();
		}
		return loggedIn;
	}

	private ArrayList<User> frajers = new ArrayList<User>();
	private String hoolCode = "0";
	private String searchFrase = "0";
	private String fromClub = "0";

	public PlayersList() {

	}

	public PlayersList(String usercode) {
		hoolCode = usercode;
	}

	public PlayersList(String usercode, String fromClub) {
		hoolCode = usercode;
		this.fromClub = fromClub;
	}

	public PlayersList(String usercode, String fromClub, String search) {
		hoolCode = usercode;
		this.searchFrase = search;
		this.fromClub = fromClub;

	}

	public boolean hasPlayer(String nick) {
		for (User u : getFrajers()) {
			if (u.getNick().equals(nick))
				return true;
		}
		return false;
	}

	public ArrayList<User> getFrajers() {
		return frajers;
	}

	public ArrayList<User> getFrajers(ArrayList<User> list) {
		return getFrajers(list, 0, frajers.size());
	}

	/**
	 * Clears list and copies entries from index from up to, but not including, to, stopping at the
	 * end of the data: from 1 to 10 on 3 entries copies indexes 1 and 2. A null list is left
	 * alone, and the internal list is returned rather than the copy.
	 */
	public ArrayList<User> getFrajers(ArrayList<User> list, int from, int to) {
		if (list != null) {
			list.clear();
			for (int i = from; i < to && i < frajers.size(); i++) {
				list.add(frajers.get(i));
			}
		}
		return frajers;
	}

	public String getFromClub() {
		return fromClub;
	}

	public String getSearchFrase() {
		return searchFrase;
	}

	/**
	 * With the default fields the old-style request reads "DL 0!0!0".
	 */
	public JSONObject loadFrajersRequest() {
		JSONObject req = new JSONObject();
		try {
			// '!' separates fields, so any '!' in club or search is sent as "&#33;": club "A!B"
			// goes as "A&#33;B".
			req.put("oldrequest", "DL " + hoolCode + "!"
					+ fromClub.replace("!", "&#33;") + "!"
					+ searchFrase.replace("!", "&#33;"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}

	public boolean loadFrajers() {
		Logger.putLocError("frajer list load frajesr");
		JSONHolder resp = Connection.sendMessage(loadFrajersRequest());
		return loadFrajers(resp);
	}

	/**
	 * Drops the first two characters of oldresponse and splits on '!' into records of nick, level,
	 * club and three colors; "xxbob!3!Reds!111111!222222!333333R1" yields user bob at level 3 in
	 * club Reds, with third color 333333 and club code R1. A status of F or fewer than six parts
	 * leaves the list empty and returns false, while fewer than 26 parts is only logged. After a
	 * cut-off record, the records read before it stay in the list.
	 */
	public boolean loadFrajers(JSONHolder resp) {
		boolean result = false;
		frajers.clear();
		if (resp.getString("status").equals("F")) {
			Logger.putLocError("nie wczytano" + resp);
		} else {
			String[] parts = resp.getString("oldresponse").substring(2)
					.split("!");
			if (parts.length < 26) {
				Logger.putLocError("pakiet za krótki" + resp);
			}
			if (parts.length >= 6) {
				int i = 0;
				while (true) {
					if (i >= parts.length)
						break;

					// an incomplete record makes the whole load fail
					String nick = parts[i];
					i++;
					if (i >= parts.length)
						return result;
					String level = parts[i];
					i++;
					if (i >= parts.length)
						return result;
					String club = parts[i];
					i++;
					if (i >= parts.length)
						return result;
					String color1 = parts[i];
					i++;
					if (i >= parts.length)
						return result;
					String color2 = parts[i];
					i++;
					if (i >= parts.length)
						return result;
					String color3 = parts[i];
					i++;
					User u = new User(nick);
					u.setNick(nick);
					u.setLevel(Integer.parseInt(level));
					u.setMyClub(new Clubs());

					// A 16-character value starting with '#' is stored as the user's code instead
					// of a club name, and the club is then left unnamed.
					if (club.charAt(0) == '#' && club.length() == 16)
						u.setCode(club);
					else {
						u.setClub_name(club);
						u.getMyClub().setName(club);
					}
					u.getMyClub().setColor1(color1);
					u.getMyClub().setColor2(color2);
					u.getMyClub().setColor3(color3.substring(0, 6));
					u.getMyClub().setCode(color3.substring(6));
					frajers.add(u);
				}
				result = true;
			} else
				Logger.putLocError("nawet nie ma co ratować" + resp);

		}
		return result;

	}

	public void setFromClub(String fromClub) {
		this.fromClub = fromClub;
	}

	public void setSearchFrase(String searchFrase) {
		this.searchFrase = searchFrase;
	}

	public void remove(User frajer) {
		for (User p : frajers) {
			if (p.getNick().equals(frajer.getNick())) {
				frajers.remove(p);
				break;
			}
		}

	}

	public boolean isEmpty() {
		return frajers == null || frajers.isEmpty()
				|| frajers.get(0).isDummy();
	}

	public void setFrajers(ArrayList<User> frajers) {
		this.frajers = frajers;
	}

	public boolean hasFrajer(String nick) {
		for (User u : frajers) {
			if (u.getNick().equals(nick))
				return true;
		}
		return false;
	}

	public User getFrajer(String nick) {
		for (User u : frajers) {
			if (u.getNick().equals(nick))
				return u;
		}
		return null;
	}

}
