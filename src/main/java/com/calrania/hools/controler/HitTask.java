/*
 * Runs one duel hit off the UI thread and updates the fight screen afterwards. The caller sets
 * context, type, part, weapon, tribe and optionally dmgMod before execute. onPreExecute plays the
 * hit sound and swaps in the hit picture, doInBackground sends the hit through Duels.jebnijMu, and
 * onPostExecute hands the response to onPostJob and redraws the opponent image. onPostJob is
 * static and needs only a response, a fight screen and a weapon; it shares the hit list in Duels
 * and a static list adapter.
 */
package com.calrania.hools.controler;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.BlodShower;
import com.calrania.hools.view.Fight;
import com.calrania.hools.view.MultiFight;
import com.calrania.hools.view.PopupFactory;
import com.calrania.hools.view.listadapters.HitListAdapter;
import com.calrania.solen.Logger;

import java.util.ArrayList;

public class HitTask extends AsyncTask<String, String, String> {
	
	Fight context;
	public static HitListAdapter myarrayAdapter; // Wymagane
	/**
	 * dmgMod defaults to 100 and, like type and part, is passed to Duels.jebnijMu. weapon is not
	 * sent; it only picks the sound and how the hit list is handled.
	 */
	int type, weapon, part,dmgMod=100;
	private String msg;
	ImageView frajer;
	JSONHolder resp;
	/**
	 * Any value other than 1 makes onPreExecute hide the target overlay and show the hit picture.
	 */
	protected int tribe = 0;

	
	public void setDmgMod(int dmgMod) {
		this.dmgMod = dmgMod;
	}
    
	public HitTask(){
   }
    
    @Override
    protected String doInBackground(String... message) {
    	Logger.putLocError("in back");
    	// Only stores the response; all view work waits for onPostExecute on the UI thread.
    	resp = Duels.jebnijMu(type,part, dmgMod);
    	return null;
    }
    
    public Fight getContext() {
		return context;
	}
    
    public int getPart() {
		return part;
	}
    
    public int getType() {
		return type;
	}
    
    public int getWeapon() {
		return weapon;
	}
	@Override
    protected void onPostExecute(String result) {
		
		onPostJob(resp, context, weapon, true);
		// Picks picture 1..6 from HP measured in sixths of max HP, using integer division. For
		// example, max 60 and HP 25 give 25/10 = 2 and image 4; full HP gives 0, which is clamped
		// to 1.
		int activeImage = 6 - (Duels.getFrajer().getHp()) / ((Duels.getFrajer().getMaxhp()) / 6);
		if(activeImage < 1)
			activeImage = 1;
		if(activeImage > 6)
			activeImage = 6;
		frajer.setImageResource(context.getResources().getIdentifier("com.calrania.hools:drawable/"+"kick_ass_"+activeImage, null, null));
		// Dropped so the finished task holds no view of the fight screen.
		frajer = null;
    }

    
    /**
     * Weapon 2 plays the knife sound and weapon 3 the gun sound. Otherwise each branch draws a new
     * random number, giving punch1 30%, punch2 42%, punch3 about 17% and punch4 about 11%.
     */
    public static void weaponHitSound(Activity context, int weapon){
    	if(weapon == 2)
			HoolsSoundPlayer.play(context, R.raw.knife1);
		else if(weapon == 3)
			HoolsSoundPlayer.play(context, R.raw.gun1);
		else if(Math.random() < .3d)
			HoolsSoundPlayer.play(context, R.raw.punch1);
		else if(Math.random() < .6d)
			HoolsSoundPlayer.play(context, R.raw.punch2);
		else if(Math.random() < .6d)
			HoolsSoundPlayer.play(context, R.raw.punch3);
		else
			HoolsSoundPlayer.play(context, R.raw.punch4);
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	weaponHitSound(context, weapon);
    	RelativeLayout cele = ((RelativeLayout)context.findViewById(R.id.DuelFightCelownikiLL));
    	// Looked up here because onPostExecute sets its final picture.
    	frajer = ((ImageView)context.findViewById(R.id.DuelFightImageView1));
    	if(tribe != 1){
	    	if(cele != null)
	    		cele.setVisibility(View.GONE);
	    	if(frajer != null)
	    		frajer.setImageResource(R.drawable.kick_ass_hit1);
    	}
    	
    }

	public void setContext(Fight context) {
		this.context = context;
	}
	public void setPart(int part) {
		this.part = part;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setWeapon(int weapon) {
		this.weapon = weapon;
	}

	public void setTribe(int tribe) {
		this.tribe = tribe;
	}
	
	/**
	 * Runs in this order: hit list, reload or list refresh, popups, weapon buttons, blood effect,
	 * target overlay, low-HP tip, and finally context.update(). Passing false for mayEndFight
	 * skips the end-of-fight popups.
	 */
	public static void onPostJob(JSONHolder h, Fight context, int weapon, boolean mayEndFight){
		String result = h.getString("status");
		
		// For weapons other than 4 and 5, the sixth "!"-separated field of "oldresponse" becomes
		// the newest hit-list entry; weapons 4 and 5 empty the list instead.
		if(!(weapon == 4 || weapon == 5)){
			if(h.getString("oldresponse").split("!").length >= 6){
				Duels.getHitList().add(0,h.getString("oldresponse").split("!")[5].replace("&#33;", "!"));

			}
		}
		else
			Duels.getHitList().clear();
		
		Logger.putLocError("HTs");
		
		 Logger.putLocError("HitTask - start post execute");

	   		// Status "F" reloads the logged user and, outside MultiFight, the opponent, without
	   		// touching the list view.
	   		if (result.equals("F")) {
	   			 User.getLoggedUser().loadUser();
	   			 if(!(context instanceof MultiFight))
	   				 if(Duels.getFrajer() != null)
	   					 Duels.getFrajer().loadSmallUser();
	   		}
	   		else{
	   			ListView hitHistory = (ListView)context.findViewById(R.id.duelFightList);
	   		    ArrayList<String> myList = Duels.getHitList();
	   		   	if(hitHistory != null){
	   			   // The adapter is static, bound to the list returned by getHitList(), and made
	   			   // again for a new fight screen.
	   			   if(myarrayAdapter == null || myarrayAdapter.getContext() != context)
	   					myarrayAdapter = new HitListAdapter(context, myList);
	   			   hitHistory.setAdapter(myarrayAdapter);

	   			   hitHistory.setTextFilterEnabled(true);
	   			   
	   			   // A BadTokenException while refreshing is ignored so the rest of the update
	   			   // still runs.
	   			   try{
	   				   myarrayAdapter.notifyDataSetChanged();
	   			   }
	   			   catch(WindowManager.BadTokenException e){
	   					  ;
	   			   }
	   		   	}
	   		}
   		
	   		PopupFactory.getPropper(context, context.getString(R.string.kick_ass), h).show();
	   		if(mayEndFight)
	   		if (h.getString("fightstatus").equals("Victory") || h.getString("fightstatus").equals("Defeat")) {	
	   			if (!context.isTutorial()){
	   				// An empty list gets the "communication" text so the end-fight popup has an
	   				// entry 0 to show.
	   				if(Duels.getHitList().size() == 0)
	   					Duels.getHitList().add(h.getString("communication"));
	   				
	   				PopupFactory.getEndFight(context, h.getString("fightstatus"), Duels.getHitList().get(0), h.getString("facemsg"), h.getString("bounty")).show();
	   				PopupFactory.getPropper(context, context.getString(R.string.achievement), h).show();
	   			}
	   			
	   		}
	   		
	   		//tu ikonki broni
	   		ImageButton wStreet = (ImageButton) context.findViewById(R.id.duelButton2);
	   		ImageButton wBlade = (ImageButton) context.findViewById(R.id.duelButton3);
	   		ImageButton wGun = (ImageButton) context.findViewById(R.id.duelButton4);
	   		
	   		try{
	   			// Item codes are used without their first character to build a drawable name. A
	   			// "none" item, or a null anywhere in the user, equipment or slot chain, disables
	   			// the button and shows the default skill icon.
	   			if(!User.getLoggedUser().getEquipment().getSlot(1).getCode().substring(1).equals("none"))
	   				wStreet.setImageResource(context.getResources().getIdentifier("com.calrania.hools:"+"drawable/"+"item_"+User.getLoggedUser().getEquipment().getSlot(1).getCode().substring(1), null, null)); 
	   			else{
	   				wStreet.setEnabled(false);
	   				wStreet.setImageResource(R.drawable.skill_streat);
	   			}
	   		}
	   		catch(NullPointerException e){
	   			wStreet.setEnabled(false);
	   			wStreet.setImageResource(R.drawable.skill_streat);
	   		}
	   		try{
	   			if(!User.getLoggedUser().getEquipment().getSlot(2).getCode().substring(1).equals("none"))
	   				wBlade.setImageResource(context.getResources().getIdentifier("com.calrania.hools:"+"drawable/"+"item_"+User.getLoggedUser().getEquipment().getSlot(2).getCode().substring(1), null, null)); 
	   			else{
	   				wBlade.setEnabled(false);
	   				wBlade.setImageResource(R.drawable.skill_blade);
	   			}
	   		}
	   		catch(NullPointerException e){
	   			wBlade.setEnabled(false);
	   			wBlade.setImageResource(R.drawable.skill_blade);
	   		}
	   		
	   		try{
	   			if(!User.getLoggedUser().getEquipment().getSlot(3).getCode().substring(1).equals("none"))
	   				wGun.setImageResource(context.getResources().getIdentifier("com.calrania.hools:"+"drawable/"+"item_"+User.getLoggedUser().getEquipment().getSlot(3).getCode().substring(1), null, null)); 
	   			else{
	   				wGun.setEnabled(false);
	   				wGun.setImageResource(R.drawable.skill_gun);
	   			}
	   		}
	   		catch(NullPointerException e){
	   			wGun.setEnabled(false);
	   			wGun.setImageResource(R.drawable.skill_gun);
	   		}

   			if(Duels.getLastdmgdefender() > 0){
   				BlodShower blodShower = new BlodShower(context);
   				blodShower.execute();
   			}
	   		
	   		// The target overlay comes back only while both fighters still have HP.
	   		if(Duels.getFrajer().getHp() > 0 && User.getLoggedUser().getHp()>0){
	   		RelativeLayout cele = ((RelativeLayout)context.findViewById(R.id.DuelFightCelownikiLL));
	   			if(cele != null)
	   			cele.setVisibility(View.VISIBLE);
	   		}
   
	   		if(User.getLoggedUser().getHp()<20){
	   			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	   			// Shown once only, because the key is written as "done" before the popup, so later
	   			// low-HP hits skip it.
	   			if(preferences.getString("tutorialDuelLowHp", "n/a").equals("n/a")){
	   				SharedPreferences.Editor edit = preferences.edit();
	   				edit.putString("tutorialDuelLowHp","done");
	   				edit.commit();
	   				PopupFactory.getSimple(context, context.getString(R.string.tutorial), context.getString(R.string.your_health_is_getting_low_check_up_ups_for_some_sticking_plaster), 0).show();
	   			}
	   		}
	   		
	   		Logger.putLocError("HitTask - stop post execute");
	   		context.update();
	}

}
