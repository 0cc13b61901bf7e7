/*
 * Holds matches parsed from a server GMatch reply for a club, with a lazily loaded shared list for
 * the logged-in user's club and a shared list of last matches that starts empty.
 */
package com.calrania.hools.model.lists;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.elements.Match;
import com.calrania.hools.model.elements.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchList {

	ArrayList<Match> matches;

	public static MatchList lastMatches;
	public static MatchList loggedPlayersList;


	public MatchList() {
		matches = new ArrayList<Match>();
	}
	
	public static MatchList getLoggedPlayerList(){
		if(loggedPlayersList==null){
			loggedPlayersList=new MatchList();
			loggedPlayersList.loadMatches(User.getLoggedUser().getMyClub().getName());
		}
		return loggedPlayersList;
	}

	/**
	 * Appends each object of the matches array without clearing earlier entries.
	 */
	void loadMatches(JSONObject wiadomosc) {
		int i;
		try {
			for (i = 0; i < wiadomosc.getJSONArray("matches").length(); i++) {
				Match tmp=new Match();
				tmp.load(wiadomosc.getJSONArray("matches").getJSONObject(i));
				matches.add(tmp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void loadMatches(String clubname) {
		JSONObject order = new JSONObject();
		JSONHolder resp = null;
		try {
			order.put("order", "GMatch");
			order.put("clubcode", clubname);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		resp = Connection.sendMessage(order);
		loadMatches(resp.getObject());

	}

	public ArrayList<Match> getMatches() {
		return matches;
	}

	public void setMatches(ArrayList<Match> matches) {
		this.matches = matches;
	}

	/**
	 * Picks, among matches with negative seconds, the one closest to zero, starting from the first
	 * match: seconds [-50, -10, 30] give index 1. A first match with non-negative seconds is
	 * returned, since no negative value exceeds it; an empty list gives Match.getEmpty().
	 */
	public Match getAktMatch() {
		Match ret;
		int minind = 0;
		if (matches.size() == 0)
			ret = Match.getEmpty();
		else {
			for (int i = 0; i < matches.size(); i++) {
				if (matches.get(i).getSecodns() < 0 && (matches.get(i).getSecodns()>matches.get(minind).getSecodns()))
					minind = i;
			}
			if (matches.size() > 0)
				ret = matches.get(minind);
			else
				ret = Match.getError();
		}
		return ret;
	}

	/**
	 * Replaces the shared list with one freshly loaded for the current club, whereas
	 * getLoggedPlayerList loads only once.
	 */
	public static void reloadList() {
		loggedPlayersList = new MatchList();
		loggedPlayersList.loadMatches(User.getLoggedUser().getMyClub().getName());
	}

	public static MatchList getClubList(String str) {
		MatchList ret = new MatchList();
		ret.loadMatches(str);
		return ret;
	}

	public static MatchList getLastMatches() {
		if (lastMatches == null) {
			lastMatches = new MatchList();
		}
		return lastMatches;
	}

}
