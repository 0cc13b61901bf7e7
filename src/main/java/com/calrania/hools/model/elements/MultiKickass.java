/*
 * A multi-player fight event loaded from JSON, with a static slot for the event the user has
 * entered and a lazily loaded participant list. registerInMultiKickass sends one MultiRequest
 * piece; on success it adds the logged user to the participants and either opens the fight screen
 * or refreshes the activity. refreshHP rewrites the participants from a server response, and
 * fillElemView builds the list row, wiring the join, start and show-fighters buttons from state,
 * timer and membership.
 */
package com.calrania.hools.model.elements;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.MultiRequest;
import com.calrania.hools.model.lists.MultiKickassList;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.PopupFactory;
import com.calrania.solen.Extra;
import com.calrania.solen.Extras;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiKickass extends Loadable {
	
	/**
	 * Setting the active event also clears HoolActivity's hide-incoming flag.
	 */
	public static void setActiveMultiKickass(MultiKickass activeMultiKickass) {
		MultiKickass.activeMultiKickass = activeMultiKickass;
		HoolActivity.setHideIncoming(false);
	}




	public static MultiKickass getActiveMultiKickass() {
		return activeMultiKickass;
	}




	static MultiKickass activeMultiKickass;


	/**
	 * Returns the first event of type 0 in MultiKickassList's full list, or null when none has
	 * that type.
	 */
	public static MultiKickass getQuickMultiKickass() {
		Iterator<MultiKickass> iter=MultiKickassList.getAllKickasses().getList().iterator();
		MultiKickass mk;
		while(iter.hasNext()) {
			mk=iter.next();
			if(mk.type==0) {
				return mk;
			}
		}
		return null;		
	}

	int id;
	int type;
	String start_time;
	int state;
	String winnercode;
	String winner;
	PlayersList frajers;
	int seconds;
	long loadtimemils;
	String clubcode;
	String clubcame;	
	
	
	
	@Override
	public Loadable load(JSONObject e) {
		loadtimemils=System.currentTimeMillis();
		return super.load(e);
	}



	public int getId() {
		return id;
	}
	
	/**
	 * Every value is sent as a string and join is always "1"; a JSONException is only printed,
	 * returning the fields put before the failure.
	 */
	JSONObject getRegisterInMultiKickassRequest() {
		
		
		JSONObject o=new JSONObject();
		
		try {
			o.put("order", "registerInMultiKickass");
			o.put("userCode", User.getLoggedUser().getCode());
			o.put("multiKickassId", ""+id);
			o.put("join", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return o;
	}

	
	public void registerInMultiKickass(final int join, final SolenActivity context) {
	    registerInMultiKickass(join, context, false);
	}
	

    public void registerInMultiKickass(final int join, final SolenActivity context, final boolean andStart) {
		if(context instanceof HoolActivityWithMenu) {
			((HoolActivityWithMenu)context).startNonInvasionLoading();
		}
		MultiRequest mr=new MultiRequest();
		mr.addRequest(new MultiRequest.MultiRequestPiece() {
			
			@Override
			public void processResponse(JSONHolder response) {
				
				
				// Only status "S" counts as success; getFrajers here may first create and load the
				// participant list.
				if(response.getString("status").equals("S")) {
					getFrajers().getFrajers().add(User.getLoggedUser());
					if(andStart) {
						MultiKickass.setActiveMultiKickass(MultiKickass.this);
						Intent i=IntentFactory.buildIntent("com.calrania.hools.view.DUEL_MULTI_FIGHT", context);
						i.putExtra("multifightid", id);
						context.startActivity(i);
					}
					else {
						Logger.putLocError("statu s join to kickas");
						context.update();
					}
				}
				else {
					Logger.putLocError("join to kickas dupa");
					PopupFactory.getPropper(context, "", response);
				}
				
			}
			
			@Override
			public JSONObject getRequest() {
				return getRegisterInMultiKickassRequest();
			}
		});
		
		
		MultiRequest.ComplainingAfterFinishRunnable af=new MultiRequest.ComplainingAfterFinishRunnable();
		af.setContext(context);
		af.setRequest(mr);
		mr.setAfterFinish(af);
		
		try {
			mr.processRequests(false,false,null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
 


	public void loadFrajers() {
		Logger.putLocError("load frajers");
		frajers= new PlayersList(User.getLoggedUser().getCode(),""+id,"inmultikickass");
		frajers.loadFrajers();
	}



	public void refreshHP(JSONHolder response) {
		Logger.putLocError("rehreshHP");
		try {
			// Uses the frajers field directly, so getFrajers or loadFrajers must have run first,
			// or this throws NullPointerException.
			JSONArray frajerzy=response.getObject().getJSONArray("frajers");
			JSONObject ob;
			ArrayList<User> newFrajers=new ArrayList<User>();
			for(int i=0;i<frajerzy.length();i++) {
				ob=frajerzy.getJSONObject(i);
				String code=ob.getString("code");
				int hp=ob.getInt("hp");
				int current_maxhp=ob.getInt("current_maxhp");
				Logger.putLocError("wypełniamy nick" + code+ " o" + hp);
				// Rebuilds the list in response order: users matched by code are updated and kept,
				// response codes with no current user are skipped, and current users absent from
				// the response are dropped.
				for(User u:frajers.getFrajers()) {
					if(u.getCode().equals(code)) {
						Logger.putLocError("wypełniamy nick" + code + "udalo sie");
						u.setHp(hp);
						u.setCurrent_maxhp(current_maxhp);
						newFrajers.add(u);
						break;
					}
				}
				// The logged user's own hp is updated even when that code is not in the
				// participant list.
				if(User.getLoggedUser().getCode().equals(code)) {
					User.getLoggedUser().setHp(hp);
				}
				
			}
			// Replaced only after the whole array is read; on a JSONException the old list stays,
			// though users updated before the failure keep their new hp.
			frajers.setFrajers(newFrajers);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}




	/**
	 * The first call builds and loads the list; later calls return the same object.
	 */
	public PlayersList getFrajers() {
		if(frajers==null) {
			loadFrajers();
		}
		return frajers;
	}
	
	public long getSecodns() {
		return seconds - (loadtimemils-System.currentTimeMillis())/1000;
	}




	@Override
	public void fillElemView(View v) {
		
	
		TextView date=(TextView)v.findViewById(R.id.multiKickassDate);
		// start_time needs at least 16 characters; the first 16 are shown.
		date.setText(start_time.substring(0,16));
		
		Button vse=(Button)v.findViewById(R.id.joinMultiKickass);
		Date now=new Date();
		// State 2 is the finished view: options are hidden and the winner found by the winner
		// field fills this same row, or "Nobody won" appears when the lookup finds none.
		if(state==2) {
			v.findViewById(R.id.multiKickassOptions).setVisibility(View.GONE);
			v.findViewById(R.id.multiKickassWiner).setVisibility(View.VISIBLE);
			User f=getFrajers().getFrajer(winner);
			if(f!=null) {
				f.fillElemView(v);
			}
			else {
			    TextView nick=(TextView)v.findViewById(R.id.Usernick);
			    nick.setText("Nobody won");
			}
		}
		else {
			// Joining is offered only while getSecodns is negative and the logged user's nick is
			// not among the participants; the click registers without starting the fight.
			if(getSecodns()<0 && !getFrajers().hasFrajer(User.getLoggedUser().getNick())){
				vse.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						registerInMultiKickass(1, (SolenActivity) v.getContext());
						
					}
				});
			}
			else {
				if(getFrajers().hasFrajer(User.getLoggedUser().getNick())) {
					vse.setText(v.getContext().getString(R.string.start_fight));
					final View view=v;
					vse.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The event is taken from MultiKickassList by id rather than this
							// instance, so the active slot holds the listed object.
							MultiKickass mk=MultiKickassList.getById(id);
							MultiKickass.setActiveMultiKickass(mk);
							Intent i=IntentFactory.buildIntent("com.calrania.hools.view.DUEL_MULTI_FIGHT", view.getContext());
							i.putExtra("multifightid", id );
							view.getContext().startActivity(i);
							
						}
					});
					
				}
				else {
					// Not a participant and the timer no longer negative: the button is disabled
					// with an explanation.
					vse.setText(v.getContext().getString(R.string.fight_already_begun_you_cant_join));
					vse.setEnabled(false);
				}
			}
			Button pokaz=(Button)v.findViewById(R.id.showFighters);
			pokaz.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Extra ext=new Extra("multifightid", id);
					Extras exs=new Extras(ext);
					Logger.putLocError("klikam");
					Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.KICKASS_MULTI_PLAYERS, (SolenActivity) v.getContext(), false,0,exs);
				}
			});
		}
		
	}




	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}

}
