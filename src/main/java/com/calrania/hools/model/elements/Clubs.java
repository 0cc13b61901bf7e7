/*
 * Holds one club's data and the server calls around it. loadClub fetches the club by name with a
 * "GC" command and lets the Loadable base fill the fields. It then loads the club's pacts from the
 * same reply and its districts with a second "DistrictsList" request. pickClub joins the logged
 * user to this club, and declarePakt sends a relation order about another club. Text fields may
 * hold '!' encoded as "&#33;", which several getters decode.
 */
package com.calrania.hools.model.elements;

import android.view.View;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.lists.DzielniaList;
import com.calrania.hools.model.lists.PaktList;
import com.calrania.solen.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Class representing hools clubs
 */
public class Clubs extends Loadable{
	/**
	 * Numeric stats; they stay 0 until load or a setter fills them.
	 */
	int creator_id;				int district_count; 					int max_district_count; 
	int fan_count; 					 		int max_fan_count;						int total_dmg;
	int curent_dmg; 						int points;								int money; 
	int income;								int maxincome;					int able_to_join;
	int match_won, match_lost;				int default_avatar=0; 					public int getDefault_avatar() {
		return default_avatar;
	}

	public void setDefault_avatar(int default_avatar) {
		this.default_avatar = default_avatar;
	}

	/**
	 * Filled by loadDzielnie and handed out by getDzielnie as the same object, so callers holding
	 * it see later reloads.
	 */
	DzielniaList dzielnie=new DzielniaList();
	int championship_position;
	public PaktList getPacts() {
		return pacts;
	}

	public String getPresident_nick() {
		return president_nick;
	}

	/**
	 * Filled from the "pacts" array of the GC reply; getPacts returns this same list.
	 */
	PaktList pacts=new PaktList();
	/**
	 * String fields start as "Error", so a club that was never loaded reports that text from its
	 * getters.
	 */
	String color1="Error";		String color2="Error";                          String color3="Error";
	String name="Error";		String code="Error";                            String description="Error";
	String full_name="Error";	String country="Error";                         String city="Error";
	String creation_date="Error";   
	int clubs_position, last_match_result;
	/**
	 * These start empty rather than "Error".
	 */
	String best_cities="", best_countries="";
	String president_nick=""; String president_code=""; int president_poparcie;

	/*
	 * Default constructor
	 */
	public Clubs(){}
	

	/**
	 * Sends the stored name field rather than getName, so any "&#33;" stays encoded. The x, y and
	 * sid values come from the current location through Mapa. If building the order or reading
	 * "districts" throws JSONException, arr stays null and is still passed to dzielnie.load.
	 */
	void loadDzielnie(){
		JSONObject o=new JSONObject();
		JSONArray arr=null;
		try {
			o.put("order", "DistrictsList");
			o.put("club",name);
			o.put("x",Mapa.getXOfPoint(LocListen.getX()));
			o.put("y",Mapa.getYOfPoint(LocListen.getY()));
			o.put("sid", Mapa.getEstimatedSid(LocListen.getX(),LocListen.getY()));
			JSONHolder resp=Connection.sendMessage(o);
			arr= resp.getObject().getJSONArray("districts");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		dzielnie.load(arr,new Dzielnia());
	}

	public void setPresident_nick(String president_nick) {
		this.president_nick = president_nick;
	}

	public String getPresident_code() {
		return president_code;
	}

	public void setPresident_code(String president_code) {
		this.president_code = president_code;
	}

	public int getPresident_poparcie() {
		return president_poparcie;
	}

	public void setPresident_poparcie(int president_poparcie) {
		this.president_poparcie = president_poparcie;
	}

	public String getBest_cities() {
		return best_cities;
	}

	public void setBest_cities(String best_cities) {

		this.best_cities=best_cities;
	}

	public String getBest_countries() {
		return best_countries;
	}

	public void setBest_countries(String best_countries) {

		this.best_countries=best_countries;
	}

	public int getChampionship_position() {
		return championship_position;
	}

	public void setChampionship_position(int championship_position) {
		this.championship_position = championship_position;
	}

	public String getCity() {
		// Getters for city, country, description, full name and name decode "&#33;" back to '!'.
		// Setters store the text as given, and code and colors are never decoded.
		return city.replace("&#33;","!");
	}

	public String getCode() {
		return code;
	}

	public String getColor1() {
		return color1;
	}

	public String getColor2() {
		return color2;
	}

	public String getColor3() {
		return color3;
	}

	public String getCountry() {
		return country.replace("&#33;","!");
	}

	public String getCreation_date() {
		return creation_date;
	}

	public int getCreator_id() {
		return creator_id;
	}

	public int getCurent_dmg() {
		return curent_dmg;
	}

	public String getDescription(){
		return description.replace("&#33;","!");
	}

	public int getDistrict_count() {
		return district_count;
	}

	public int getFan_count() {
		return fan_count;
	}

	public String getFull_name() {
		return full_name.replace("&#33;","!");
	}

	public int getIncome() {
		return income;
	}
	public int getMax_district_count() {
		return max_district_count;
	}

	public int getMax_fan_count() {
		return max_fan_count;
	}

	public int getMaxincome() {
		return maxincome;
	}

	public int getMoney() {
		return (money);
	}

	public String getName() {
		return name.replace("&#33;","!");
	}

	public int getPoints() {
		return points;
	}

	public int getPosition() {
		return clubs_position;
	}

	public int getTotal_dmg() {
		return total_dmg;
	}

	/**
	 * On status "S" this object becomes the logged user's club. The response is returned so the
	 * caller can read the status either way.
	 */
	public JSONHolder pickClub(){
		JSONObject order = new JSONObject();
		try {
			order.put("order", "PC");
			order.put("clubcode", this.code);
			order.put("user", User.getLoggedUser().getCode());
			order.put("pass", User.getLoggedUser().getHashpass());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONHolder ret=Connection.sendMessage(order);
		if (ret.getString("status").equals("S")) {
			User.getLoggedUser().setMyClub(this);
		}
		return ret;
	}

	/**
	 * A name that is empty after trimming returns false with no request. '!' is sent as "&#33;"
	 * like other outgoing text.
	 */
	public boolean loadClub(String clubName){
		if(clubName.trim().length()==0)return false;
		JSONHolder resp=Connection.sendMessage("GC "+clubName.replace("!", "&#33;"));
		// On "F" nothing is loaded, so the fields keep their previous values.
		if (resp.getString("status").equals("F")) {
			Logger.putLocError("nie wczytano" + resp);
			return false;
		} else {
			// loadDzielnie reads whatever the name field holds after load(...) has run, so the
			// order of these steps matters.
			load(resp.getObject());
			JSONArray pactsarr = null;
			try {
				// A reply without "pacts" leaves pactsarr null, which is still handed to
				// pacts.load.
				pactsarr = resp.getObject().getJSONArray("pacts");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pacts.load(pactsarr,new Pakt());
			// This is a second round trip, so a successful loadClub makes two requests.
			loadDzielnie();
			
			return true;
		}

	}

	public DzielniaList getDzielnie() {
		return dzielnie;
	}

	public int getMatch_won() {
		return match_won;
	}

	public void setMatch_won(int match_won) {
		this.match_won = match_won;
	}

	public int getMatch_lost() {
		return match_lost;
	}

	public void setMatch_lost(int match_lost) {
		this.match_lost = match_lost;
	}

	public void setLast_match_result(int last_match_result) {
		this.last_match_result = last_match_result;
	}

	public int getLast_match_result() {
		return last_match_result;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setColor1(String color1) {
		this.color1 = color1;
	}

	public void setColor2(String color2) {
		this.color2 = color2;
	}

	public void setColor3(String color3) {
		this.color3 = color3;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCreation_date(String creation_date) {
		this.creation_date = creation_date;
	}

	public void setCreator_id(int creator_id) {
		this.creator_id = creator_id;
	}

	public void setCurent_dmg(int curent_dmg) {
		this.curent_dmg = curent_dmg;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistrict_count(int district_count) {
		this.district_count = district_count;
	}

	public void setFan_count(int fan_count) {
		this.fan_count = fan_count;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public void setMax_district_count(int max_district_count) {
		this.max_district_count = max_district_count;
	}

	public void setMax_fan_count(int max_fan_count) {
		this.max_fan_count = max_fan_count;
	}

	public void setMaxincome(int maxincome) {
		this.maxincome = maxincome;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setPosition(int position) {
		this.clubs_position = position;
	}

	public void setTotal_dmg(int total_dmg) {
		this.total_dmg = total_dmg;
	}

	/**
	 * Prints the raw fields, so encoded "&#33;" sequences appear as stored.
	 */
	@Override
	public String toString() {
		return "Club [creator_id=" + creator_id + ", district_count="
				+ district_count + ", max_district_count="
				+ max_district_count + ", fan_count=" + fan_count
				+ ", max_fan_count=" + max_fan_count + ", total_dmg="
				+ total_dmg + ", curent_dmg=" + curent_dmg + ", points="
				+ points + ", money=" + money + ", income=" + income
				+ ", maxincome=" + maxincome + ", color1=" + color1
				+ ", color2=" + color2 + ", color3=" + color3 + ", name="
				+ name + ", code=" + code + ", description=" + description
				+ ", full_name=" + full_name + ", country=" + country
				+ ", city=" + city + ", creation_date=" + creation_date + "]";
	}

	public void updateClub() {

	}


	public int getAbleToJoin() {
		return this.able_to_join;
	}

	/**
	 * The receiver is activeClub.getName(), which is the decoded name. type and isadd are passed
	 * through unchanged, and the server's response is returned without being checked.
	 */
	public JSONHolder declarePakt(Clubs activeClub, int type, int isadd) {
		JSONObject o=new JSONObject();
		try {
			o.put("order","ClubRelation");
			o.put("code",User.getLoggedUser().getCode());
			o.put("pass",User.getLoggedUser().getHashpass());
			o.put("reciever",activeClub.getName());
			o.put("type",type);
			o.put("isadd",isadd);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return Connection.sendMessage(o);
	}

	@Override
	public void fillElemView(View view) {

	}

}
