/*
 * Models one map cell, identified by longitude, latitude and sid, as a Loadable. It holds the
 * owner, conqueror, wall, value and colour data, works out the energy, money and super-money costs
 * from the player's current position, and binds all of it into a detail view with attack, defend
 * and focus buttons. Cell data comes either from reload(), which sends a GD request and splits a
 * '!'-separated reply, or from the setEmpty/setError placeholders. getDzielnia keeps a static set
 * so each coordinate-and-sid triple maps to one shared object. Costs are read live from LocListen
 * and Mapa unless blockCosts() has taken a snapshot of them.
 */
package com.calrania.hools.model.elements;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.BoxOfDzielnia;
import com.calrania.hools.model.GroupOfDzielnia;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.HoolMap;
import com.calrania.hools.view.MainMapView;
import com.calrania.hools.view.PopupFactory;
import com.calrania.hools.view.SolenSettings;
import com.calrania.hools.view.extras.ButtonFlyInAnimator;
import com.calrania.solen.Extra;
import com.calrania.solen.Extras;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class Dzielnia extends Loadable {
	String code = "0";
	String color1 = "0000ff";
	String color2 = "ff0000";
	String color3="ffffff";
	String fanscode = "default";
	String name = "";
	String owner_name = "";
	String conqueror_login = "";
	String conquerDate="";
	String owner_code = "default";
	String city;
	String country;
	String region;
	
	
	int conqueror_id;
	int default_avatar;
	int longitude;
    int latitude;
    String mainColor;
	int attacks_taken;
	int sid;
	int value;
	int wall;
	int owner_id;
	int bonus_value;
	
	/**
	 * refreshed is only set and read through its accessors; lastTimeReloaded holds the time in
	 * milliseconds that reload() uses to throttle requests.
	 */
	boolean refreshed = false;
	long lastTimeReloaded = 0;
	private float iconScale = 1.0f;
	
	ArrayList<Building> buildings = new ArrayList<Building>();
	/**
	 * costsBlocked and the three cached costs are written only by blockCosts(true). While the flag
	 * is set, the cost getters return these snapshots instead of recomputing from the player's
	 * position.
	 */
	boolean costsBlocked = false;
	int baseEngCost,moneyCost,superMoneyCost;
	private BoxOfDzielnia boxOfDzielnia;
	
	
	
	public String getRegion() {
		return region;
	}

	public String getColor1() {
		return color1;
	}

	public void setColor1(String color1) {
		this.color1 = color1;
	}

	public String getColor2() {
		return color2;
	}

	public void setColor2(String color2) {
		this.color2 = color2;
	}

	public String getColor3() {
		return color3;
	}

	public void setColor3(String color3) {
		this.color3 = color3;
	}

	public String getFanscode() {
		return fanscode;
	}

	public void setFanscode(String fanscode) {
		this.fanscode = fanscode;
	}

	public String getCountry() {
		return country;
	}
	

	public int getDefault_avatar() {
		return default_avatar;
	}

	public void setDefault_avatar(int default_avatar) {
		this.default_avatar = default_avatar;
	}

	public int getBonus_value() {
		return bonus_value;
	}

	public void setBonus_value(int bonus_value) {
		this.bonus_value = bonus_value;
	}

	public ArrayList<Building> getBuildings() {
		return buildings;
	}

	public void setBuildings(ArrayList<Building> buildings) {
		this.buildings = buildings;
	}

	// sid zaraz po X i Y
	public Dzielnia(int x, int y, int sid){
		setLongitude(x);
		setLatitude(y);
		setSid(sid);
		// Uses 960, so a cell created through getDzielnia starts with value 960/8 = 120 until
		// reload() replaces it. getEmpty(x,y,sid) passes 0 and setEmpty() passes 80, which gives
		// value 10.
		setEmpty(960);
  
	}

	public Dzielnia() {
	}

	/**
	 * Keeping the box given here lets getBoxOfDzielnia skip its search through the atlas.
	 */
	public Dzielnia(BoxOfDzielnia boxOfDzielnia) {
		this.boxOfDzielnia = boxOfDzielnia;
	}

	/**
	 * Builds a placeholder with value 0 that is not added to the shared instances set, so
	 * getDzielnia never returns it.
	 */
	public static Dzielnia getEmpty(int x,int y,int sid){
		return getEmpty(0,x,y,sid);
	}
	public static Dzielnia getEmpty(int sumrozmiar,int x,int y,int sid){
		Dzielnia ret = new Dzielnia();
		ret.setEmpty(sumrozmiar);
		ret.sid=sid;
		ret.longitude=x;
		ret.latitude=y;
		return ret;
	}
	
	public void setEmpty() {
		setEmpty(80);	
	}
	
	/**
	 * Resets the cell to an unowned placeholder: owner and conqueror names come from string
	 * resources, wall is 10, the date is "-" and value is sumrozmiar/8 with integer division (80
	 * gives 10, 7 gives 0). Coordinates, sid, colours, owner_code and attacks_taken are left as
	 * they were.
	 */
	public void setEmpty(int sumrozmiar) {
		
		setCode("0");
		setMainColor("0");
		setOwner_name(Game.getString(R.string.police));
		setCode("0");
		setConqueror_login(Game.getString(R.string.srg_ochara));
		setWall(10);
		setName("");
		setConquerDate("-");
		
		setValue(sumrozmiar/8);
	}
	
	/**
	 * Works like setEmpty but uses error strings with wall and value set to 0, so the view shows
	 * the error text instead of stale numbers.
	 */
	public void setError(){
		setCode("0");
		setMainColor("0");
		setOwner_name(Game.getString(R.string.error));
		setCode("0");
		setConqueror_login(Game.getString(R.string.error));
		setWall(0);
		setName(Game.getString(R.string.error));
		setConquerDate("-");
		setValue(0);
	}
	
	/**
	 * name and value are written directly, without the setters.
	 */
	public void setDzielnia(int x,int y,int sid,int wall,String owner,String ktozajal,String name,int value,String date,int attacks_taken){
		setLongitude(x);
		setLatitude(y);
		setSid(sid);
		setWall(wall);
		setOwner_name(owner);
		setConqueror_login(ktozajal);
		this.name=name;
		this.value=value;
		// Keeps characters 2 through 9 of date, so date must hold at least 10 characters or
		// substring throws StringIndexOutOfBoundsException.
		conquerDate=date.substring(2, 10);
		this.attacks_taken=attacks_taken;
	}
	
	
	
	public int getAttacks_taken() {
		return attacks_taken;
	}
	public void setAttacks_taken(int attacks_taken) {
		this.attacks_taken = attacks_taken;
	}
	public String getCode(){
		return code;
	}
	
    public String getConquerDate() {
		return conquerDate;
	}
	public int getConqueror_id() {
		return conqueror_id;
	}
	public String getConqueror_login() {
		// reload() splits the server reply on '!', so names arrive with '!' encoded as &#33; and
		// are decoded only when read.
		return conqueror_login.replace("&#33;", "!");
	}
	/**
	 * Total is base + crime rate + 2 per attack taken; for example base 30, crime 5 and 3 attacks
	 * give 41. A longitude of 0 or below uses the stadium crime rate. While costs are blocked only
	 * the base comes from the snapshot: crime and attacks_taken are still read live.
	 */
	public int getEngCost(){
    	
    	int crime = longitude>0?User.getLoggedUser().getCrime_rate():
    		User.getLoggedUser().getStadium_crime_rate();
    	
    	if(costsBlocked)
    		return baseEngCost+crime+attacks_taken*2;
    	return getBaseEngCost()+crime+attacks_taken*2;
    }
    
    /**
     * Chooses by case: 10 for a negative longitude, 25 for the fixed point, 20 when the player's
     * own cell (LocListen converted through Mapa) is this cell but the sid differs from
     * Mapa.getAktDzielnia(), 10 when the sid matches too, and 30 for any other cell.
     */
    public int getBaseEngCost(){
    	if(longitude < 0)
    		return 10;
     	if(longitude == Mapa.getXOfPoint(18.577165603637695) && latitude == Mapa.getYOfPoint(-33.961727142333984))
     		return 25;
     	Dzielnia akt = Mapa.getAktDzielnia();
		if(Mapa.getXOfPoint(LocListen.getX())==longitude && Mapa.getYOfPoint(LocListen.getY())==latitude){
			if(akt.sid == sid) return 10; else return 20;
		}
		return 30;    	
    }
	public int getLatitude() {
		return latitude;
	}
	public int getLongitude() {
		return longitude;
	}
	
	/**
	 * A missing colour is logged together with the sid, and "0" is returned so callers never
	 * receive null.
	 */
	public String getMainColor() {
		if(mainColor==null){
			Logger.putLocError("null color"+sid);
			return "0";
		}
		return mainColor; 
	}
	
	/**
	 * Returns 0 for a negative longitude or the fixed point and 1000 for any cell other than the
	 * player's. In the player's cell, it treats sid-1 as row /16 and column %16 and compares this
	 * sid with the one estimated from the player's position. A row-plus-column distance of 3 or
	 * more costs 100, anything less costs 0. For example, estimated sid 1 (row 0, column 0)
	 * against sid 20 (row 1, column 3) gives 1+3 = 4, so the cost is 100.
	 */
	public int getMoneyCost() {
		
		if(costsBlocked)
			return moneyCost;
		if(longitude < 0)
    		return 0;
     	if(longitude == Mapa.getXOfPoint(18.577165603637695) && latitude == Mapa.getYOfPoint(-33.961727142333984))
     		return 0;
     	
     	int aktsid = Mapa.getEstimatedSid(LocListen.getX(), LocListen.getY());
     	if(Mapa.getXOfPoint(LocListen.getX())==longitude && Mapa.getYOfPoint(LocListen.getY())==latitude){
     		if(Math.abs((aktsid-1)/16 - (sid-1)/16) + Math.abs((aktsid-1)%16 - (sid-1)%16)>=3)  
    			return 100; 
     		return 0;
     	}
     else
			return 1000; 
	}
	public String getName() {
		return name.replace("&#33;", "!");
	}
	public String getOwner_code() {
		return owner_code;
	}
	public int getOwner_id() {
		return owner_id;
	}

	public String getOwner_name() {
		return owner_name.replace("&#33;", "!");
	}

	public int getSid() {
		return sid;
	}

	/**
	 * odl is the squared cell distance between the player's cell and this one. It costs 5 above
	 * 10, 1 above 2, and 0 otherwise. Three cells east and one north gives 9+1 = 10, which costs
	 * 1; three east and two north gives 13, which costs 5.
	 */
	public int getSuperMoneyCost() {
		if(costsBlocked)
			return superMoneyCost;
		if(longitude < 0)
    			return 0;
     	if(longitude == Mapa.getXOfPoint(18.577165603637695) && latitude == Mapa.getYOfPoint(-33.961727142333984))
     			return 0;
     	int odl = (Mapa.getXOfPoint(LocListen.getX()) - longitude) * (Mapa.getXOfPoint(LocListen.getX()) - longitude) + (Mapa.getYOfPoint(LocListen.getY()) - latitude)*(Mapa.getYOfPoint(LocListen.getY()) - latitude);
         if(odl > 10)return 5;
         if(odl > 2)return 1;
         return 0; 
     
	}
	public int getValue() {
		return value;
	}
	public int getWall() {
		return wall;
	}
	
	/**
	 * Returns 1 only for the same fixed map point that the cost methods price separately, and 0
	 * for every other cell.
	 */
	public int originType(){
		if (getLongitude() == Mapa.getXOfPoint(18.577165603637695) && getLatitude() == Mapa.getYOfPoint(-33.961727142333984)){
			return 1;
		}
		return 0;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setConquerDate(String conquerDate) {
		this.conquerDate = conquerDate;
	}
	
	public void setConqueror_id(int conqueror_id) {
		this.conqueror_id = conqueror_id;
	}
	
	public void setConqueror_login(String conqueror_login) {
		this.conqueror_login = conqueror_login;
	}
	
	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}
	
	public void setMainColor(String mainColor) {
		this.mainColor = mainColor;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setOwner_code(String owner_code) {
		this.owner_code = owner_code;
	}
	
	
	public void setOwner_id(int owner_id) {
		this.owner_id = owner_id;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setValue(int value) {
		this.value = value;
	}
	



	public void setWall(int wall) {
		this.wall = wall;
	}

	/**
	 * A call within 3000 ms of the previous one returns at once without a request. The timestamp
	 * is stored before sending, so a failed request also starts the wait.
	 */
	public void reload() {
		
		if(System.currentTimeMillis()-lastTimeReloaded<3000)
			return;
		
		lastTimeReloaded=System.currentTimeMillis();
		JSONHolder resp = Connection.sendMessage("GD " + longitude + " " + latitude +" "+ sid + " " + User.getLoggedUser().getCode());
		// A status of "F" turns the cell into the error placeholder, and an old-style reply of
		// "SE" turns it into an empty placeholder with value 10.
		if(resp.getString("status").equals("F")){
			Logger.putLocError("nie wczytano"+resp);
			setError();
		} else
			if (resp.getString("oldresponse").equals("SE")){
				setEmpty();
		}
		else {
			// Drops the first character and splits the rest on '!' into wall, owner, conqueror,
			// name, value, date and attacks_taken, in that order. Fewer than seven parts, or
			// non-numeric text in parts 0, 4 or 6, throws out of reload().
			String[] parts = resp.getString("oldresponse").substring(1).split("!");
			setDzielnia(longitude,latitude,sid,Integer.parseInt(parts[0]),parts[1],parts[2],parts[3],Integer.parseInt(parts[4]), parts[5], Integer.parseInt(parts[6]));
		}
    }

	public void blockCosts(){
    	blockCosts(true);
    }
    
	/**
	 * All three costs are computed before costsBlocked is set, because once the flag is true the
	 * getters return the old snapshot. blockCosts(false) only clears the flag and leaves the
	 * cached numbers in place.
	 */
	public void blockCosts(boolean block){
    	
    	if(block)
    	{
    		baseEngCost = getBaseEngCost();
    		moneyCost = getMoneyCost();
    		superMoneyCost = getSuperMoneyCost();
    	}
    	costsBlocked = block;
    }

	/**
	 * Static, created lazily on first lookup and shared by every caller. Entries are never removed
	 * here.
	 */
	static HashSet<Dzielnia> instances;
	
	/**
	 * Finds a cell by a linear scan over coordinates and sid. A miss creates a placeholder through
	 * the three-argument constructor and stores it, so later calls with the same triple get the
	 * same object.
	 */
	public static Dzielnia getDzielnia(int x,int y,int sid) {
		if(instances==null){
			instances=new HashSet<>();
		}
		else{
			for (Dzielnia ret : instances) {
				if(ret.longitude==x && ret.latitude==y && ret.sid==sid)
					return ret;
			}
		}
		Dzielnia ret = new Dzielnia(x,y, sid);
		instances.add(ret);
		return ret;
	}
	
	/**
	 * Replaces the reflective fill from Loadable with explicit widget binding. The logo is first
	 * requested from AvatarFactory and then set to a fixed icon: the champ icon for the fixed
	 * point, the colour hood icon when the money cost is 100 or less, and the grey one otherwise.
	 * Each cost row is hidden with GONE when its cost is 0.
	 */
	@Override
	public void fillElemView(View view) {
		
		TextView valueAkt =(TextView) view.findViewById(R.id.DislChoValTVV);
		TextView xAkt = (TextView) view.findViewById(R.id.DisChoXTVV);
		TextView yAkt = (TextView) view.findViewById(R.id.DisChoYTVV);
		TextView sidAkt =(TextView) view.findViewById(R.id.DisChoSidTVV) ;
		final TextView murAkt=(TextView)view.findViewById(R.id.DisChoWalTVV) ;
		TextView ownAkt=(TextView)view.findViewById(R.id.DisChoOwnTVV) ;
		TextView captAkt=(TextView)view.findViewById(R.id.DisChoCapTVV) ;
		TextView distName=(TextView)view.findViewById(R.id.ChosenDistName) ;
		LinearLayout nameLayout=(LinearLayout)view.findViewById(R.id.ChoDisName);
		ImageView logo=(ImageView)view.findViewById(R.id.ChoDisClubLogoIV);
		
		
		
		valueAkt.setText(Integer.toString(value));
		
		AvatarFactory.getClubAvatar(getOwner_code(),logo); 
		xAkt.setText(Integer.toString(getLongitude()));
		yAkt.setText(Integer.toString(getLatitude()));
		sidAkt.setText(Integer.toString(getSid()));
		
		murAkt.setText(Integer.toString(getWall()));
		
		captAkt.setText(getConqueror_login());
		
		// The city-region row is made visible only for a non-empty region with positive latitude;
		// it is never hidden in this method.
		if (getRegion()!=null && !getRegion().equals("") && this.getLatitude()>0){
			nameLayout.setVisibility(View.VISIBLE);
			distName.setText(getCity()+"-"+getRegion());

		}
		if(longitude == Mapa.getXOfPoint(18.577165603637695) && latitude == Mapa.getYOfPoint(-33.961727142333984))
     		logo.setImageResource(R.drawable.icon_menu_champ_bw);    	
     	else if(getMoneyCost()<=100)
     		logo.setImageResource(R.drawable.icon_menu_hood);
     	else
     		logo.setImageResource(R.drawable.icon_menu_hood_bw);

		
		RelativeLayout costEng=(RelativeLayout) view.findViewById(R.id.MainCostEng);
		
		if(getEngCost()!=0){
			TextView costEngValue =( TextView) costEng.findViewById(R.id.CostMoney);
			costEngValue.setText(Integer.toString(getEngCost()));
			ImageView costEngIcon=( ImageView) costEng.findViewById(R.id.CostIV);
			costEngIcon.setImageResource(R.drawable.lightingbolt);
	    }
		else{
			costEng.setVisibility(View.GONE);
		}
		
		RelativeLayout costMoney1=(RelativeLayout) view.findViewById(R.id.MainCostMoney1);
		if(getSuperMoneyCost()!=0){
			TextView costMoneyValue1 =( TextView) costMoney1.findViewById(R.id.CostMoney);
			costMoneyValue1.setText(Integer.toString(getSuperMoneyCost()));
			ImageView costMoneyIcon1=( ImageView) costMoney1.findViewById(R.id.CostIV);
			costMoneyIcon1.setImageResource(R.drawable.mic_picoin);
			
		}
		else{
			costMoney1.setVisibility(View.GONE);
		}
		
		
		RelativeLayout costMoney=(RelativeLayout) view.findViewById(R.id.MainCostMoney);
		
		
		
		if(getMoneyCost()!=0){
			TextView costMoneyValue =( TextView) costMoney.findViewById(R.id.CostMoney);
			costMoneyValue.setText(Integer.toString(getMoneyCost()));
			ImageView costMoneyIcon=( ImageView) costMoney.findViewById(R.id.CostIV);
			costMoneyIcon.setImageResource(R.drawable.mic_money);
			
		}
		else{
			costMoney.setVisibility(View.GONE);
		}
	
	
	
	
	
		final Button actions = (Button) view.findViewById(R.id.eMbutton3);
		
		// The buttons are wired only when the inflated layout contains the actions button.
		if (actions != null){
			
			final Button butAtakuj = (Button) view.findViewById(R.id.eMbutton1);
			final Button butBron = (Button) view.findViewById(R.id.eMButton4);
			final Button focusButton = (Button) view.findViewById(R.id.eMbutton2);
			final View butony = view.findViewById(R.id.elemDistrictActionButtonsLL);
			
			
	    	actions.setOnClickListener(new View.OnClickListener() {
								
				@Override
				public void onClick(View v) {
						
					
					ButtonFlyInAnimator flyin = new ButtonFlyInAnimator(actions,butony,butAtakuj,butBron,focusButton);
					flyin.animate((Activity)v.getContext());
					
				}
			});
			
			// Attack is disabled for the player's own club; defend is disabled when the owner name
			// equals "Police" or the latitude is negative. All other owners get both buttons.
			if(getOwner_name().equals(User.getLoggedUser().getClub_name())) {
		    	butAtakuj.setEnabled(false);
		    	butBron.setEnabled(true);
	    	}
	    	else if(getOwner_name().equals("Police") || getLatitude() < 0) {
	    		butAtakuj.setEnabled(true);
	    		butBron.setEnabled(false);
	    	}
	    	else{
	    		butAtakuj.setEnabled(true);
	    		butBron.setEnabled(true);
	    	}
			// Casts the context to HoolActivityWithMenu, so a view hosted by any other activity
			// throws ClassCastException. The wall text is refreshed after the action runs.
			butAtakuj.setOnClickListener(new View.OnClickListener() { 
		        public void onClick(View v) {    
		        	Navigation.registerClick(new Navigation.Click(v.getId()));
		        	((HoolActivityWithMenu)v.getContext()).districtAttackDefence(true, new GroupOfDzielnia(Dzielnia.this, 1),view,1);
                    murAkt.setText(Integer.toString(getWall()));
		        }});
           
            
            //Button bron
    		butBron.setOnClickListener(new View.OnClickListener() { 
	            public void onClick(View v) {    
	            	// warn before def
                    if(SolenSettings.getOption("warnbeforedefendingenemy") == 0 && !getOwner_name().equals(User.getLoggedUser().getClub_name())){
                    	
                        PopupFactory.getWarnDefend((HoolActivityWithMenu)v.getContext(),Dzielnia.this,view).show();
                    }
                    else{
                          ((HoolActivityWithMenu)v.getContext()).districtAttackDefence(false, new GroupOfDzielnia(Dzielnia.this, 1),view,1);
                          murAkt.setText(Integer.toString(getWall()));
                    }
                    
	                Navigation.registerClick(new Navigation.Click(v.getId()));

		        }});  
			focusButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Offsets the focus point inside the cell by sid: the column (sid-1)%16 times
					// 0.010416667 in longitude, and (1-sid)/16 (truncated toward zero) times
					// 0.0052083335 in latitude. For example, sid 20 gives +0.03125 and
					// -0.0052083335.
					Mapa.setFocPoint((float) Mapa.getLongitudeOfPoint(longitude)+((sid-1) % 16)*0.010416667f, (float) Mapa.getLatitudeOfPoint(latitude)+((1-sid) / 16)*0.0052083335f);
			        // Stores the cell in HoolMap before jumping to HOOD_GPS with focus=1. The
			        // boolean passed to the jump depends on whether the current screen is
			        // MainMapView.
			        HoolMap.setMojadzielnia(Dzielnia.this);
			        if(view.getContext() instanceof MainMapView){
			        	Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS,(SolenActivity)view.getContext(),false,1,new Extras(new Extra("focus",1)));
			        }
			        else
			        	Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS,(SolenActivity)view.getContext(),true,1,new Extras(new Extra("focus",1)));
				}
			});
		}
	}
	
	
	public String getCity() {
		return city;
	}
	
	
	public float getIconScale() {
		return iconScale;
	}

	public void setIconScale(float iconScale) {
		this.iconScale = iconScale;
	}

	public Dzielnia[] getDzielniasInRange(int range) {
		return new Dzielnia[]{this};
	}
	
	/**
	 * Looked up lazily by matching x and y against Mapa.getAtlas(). When several boxes match, the
	 * last one is kept. When none match, null is returned and the search runs again on the next
	 * call.
	 */
	public BoxOfDzielnia getBoxOfDzielnia() {
	
		if(boxOfDzielnia==null){
			for(BoxOfDzielnia box: Mapa.getAtlas()){
				if(box.getX()==longitude && box.getY() == latitude)
					boxOfDzielnia=box;
			}
		}
		return boxOfDzielnia;
	}

	public void setRefreshed(boolean refreshed) {
		this.refreshed = refreshed;
	}

	public boolean isRefreshed() {
		return refreshed;
	}
	
	
}
