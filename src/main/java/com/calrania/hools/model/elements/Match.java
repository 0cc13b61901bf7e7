/*
 * Holds one match between two clubs, loaded through the ClubsRelation base, and fills a list row
 * with its status, score and kickoff. load stamps the local clock so getSecodns can age the
 * server's seconds value, and fillElemView reads that aged value to pick status texts and to hide
 * the score. The status wording also depends on whether this exact instance is the current match
 * that MatchList reports for the logged player.
 */
package com.calrania.hools.model.elements;

import android.view.View;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.model.lists.MatchList;

import org.json.JSONObject;

public class Match extends ClubsRelation {
	
	/**
	 * Adds the whole seconds elapsed since load to seconds: with seconds -100 loaded 30 s ago,
	 * -100 - (-30000/1000) gives -70, and integer division drops partial seconds.
	 */
	public long getSecodns() {
		return seconds - (loadtimemils-System.currentTimeMillis())/1000;
	}




	@Override
	public Loadable load(JSONObject e) {
		loadtimemils=System.currentTimeMillis();
		return super.load(e);
	}




	
	int id;
	int home_id;
	int away_id;
	int state;
	int home_dmg;
	int away_dmg;
	int home_districts;
	int away_districts;
	int season;
	int league;
	int kolejka;
	int seconds;
	long loadtimemils;
	String match_day;
	
	
	
	public int getId() {
		return id;
	}




	public int getHome_id() {
		return home_id;
	}




	public int getAway_id() {
		return away_id;
	}




	public int getState() {
		return state;
	}




	public int getHome_dmg() {
		return home_dmg;
	}




	public int getAway_dmg() {
		return away_dmg;
	}




	public int getHome_districts() {
		return home_districts;
	}




	public int getAway_districts() {
		return away_districts;
	}




	public int getSeason() {
		return season;
	}




	public int getLeague() {
		return league;
	}




	public int getKolejka() {
		return kolejka;
	}




	public String getMatch_day() {
		return match_day;
	}




	

	@Override
	public String toString() {
		return "Match [id=" + id + ", home_id=" + home_id + ", away_id="
				+ away_id + ", state=" + state + ", home_dmg=" + home_dmg
				+ ", away_dmg=" + away_dmg + ", home_districts="
				+ home_districts + ", away_districts=" + away_districts
				+ ", season=" + season + ", league=" + league + ", kolejka="
				+ kolejka + ", seconds=" + seconds + ", loadtimemils="
				+ loadtimemils + ", match_day=" + match_day + ", c1_name="
				+ c1_name + ", c1_code=" + c1_code + ", c1_color1=" + c1_color1
				+ ", c1_color2=" + c1_color2 + ", c1_color3=" + c1_color3
				+ ", c2_name=" + c2_name + ", c2_code=" + c2_code
				+ ", c2_color1=" + c2_color1 + ", c2_color2=" + c2_color2
				+ ", c2_color3=" + c2_color3 + "]";
	}




	public static Match getError() {
		return new Match();
	}




	@Override
	public void fillElemView(View v) {
		super.fillElemView(v);
		TextView title=(TextView)v.findViewById(R.id.matchTitle);
		if(title!=null) {
			// Identity comparison, so an equal but separately loaded Match falls to the else
			// branch.
			if(this== MatchList.getLoggedPlayerList().getAktMatch()) {
				if(getAway_districts()==0 && getHome_districts() == 0) {
					// Zero districts on both sides means no result yet; only values strictly
					// between -10800 (three hours) and 0 read as playing now, while zero and
					// positives read as coming soon.
					if(getSecodns() > -3*60*60 && getSecodns()<0) {
						title.setText(R.string.playing_right_now);
					}
					else {
						title.setText(R.string.coming_soon);
					}
				}
				else {
					title.setText(R.string.match_ended);
				}
			}
			else {
				if(getMatch_day()==null) {
					title.setText(R.string.there_is_no_incoming_match);
				}
				else {
					title.setText("");
				}
			}
		}
		TextView points=(TextView)v.findViewById(R.id.points);
		if(points!=null) {
			// The score is hidden only while getSecodns is negative and state is 0.
			if(getSecodns()<0 && getState()==0) {
				points.setText("? : ?");
			}
			else {
				points.setText(getHome_districts() + " : " + getAway_districts());
			}
		}
		TextView day=(TextView)v.findViewById(R.id.date);
		TextView time=(TextView)v.findViewById(R.id.time);
		// match_day needs at least 16 characters: characters 0-9 go to the date view and 11-15 to
		// the time view, and a shorter string throws StringIndexOutOfBoundsException.
		if(day!=null && getMatch_day()!=null) {
			day.setText(getMatch_day().substring(0,10));
		}
		if(time!=null && getMatch_day()!=null) {
			time.setText(getMatch_day().substring(11,16));
		}
		
		
	}




	public void setHome_districts(int home_districts) {
		this.home_districts = home_districts;
	}




	public void setAway_districts(int away_districts) {
		this.away_districts = away_districts;
	}




	public static Match getEmpty() {
		return new Match();
	}




	public void setState(int state) {
		this.state = state;
	}




	
	
	

}
