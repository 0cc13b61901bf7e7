/*
 * Holds one player's profile and stats and runs the account requests tied to them: authorize,
 * load, register, quick-register, upgrade, train, level-up and currency exchanges, each sent
 * through Connection and judged by its "status" field. The static loggedUser is the shared
 * session: login, unsafeLogin, quickRegister and logFake replace it, upgradeUser replaces it
 * through login, logout clears it, and getLoggedUser logs in lazily from preferenceUser and
 * preferencePass. Hashing comes first, because authorize or fillHashPass fills hashpass, which
 * loadUserRequest and many later commands include. loadUser hands the reply to the inherited load,
 * rebuilds equipment, the club and the plecys list, then loadBonuses fills the four bonus timers.
 */
package com.calrania.hools.model.elements;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.Equipment;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.lists.DzielniaList;
import com.calrania.hools.view.PopupFactory;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends Loadable{
/**
 * Rebuilt on every loadUser from the reply's "plecys" array; each entry is a bare User carrying
 * only a nick.
 */
ArrayList<User> plecys = new ArrayList<User>();


	DzielniaList dzielnie = new DzielniaList();
	/**
	 * Set only by givePoparcie after the server answers "S"; starts empty.
	 */
	String popierany = "";
	int poparcie;
	public ArrayList<User> getPlecys() {
	return plecys;
}

public int getPlecysbonus() {
	return plecysbonus;
}

public int getPoparcie() {
	return poparcie;
}

public String getPopierany() {
	return popierany;
}

int plecysbonus;
int stopienwyzwania;
public int getStopienwyzwania() {
	return stopienwyzwania;
}

int facebook_bonus_taken;

public int getFacebook_bonus_taken() {
	return facebook_bonus_taken;
}
/**
 * Defaults to 1 until setShowAds changes it; turnAdsOff only sends the request and does not touch
 * this value.
 */
int	ad_showing = 1;
	public int getShowAds() {
	return ad_showing;
}

	int stadium_crime_rate;
	public int getStadium_crime_rate() {
	return stadium_crime_rate;
}

public void setStadium_crime_rate(int stadium_crime_rate) {
	this.stadium_crime_rate = stadium_crime_rate;
}
	int last_match_result;
	public int getLast_match_result() {
	return last_match_result;
}

int crime_rate;
	public int getCrime_rate() {
	return crime_rate;
}

public void setCrime_rate(int crime_rate) {
	this.crime_rate = crime_rate;
}
	Clubs myClub = null;
	/**
	 * Four slots filled by loadBonuses from "bonus1" to "bonus4", clamped so none is negative.
	 */
	long[] bonusesMinutes = new long[4];
	int bonuses_taken;
	ArrayList <Achivment> achivments = new ArrayList<Achivment>();
	int expirience;
	private boolean auth = false;
	int attack;
	int current_attack;
	
	int defence;
	int current_defence;
	
	int hp;
	
	int maxhp;
	int current_maxhp;
	
	int max_dmg;
	int total_dmg;
	
	int energy;
	int max_energy;
	int current_max_energy;
	
	int payout;
	
	int id_clubs;
	int id;
	int money;
	int supermoney;
	int strength;
	int current_strength;
	int dodge;
	int current_dodge;
	int points;
	int ref_user_id;
	int level;
	int club_deserts;
	int respect;
	int base_respect;
	int attack_street;
	int defence_street;
	int attack_fist;
	int defence_fist;
	int attack_gun;
	int defence_gun;
	int attack_blade;
	int defence_blade;
	int attack_district;
	int defence_district;
	int supporter_type;
	int max_dmg_duel;
	int total_dmg_duel;
	int duel_position;
	int position;
	int position_in_duels;
	int districts_have;
	int districts_conquered;
	int duels_won;
	int duels_lost;
	int skill_points_used;
	int wepon_mask;
	int trained_today;
	int lastLoginDay;
	
	String newpass;
	String nick;
	String login;
	String code;
	String motto;
	String club_name;
	String password;
	String hashpass;
	String e_mail;
	String country;
	String city;
	String last_club_change;
	String last_click;
	
	Equipment equipment;
	/**
	 * "n/a" is the sentinel that getLoggedUser and login treat as no stored credential.
	 */
	public static String preferenceUser = "n/a";
	public static String preferencePass = "n/a";
	
	/**
	 * Process-wide session shared by every static helper and by the instance methods that read
	 * code and hashpass from it rather than from this.
	 */
	public static User loggedUser = null;
	/**
	 * Set only by quickRegister on success; the local variable of the same name inside
	 * quickRegister shadows it until the final assignment.
	 */
	static User tempUser = null;
	public static void setLoggedUser(User loggedUser) {
		User.loggedUser = loggedUser;
	}
	/**
	 * Sets only the id, so the string fields and myClub stay null; string getters and loadUser
	 * need them filled first.
	 */
	public User(int id){
		this.id = id;
	}
	/**
	 * Fills every string with "Error" so the getters that call replace never meet null, creates an
	 * empty Clubs so the name comparison in loadUser and loadSmallUser has an object, and seeds
	 * five blank achievements.
	 */
	public User(String login){
		this.id = 0;
        this.login = login;
        newpass = "";
        nick = "Error";
        code = "Error";
        motto = "Error";
        club_name = "Error";
        password = "Error";
        hashpass = "Error";
        e_mail = "Error";
        country = "Error";
        city = "Error";
        last_club_change = "Error";
        last_click = "Error";
        
        myClub = new Clubs();
        achivments.add(new Achivment());
        achivments.add(new Achivment());
        achivments.add(new Achivment());
        achivments.add(new Achivment());
        achivments.add(new Achivment());
        
		
	}
	  
	
	
	/**
	 * Lazy login: when no session exists it tries the static credentials. If either is still "n/a"
	 * it returns a throwaway "Error" user without storing it, so the next call tries again;
	 * otherwise login always stores a user, even an "Error" one on failure, so later calls return
	 * that without retrying.
	 */
	public static User getLoggedUser() {
		
		
		if (loggedUser==null){
			String user = preferenceUser;
			String pass = preferencePass;
			if ((user.equals("n/a")) || (pass.equals("n/a"))){
				return new User("Error");
			}
			login(user, pass);
		}
		return loggedUser;
	}
	/**
	 * Installs an offline session user whose club colours are all set, without any server call.
	 */
	public static void logFake(){
		loggedUser = new User("fake");
		loggedUser.setMyClub(new Clubs());
		loggedUser.getMyClub().setColor1("FF0000");
		loggedUser.getMyClub().setColor2("FF0000");
		loggedUser.getMyClub().setColor3("FF0000");
	}
	/**
	 * The new User is stored before authorize runs because authorize may set loggedUser to null on
	 * an "F" reply; either way a failed check ends with an "Error" user and an empty JSONHolder.
	 * The short-circuit order means authorize is reached only when both arguments are non-null and
	 * neither is a sentinel.
	 */
	public static JSONHolder login(String name, String pass){
		loggedUser = new User(name);
        JSONHolder out = null;
		if ((name==null) || (pass==null) || (name.equals("n/a")) || (pass.equals("n/a")) || (name.equals("Error")) || (!loggedUser.authorize(name, pass))){
	        loggedUser = new User("Error");
	        out = new JSONHolder();
		}else{
			
			out = loggedUser.loadUser();
		}
		
        
        return out;
	}
	/**
	 * Hashes the password locally and goes straight to loadUser without the "AU" check, so success
	 * depends only on the server accepting login and hash in the "GU" request.
	 */
	public static JSONHolder unsafeLogin(String name, String pass){
		loggedUser = new User(name);
		loggedUser.password = pass;
		loggedUser.fillHashPass();
        JSONHolder out = null;
		if ((name==null) || (pass==null) || (name.equals("n/a")) || (pass.equals("n/a")) || (name.equals("Error"))){
	        loggedUser = new User("Error");
	        out = new JSONHolder();
		}else{
			
			out = loggedUser.loadUser();
		}
		
        
        return out;
	}
	
	public static void logout(){
		loggedUser = null;
	}
	
	/**
	 * Resends the "BM" command until the reply status is "S", giving up after three failures. A
	 * success on the first send leaves attempts at 0 and returns true; three failures leave
	 * attempts at 3 and return false.
	 */
	public boolean buyMoney(int ammount, String token){
		  int attempts = 0;
		  
		  while(Connection.sendMessage("BM "+ammount+" "+loggedUser.code+" " +loggedUser.hashpass+" "+token).getString("status").equals("S")== false){
			  attempts++;
			  if (attempts == 3){
				  break;
			  }
			 
		  }
		  
		  return !(attempts==3);
	}
	public void addTotalDimejdz(int Dimejdz){
		total_dmg+=Dimejdz;
	}
	public void addTotalDimejdz_in_duels(int Dimejdz){
		total_dmg_duel+=Dimejdz;
	}
	
	
	/**
	 * The hash is the MD5 digest read as an unsigned BigInteger and printed in base 16, so leading
	 * zero digits are dropped and the text can be shorter than 32 characters; quickRegister relies
	 * on that length check. If MD5 is unavailable hashpass keeps its prior value.
	 */
	private void fillHashPass(){
		 MessageDigest m;
		try {
			m = MessageDigest.getInstance("MD5");
			m.reset();
	        m.update(this.password.getBytes());
	        byte[] digest = m.digest();
	        BigInteger bigInt = new BigInteger(1,digest);
	        String hashtext = bigInt.toString(16);
	        this.hashpass = hashtext;
	        
		} catch (NoSuchAlgorithmException e) {
			
			e.printStackTrace();
		}
	}
	/**
	 * Empty login or password means "use saved credentials": it reads "username" and "pass" from
	 * the default SharedPreferences, the same keys upgradeUser writes, and fails when there is no
	 * context or either key is missing. On success the plain password and its hash are kept on
	 * this user.
	 */
	public boolean authorize(String login, String pass){
        JSONHolder resp;
        if ((login.trim().length()==0) || (pass.length()==0)){
	       	   if (Game.getContext()==null){
	                  return false;
	              }
        	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
    		login = settings.getString("username", "n/a");
    		pass = settings.getString("pass", "n/a");
    		if ((login.equals("n/a")) || (pass.equals("n/a"))){
    			
    			return false;
    		}
        	
        }
        Logger.putLocError("atuhorization with"+login);
        this.password = pass;
        fillHashPass();
        
        resp = Connection.sendMessage("AU "+login + " " + hashpass);
        
        
        // Only "F" counts as failure; any other status is accepted. The global session is cleared
        // here, not just this object's flag.
        if (resp.getString("status").equals("F")){
         loggedUser = null;  
         Logger.putLocError("nie udało sie zautoryzować"+resp);
         return false;
        }else{
     	   resp.getString("oldresponse").substring(1).split("!");
     	   auth = true;
     	  return true;
        }
        
	}
	public void changePass(String newpass){
		this.newpass = newpass;
	}
	
	public ArrayList<Achivment> getAchivments() {
		return achivments;
	}
	

	public int getAttack() {
		return attack;
	}

	public int getAttack_blade() {
		return attack_blade;
	}

	public int getAttack_district() {
		return attack_district;
	}

	public int getAttack_fist() {
		return attack_fist;
	}

	public int getAttack_gun() {
		return attack_gun;
	}

	public int getAttack_street() {
		return attack_street;
	}

	public int getBase_respect() {
		return base_respect;
	}

	public int getBonuses_taken() {
		return bonuses_taken;
	}

	
	public long[] getBonusesMinutes() {
		return bonusesMinutes;
	}
	public String getCity() {
		// "&#33;" is the escaped form of "!", which the protocol uses as a separator (see the
		// split in loadUser), so text fields are unescaped on read.
		return city.replace("&#33;", "!");
	}
	public int getClub_deserts() {
		return club_deserts;
	}
	public String getClub_name() {
		//sprawdza czy jest lepszy niz ten co czasem inicjalizowany przez konstruktor
		if (this.myClub!=null){
			return this.myClub.getName();
		}
		return club_name.replace("&#33;", "!");
	}
	public int getClubID() {
		return id_clubs;
	}
	public String getCode() {
		return code;
	}
	public String getCountry() {
		return country.replace("&#33;", "!");
	}
	public int getCurrent_attack() {
		return current_attack;
	}
	public int getCurrent_defence() {
		return current_defence;
	}
	public int getCurrent_dodge() {
		return current_dodge;
	}
	public int getCurrent_max_energy() {
		return current_max_energy;
	}
	public int getCurrent_maxhp() {
		return current_maxhp;
	}
	public int getCurrent_strength() {
		return current_strength;
	}
	public int getDefence() {
		return defence;
	}
	public int getDefence_blade() {
		return defence_blade;
	}
	public int getDefence_district() {
		return defence_district;
	}
	public int getDefence_fist() {
		return defence_fist;
	}
	public int getDefence_gun() {
		return defence_gun;
	}
	public int getDefence_street() {
		return defence_street;
	}
	public int getDistricts_conquered() {
		return districts_conquered;
	}
	public int getDistricts_have() {
		return districts_have;
	}
	public int getDodge() {
		return dodge;
	}
	public int getDuel_position() {
		return duel_position;
	}
	public int getDuels_lost() {
		return duels_lost;
	}
	public int getDuels_won() {
		return duels_won;
	}
	public String getE_mail() {
		return e_mail.replace("&#33;", "!");
	}
	public String getEmail() {
		return e_mail.replace("&#33;", "!");
	}
	public int getEnergy() {
		return energy;
	}
	public Equipment getEquipment() {
		// When no equipment is loaded a fresh empty Equipment is returned on each call and not
		// stored, so changes made to it are lost.
		return equipment!=null?equipment:new Equipment();
	}
	public int getExpirience() {
		return expirience;
	}
	public String getHashpass() {
		return hashpass;
	}
	public int getHp() {
		return hp;
	}
	public int getId() {
		return id;
	}
	public int getId_clubs() {
		return id_clubs;
	}
	public String getLast_click() {
		return last_click;
	}

	
	public String getLast_club_change() {
		return last_club_change;
	}
	public String getLastClubChange() {
		return last_club_change;
	}
	public int getLastLoginDay() {
		return lastLoginDay;
	}
	/**
	 * Level comes from experience as floor(cbrt(expirience / 50)) + 1, using integer division
	 * before the root. Example: 2700 / 50 = 54, cbrt(54) ≈ 3.78, giving 3 + 1 = 4. The stored
	 * level is only raised, never lowered, so a higher server or setLevel value wins.
	 */
	public int getLevel() {
		//poziom to równanie na podstawie zdobytego expa
		int levelCurrent = (int)Math.pow((double)(expirience/50), (double)((float)1/(float)3))+1;
		if (levelCurrent>level){
			level = (int)Math.pow((double)(expirience/50), (double)((float)1/(float)3))+1;
		}
		return level;
	}
	public String getLogin() {
		return login;
	}
	public int getMax_energy() {
		return max_energy;
	}
	public int getMaxDimejdz() {
		return max_dmg;
	}
	public int getMaxDimejdz_in_duels() {
		return max_dmg_duel;
	}
	public int getMaxEnergy() {
		return max_energy;
	}
	public int getMaxhp() {
		// A zero maxhp falls back to current_maxhp.
		return maxhp!=0?maxhp:current_maxhp;
	}
	public int getMoney() {
		return money;
	}
	public String getMotto() {
		return motto.replace("&#33;", "!");
	}
	public Clubs getMyClub() {
		return myClub;
	}
	public String getNewpass() {
		return newpass;
	}
	public String getNick() {
		return nick.replace("&#33;", "!");
	}
	public String getPassword() {
		return password;
	}
	public int getPayout() {
		return payout;
	}
	public int getPoints() {
		return points;
	}
	public int getPosition() {
		return position;
	}
	public int getPosition_in_duels() {
		return position_in_duels;
	}
	public int getRef_user_id() {
		return ref_user_id;
	}
	public int getRespect() {
		return respect;
	}
	/**
	 * Five skill points per level gained beyond the first. Example: level 4 with 10 points used
	 * gives (4 - 1) * 5 - 10 = 5.
	 */
	public int getSkillPointsLeft(){
		return (this.getLevel()-1)*5-skill_points_used; 
	}
	public int getStrength() {
		return strength;
	}
	public int getSupermoney() {
		return supermoney;
	}
	public int getSupporter_type() {
		return supporter_type;
	}
	public int getTotalDimejdz() {
		return total_dmg;
	}
	public int getTotalDimejdz_in_duels() {
		return total_dmg_duel;
	}
	public int getTrained_today() {
		return trained_today;
	}
	public int getUserid() {
		return id;
	}
	public int getWepon_mask() {
		return wepon_mask;
	}
	public boolean isAuth() {
		return auth;
	}
	public boolean isAuthorized() {
		return auth;
	}
	/**
	 * The wire order is attack, defence, maxHp, maxEnergy, which differs from the parameter order;
	 * code and hash come from the session user, not this.
	 */
	public void levelUp(int attack, int defence, int maxEnergy, int maxHp){
		Connection.sendMessage("LV "+loggedUser.code+" "+attack+" "+defence+" "+maxHp+" "+maxEnergy+" "+loggedUser.hashpass);
	}
    /**
     * Public profile fetch by login alone with no hash; "!" in the login is escaped first. The
     * club is reloaded only when its name differs from the loaded club_name.
     */
    public boolean loadSmallUser(){
    	JSONHolder resp = Connection.sendMessage("Gu "+this.login.replace("!", "&#33;"));
    	load(resp.getObject());
    	loadBonuses(resp);
    	if (myClub.getName().equals(this.club_name)==false){
        	myClub = new Clubs();
        	myClub.loadClub(this.club_name);
    	}
        
    	
    	return true;
    }
    /**
     * Empty bonus strings leave the slot's earlier value, and a non-numeric one throws
     * NumberFormatException. The loop after parsing turns any negative value into 0.
     */
    void loadBonuses(JSONHolder json){
    	if (json.getString("bonus1").equals("")==false)
		bonusesMinutes[0] = Integer.parseInt(json.getString("bonus1"));
    	if (json.getString("bonus2").equals("")==false)
		bonusesMinutes[1]	= Integer.parseInt(json.getString("bonus2"));
    	if (json.getString("bonus3").equals("")==false)
		bonusesMinutes[2]	= Integer.parseInt(json.getString("bonus3"));
    	if (json.getString("bonus4").equals("")==false)
		bonusesMinutes[3]	= Integer.parseInt(json.getString("bonus4"));
    	
    	for (int cnt = 0; cnt<4; cnt++){
    		if (bonusesMinutes[cnt]<0){
    			bonusesMinutes[cnt]=0;
    		}
    	}
    }
    
    
    @Deprecated
    private boolean loadThisSmallUser(String resp){
    	return true;
    }
    
    
    
	/**
	 * dociagnie sobie statystyki i ekwipunek z serwera jak juz jest zalogowany
	 * 
	 */
    public JSONHolder loadUser(){
    	// Builds the "GU" request from login and hashpass, so a hash must already be filled by
    	// authorize or fillHashPass.
    	JSONHolder resp = Connection.sendMessage(loadUserRequest());
    	
		return  loadUser(resp);
    }
    /**
     * Synchronized so two replies cannot interleave their updates to this user. Equipment is
     * always recreated, while the club is refetched only on a name change; myClub must be non-null
     * for that comparison.
     */
    public synchronized JSONHolder loadUser(JSONHolder resp){
    	load(resp.getObject());
    	this.equipment = new Equipment();
    	if (myClub.getName().equals(this.club_name)==false){
    		myClub = new Clubs();
        	myClub.loadClub(this.club_name);
    	}
    	
		String[] parts;
    	// Items arrive as one "!"-separated string handed to Equipment.loadEquipment.
    	parts = resp.getString("items").split("!");
		equipment.loadEquipment(1,parts);
    	
		//plecys
		plecys.clear();
		// Entries read before a JSONException stay in the list, and a missing array leaves it
		// empty.
		try {
			JSONArray plecy = resp.getObject().getJSONArray("plecys");
			for (int i = 0; i<plecy.length(); i++){
				User ins = new User("");
				ins.setNick(plecy.getJSONObject(i).getString("nick"));
				plecys.add(ins) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
    	loadBonuses(resp);
    	
    	
		return resp;
    }
	public void setLast_match_result(int last_match_result) {
		this.last_match_result = last_match_result;
	}
    
	public JSONHolder turnAdsOff(){
		JSONHolder resp = Connection.sendMessage("AO "+code+" " +hashpass);
		return resp;
	}
	
	
	public void setShowAds(int showAds){
		ad_showing = showAds;
	}

    
    /**
     * Local balances change only when the status is not "F": each premium unit becomes 200 money.
     * Example: exchanging 3 lowers supermoney by 3 and raises money by 600.
     */
    public JSONHolder moneyExchange(int ammount){
    	JSONHolder resp = Connection.sendMessage("ME "+ammount+" "+code+" " +hashpass);
    	if (resp.getString("status").equals("F")==false){
    		supermoney-=ammount;
    		money+=ammount*200;
    	}
    	return resp;
    }
    
	public boolean register(String login, String pass){
        // Id 0 in the "SU" command marks a new account; updateUser sends the real id with the same
        // command.
        JSONHolder resp = Connection.sendMessage("SU 0 "+ login + "  " + pass +" blank");
        if (resp.getString("status").equals("F")){
      	   Logger.putLocError("nie zarejestrowano"+resp);
     	   return false;
        }else{
        	return true;
        }
        
	}
	public void setAttack(int attack) {
		this.attack = attack;
	}

	public void setAttack_blade(int attack_blade) {
		this.attack_blade = attack_blade;
	}

	public void setAttack_district(int attack_district) {
		this.attack_district = attack_district;
	}

	public void setAttack_fist(int attack_fist) {
		this.attack_fist = attack_fist;
	}

	public void setAttack_gun(int attack_gun) {
		this.attack_gun = attack_gun;
	}

	public void setAttack_street(int attack_street) {
		this.attack_street = attack_street;
	}
	public void setAuth(boolean auth) {
		this.auth = auth;
	}


	public void setBase_respect(int base_respect) {
		this.base_respect = base_respect;
	}


	public void setBonuses_taken(int bonuses_taken) {
		this.bonuses_taken = bonuses_taken;
	}

	
	public void setCity(String city) {
		this.city = city;
	}
	public void setClub(String club){
		this.club_name = club;
	}

	public void setClub_deserts(int club_deserts) {
		this.club_deserts = club_deserts;
	}
	public void setClub_name(String club_name) {
		this.club_name = club_name;
	}
	public void setClubdeserts(int clubdeserts) {
		this.club_deserts = clubdeserts;
	}
	
	public void setClubID(int clubID) {
		this.id_clubs = clubID;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCountry( String country) {
		this.country = country;
	}
	public void setCurrent_attack(int current_attack) {
		this.current_attack = current_attack;
	}
	


	public void setCurrent_defence(int current_defence) {
		this.current_defence = current_defence;
	}


	public void setCurrent_dodge(int current_dodge) {
		this.current_dodge = current_dodge;
	}


	public void setCurrent_max_energy(int current_max_energy) {
		this.current_max_energy = current_max_energy;
	}


	public void setCurrent_maxhp(int current_maxhp) {
		this.current_maxhp = current_maxhp;
	}


	public void setCurrent_strength(int current_strength) {
		this.current_strength = current_strength;
	}


	public void setDefence(int defence) {
		this.defence = defence;
	}
	public void setDefence_blade(int defence_blade) {
		this.defence_blade = defence_blade;
	}
	public void setDefence_district(int defence_district) {
		this.defence_district = defence_district;
	}
	public void setDefence_fist(int defence_fist) {
		this.defence_fist = defence_fist;
	}
	public void setDefence_gun(int defence_gun) {
		this.defence_gun = defence_gun;
	}
	public void setDefence_street(int defence_street) {
		this.defence_street = defence_street;
	}
	public void setDistricts_conquered(int districts_conquered) {
		this.districts_conquered = districts_conquered;
	}
	public void setDistricts_have(int districts_have) {
		this.districts_have = districts_have;
	}
	


	public void setDodge(int dodge) {
		this.dodge = dodge;
	}


	public void setDuel_position(int duel_position) {
		this.duel_position = duel_position;
	}


	public void setDuels_lost(int duels_lost) {
		this.duels_lost = duels_lost;
	}


	public void setDuels_won(int duels_won) {
		this.duels_won = duels_won;
	}


	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}
	public void setEmail(String email) {
		this.e_mail  = email;
	}


	public void setEnergy(int energy) {
		this.energy = energy;
	}


	public void setEquipment(Equipment equipment) {
		this.equipment = equipment;
	}


	public void setExpirience(int expirience) {
		this.expirience = expirience;
	}
	/**
	 * Wraps the text command in an "oldrequest" object, the same pattern quickRegister uses, and
	 * sends it through sendMessageFinal without reading a reply.
	 */
	public void setGoogleId(String regId){
		JSONObject o = new JSONObject();
		try {
			o.put("oldrequest", "RG "+code+" "+ regId+" "+ loggedUser.hashpass);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Connection.sendMessageFinal(o,false,false, null);
	}

	public void setHashpass(String hashpass) {
		this.hashpass = hashpass;
	}


	public void setHp(int hp) {
		this.hp = hp;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setId_clubs(int id_clubs) {
		this.id_clubs = id_clubs;
	}


	public void setLast_click(String last_click) {
		this.last_click = last_click;
	}
	


	

	public void setLast_club_change(String last_club_change) {
		this.last_club_change = last_club_change;
	}
	public void setLastClubChange(String lastClubChange) {
		this.last_club_change = lastClubChange;
	}
	
	
	public void setLevel(int level) {
		this.level = level;
	}


	public void setLogin(String login) {
		this.login = login;
	}

	
	public void setMax_energy(int max_energy) {
		this.max_energy = max_energy;
	}
	


	public void setMaxDimejdz(int maxDimejdz) {
		this.max_dmg = maxDimejdz;
	}


	public void setMaxDimejdz_in_duels(int maxDimejdz) {
		this.max_dmg_duel = maxDimejdz;
	}


	public void setMaxEnergy(int maxEnergy) {
		this.max_energy = maxEnergy;
	}


	public void setMaxhp(int maxhp) {
		this.maxhp = maxhp;
	}


	public void setMoney(int money) {
		this.money = money;
	}


	public void setMotto(String motto) {
		this.motto = motto;
	}


	/**
	 * Keeps club_name in step with the club object; a null club leaves the old name.
	 */
	public void setMyClub(Clubs myClub) {
		this.myClub = myClub;
		if (myClub!=null){
			this.club_name=myClub.getName();
		}
	}


	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}


	public void setNick(String nick) {
		this.nick = nick;
	}


	public void setPass(String pass) {
		this.password = pass;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public void setPayout(int payout) {
		this.payout = payout;
	}


	public void setPoints(int points) {
		this.points = points;
	}


	public void setPosition(int position) {
		this.position = position;
	}


	public void setPosition_in_duels(int position_in_duels) {
		this.position_in_duels = position_in_duels;
	}
	


	

	public void setRef_user_id(int ref_user_id) {
		this.ref_user_id = ref_user_id;
	}


	public void setRespect(int respect) {
		this.respect = respect;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}


	public void setSupermoney(int supermoney) {
		this.supermoney = supermoney;
	}


	public void setSupporter_type(int supporter_type) {
		this.supporter_type = supporter_type;
	}
	public void setTrained_today(int trained_today) {
		this.trained_today = trained_today;
	}

	public void setUserid(int userid) {
		this.id = userid;
	}
	public void setWepon_mask(int wepon_mask) {
		this.wepon_mask = wepon_mask;
	}

	@Override
	public String toString() {
		return "User [auth=" + auth + ", newpass=" + newpass + ", nick="
				+ nick + ", login=" + login + ", code=" + code + ", motto="
				+ motto + ", club_name=" + club_name + ", password="
				+ password + ", hashpass=" + hashpass + ", e_mail=" + e_mail
				+ ", country=" + country + ", city=" + city
				+ ", last_club_change=" + last_club_change + ", last_click="
				+ last_click + ", expirience=" + expirience + ", level="
				+ level + ", id_clubs=" + id_clubs + ", id=" + id + ", money="
				+ money + ", supermoney=" + supermoney + ", points=" + points
				+ ", club_deserts=" + club_deserts + ", ref_user_id="
				+ ref_user_id + ", pointsUsed=" + skill_points_used + ", attack=" + attack
				+ ", current_attack=" + current_attack + ", defence="
				+ defence + ", current_defence=" + current_defence
				+ ", energy=" + energy + ", respect=" + respect
				+ ", mic_respect=" + base_respect + ", attack_district="
				+ attack_district + ", defence_district=" + defence_district
				+ ", mic_energy=" + max_energy + ", max_dmg=" + max_dmg
				+ ", total_dmg=" + total_dmg + ", duel_position="
				+ duel_position + ", position=" + position
				+ ", position_in_duels=" + position_in_duels
				+ ", districts_have=" + districts_have
				+ ", districts_conquered=" + districts_conquered
				+ ", duels_won=" + duels_won + ", duels_lost=" + duels_lost
				+ ", skill_strength=" + strength
				+ ", current_strength=" + current_strength + ", hp=" + hp
				+ ", maxhp=" + maxhp + ", current_maxhp=" + current_maxhp
				+ ", skill_dodge=" + dodge + ", current_dodge=" + current_dodge
				+ ", attack_gun=" + attack_gun
				+ ", attack_blade=" + attack_blade + ", attack_street="
				+ attack_street + ", attack_fist=" + attack_fist
				+ ", defence_gun=" + defence_gun + ", defence_blade="
				+ defence_blade + ", defence_street=" + defence_street
				+ ", defence_fist=" + defence_fist + ", wepon_mask="
				+ wepon_mask + ", myClub=" + myClub + ", achivments="
				+ achivments + ", equipment=" + equipment + "]";
	}


	/**
	 * The status is read from Connection.getLastResponse() rather than from the value sendMessage
	 * returns.
	 */
	public boolean train(int skillID){
		
		Connection.sendMessage("TR "+loggedUser.code+" "+skillID+" " +loggedUser.hashpass);
		
		
		return Connection.getLastResponse().getString("status").equals("S");
		
	}

	/**
	 * When no new password was set the current one is sent in both slots, so the server keeps it;
	 * the result is read from the last response again.
	 */
	public boolean updateUser(){
        	JSONHolder resp;
        	if (newpass.equals("")){
        		resp = Connection.sendMessage("SU "+Integer.toString(id)+" "+login+"  "+password+" "+password);
        	}else{
        		resp = Connection.sendMessage("SU "+Integer.toString(id)+" "+login+"  "+password+" "+newpass);
        	}
            
	        
	        
	        resp = Connection.getLastResponse();
	        
	        if (resp.getString("status").equals("F")){
	            	   Logger.putLocError("nie zupdejtowano"+resp);
            	   return false;
	          }else{
	        	  
	            return true;
	           }
        
	}
	
	
	public static User quickRegister(String nick, Activity c){	
		
		// The password is 16 lowercase letters (97 is 'a', plus 0 to 25), regenerated until its
		// hex hash has all 32 digits, since fillHashPass drops leading zeros.
		User tempUser = new User(nick);
		SecureRandom random = new SecureRandom();
		do{
			tempUser.password = "";
			
			for (int i = 0; i<16; i++){
				tempUser.password += ((char)(97+random.nextInt(26)));
			}
			tempUser.fillHashPass();
		}while(tempUser.hashpass.length()!= 32);
		// The long timeout applies to this one request; -1 is passed right after to change it
		// again before any other send.
		Connection.setTimeOutRate(250000);
		JSONObject o = new JSONObject();
		try {
			o.put("oldrequest", "QR "+tempUser.hashpass+" "+ nick.replace("!", "&#33;"));
			// The extra "isboot" key is sent only when both Game flags are set.
			if (Game.botUsersCreate && Game.developer){
				o.put("isboot", "kupa");
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		JSONHolder resp = Connection.sendMessage(o);
		Connection.setTimeOutRate(-1);
		if (resp.getString("status").equals("S")){
			
			
			// On "S" the text after the first character of "oldresponse" becomes both login and
			// e-mail. If the reply lacks "userinfo", a second request loads the user by login and
			// hash.
			tempUser.setLogin(resp.getString("oldresponse").substring(1));
			tempUser.setEmail(resp.getString("oldresponse").substring(1));
			try{
			tempUser.loadUser(new JSONHolder(resp.getObject().getJSONObject("userinfo")));	
			}catch (JSONException e){
				tempUser.loadUser();
			}
			
			User.tempUser = tempUser;
			
			loggedUser = tempUser;
			
			
		}else{
			// On failure the server's "communication" text is shown and null is returned; the
			// session stays unchanged.
			PopupFactory.getSimple(c, c.getString(R.string.quick_register), resp.getString("communication"), 0).show();
			
			tempUser = null;
		}
		
		return tempUser;
	}
	/**
	 * Converts the current session account to the chosen login and password, sending old and new
	 * hashes. On "S" it logs in again, saves the plain login and password under the keys authorize
	 * falls back to, and closes the Activity; otherwise it shows the server message.
	 */
	public static void upgradeUser(String login, String password, int pick, String ref, Activity c){
		User tempUser = new User(login);
		tempUser.password = password;
		tempUser.fillHashPass();
		
		JSONObject order = new JSONObject();
		try {
			order.put("order", "UU");
			order.put("oldlogin", loggedUser.getLogin());
			order.put("newlogin", login);
			order.put("oldpass", loggedUser.hashpass);
			order.put("newpass", tempUser.hashpass);
			order.put("pick", pick);
			order.put("ref", ref);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONHolder resp = Connection.sendMessage (order);
		if (resp.getString("status").equals("S")){
			
			login(login, password);
			SharedPreferences preferences =
        	PreferenceManager.getDefaultSharedPreferences(c);
        	SharedPreferences.Editor edit = preferences.edit();
        	edit.putString("username", login );
        	edit.putString("pass", password);
        	edit.commit();
        	
        	
        	c.finish();
		}else{
			
			PopupFactory.getSimple(c, c.getString(R.string.full_registration), resp.getString("communication"), 0).show();
		}
		
	}
	public static User getTempUser() {
		
		return tempUser;
	}
	
	/**
	 * Works on the session user, not this. On "S" the pending payout moves into money and is
	 * zeroed, and any "achievement_value" is added to supermoney. Example: money 1000 with payout
	 * 250 becomes 1250 with payout 0.
	 */
	public JSONHolder collectMoney(){
		JSONObject o = new JSONObject();
		try {
			o.put("order", "CT");
			o.put("code", getLoggedUser().getCode());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		JSONHolder resp = Connection.sendMessage(o);
		if (resp.getString("status").equals("S")){
			getLoggedUser().setMoney(getLoggedUser().getMoney()+getLoggedUser().getPayout());
			getLoggedUser().setPayout(0);
			if (resp.getString("achievement_value").equals("")==false)
				getLoggedUser().setSupermoney(getLoggedUser().getSupermoney()+Integer.parseInt(resp.getString("achievement_value")));
		}
		return resp;
	}
	
	
	
	/**
	 * Remembers the receiver locally only after an "S" reply.
	 */
	public JSONHolder givePoparcie(String toWho){
		JSONObject o = new JSONObject();
		try {
			o.put("order", "GivePopracie");
			o.put("code", getLoggedUser().getCode());
			o.put("pass", getLoggedUser().getHashpass());
			o.put("reciever", toWho);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		JSONHolder resp = Connection.sendMessage(o);
		if (resp.getString("status").equals("S")){
			Logger.putLocError("poparcie given");
			popierany = toWho;
			
		}
		return resp;
	}
	public JSONHolder resetUps(){
		JSONObject o = new JSONObject();
		try {
			o.put("order", "RU");
			o.put("code", getLoggedUser().getCode());
			o.put("pass", getLoggedUser().getHashpass());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return Connection.sendMessage(o);
	}
	
	
	public JSONObject loadUserRequest(){
		JSONObject o = new JSONObject();
		try {
			o.put("order", "GU");
			o.put("login", login);
			o.put("password", hashpass);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return o;
	}
	public DzielniaList getDzielnie() {
		return dzielnie;
	}
	/**
	 * The location is turned into map point and sid values before sending. If the send or the
	 * "districts" lookup throws, arr stays null, and that null is what dzielnie.load receives.
	 */
	public void loadDzielnie(){
		JSONObject o = new JSONObject();
		JSONArray arr = null;
		try {
			o.put("order", "DistrictsList");
			o.put("user", getNick());
			o.put("x", Mapa.getXOfPoint(LocListen.getX()));
			o.put("y", Mapa.getYOfPoint(LocListen.getY()));
			o.put("sid", Mapa.getEstimatedSid(LocListen.getX(), LocListen.getY()));
			
			JSONHolder json = Connection.sendMessage(o);
			arr = json.getObject().getJSONArray("districts");
			
		} catch (JSONException e1) {
			
			e1.printStackTrace();
		}
		this.dzielnie.load(arr, new Dzielnia());
	}
	
	@Override
	public void fillElemView(View view) {
		super.fillElemView(view);
	}
	
	
	/**
	 * On "S" adds 10 premium currency to this user and marks the bonus taken; the code sent is the
	 * session user's.
	 */
	public JSONHolder acuaireFaceShareBonus(){
		JSONObject o = new JSONObject();
		try {
			o.put("order","FaceShared");
			o.put("code",getLoggedUser().getCode());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONHolder resp = Connection.sendMessage(o);
		if (resp.getString("status").equals("S")){
			supermoney+=10;
			facebook_bonus_taken=1;
		}
		return resp;
	}
}
