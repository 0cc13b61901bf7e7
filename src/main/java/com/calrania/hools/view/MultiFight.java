/*
 * Runs a fight screen with several participants: onCreate either counts down to the start as
 * H:MM:SS or starts at once, and startBattle then picks an opponent other than the logged-in user
 * and sends one combined request with an attack piece and then a state-refresh piece. The refresh
 * response updates hit points and calls update, which refills the player list from the active
 * MultiKickass without the logged-in user. mayLeave is true before the fight starts and whenever
 * nobody is left to fight, and is set false when an attack is sent. The active MultiKickass is
 * static state read by every method here.
 */
package com.calrania.hools.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.HitTask;
import com.calrania.hools.controler.MultiRequest;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.listadapters.MultiFightPlayerListAdapter;
import com.calrania.solen.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fight with several participants, started after a countdown
 */
public class MultiFight extends Fight{

	/**
	 * Fighters shown in the list, refilled on each update with the logged-in user removed; the
	 * adapter holds this same list, so it is changed in place and never replaced.
	 */
	ArrayList<User> playerList = new ArrayList<User>();
	
	/**
	 * Created lazily by the first update and kept hidden until the attack request finishes.
	 */
	ListView listViewPlayer;
	
	MultiFightPlayerListAdapter playerAdapter;
	
	MultiKickass fights;
	
	/**
	 * Countdown label, found inside the multiFightTimer container.
	 */
	TextView timer;
	
	
	/**
	 * Wystartuj batla, zdejmij timer, ustaw widoki
	 */
	void startBattle()
	{
		Logger.putLocError("start battle");
		findViewById(R.id.multiFightTimer).setVisibility(View.GONE);
		findViewById(R.id.multiKickassFightersList).setVisibility(View.VISIBLE);
		
		Logger.putLocError("start battle for"+MultiKickass.getActiveMultiKickass().getId());
		
		// Fighters must be loaded before the count check below reads them.
		MultiKickass.getActiveMultiKickass().loadFrajers();

		Logger.putLocError("battle lets go");
		
		// With no fighters left but the player there is nobody to attack, so leaving is allowed and
		// no request is sent.
		if(MultiKickass.getActiveMultiKickass().getFrajers().getFrajers().size()==0 || (MultiKickass.getActiveMultiKickass().getFrajers().getFrajers().size()==1 && MultiKickass.getActiveMultiKickass().getFrajers().getFrajers().get(0).getNick().equals(User.getLoggedUser().getNick())))
		{
			mayLeave = true;
			Logger.putLocError("no frajers");
		}
		else
		{
			
			mayLeave = false;
			// The else branch guarantees a fighter other than the logged-in user: a single fighter
			// is not the user, and with two or more, index 1 is taken when index 0 is the user.
			User frajer = MultiKickass.getActiveMultiKickass().getFrajers().getFrajers().get(0);
			if(frajer.getNick().equals(User.getLoggedUser().getNick()))
				frajer = MultiKickass.getActiveMultiKickass().getFrajers().getFrajers().get(1);
			
			Duels.setFrajer(frajer);
			
			// Pieces are added in order: the attack first, then RefreshMultiFightState, whose
			// response refreshes HP and the screen.
			MultiRequest atackRequest = new MultiRequest();
			MultiRequest.MultiRequestPiece atack = new MultiRequest.MultiRequestPiece() {
				
				
				
				@Override
				public void processResponse(JSONHolder h) {
					HitTask.onPostJob(h, MultiFight.this, Duels.getActiveWeapon(), false);
				}
				
				@Override
				public JSONObject getRequest() {
					return Duels.jebnijMuRequest(5, 0, 1, 150);
				}
			};
			
			atackRequest.addRequest(atack);
			
			atackRequest.addRequest(new MultiRequest.MultiRequestPiece() {
				
				@Override
				public void processResponse(JSONHolder h) {
					MultiKickass.getActiveMultiKickass().refreshHP(h);
					MultiFight.this.context.update();
					
					// A non-empty fightstatus means the fight has ended, so the end and
					// achievement popups are shown.
					if(!h.getString("fightstatus").equals(""))
					{
						PopupFactory.getEndFight(MultiFight.this.context, h.getString("fightstatus"), h.getString("communication"), h.getString("facemsg"), h.getString("bounty")).show();
						PopupFactory.getPropper(MultiFight.this.context, MultiFight.this.context.getString(R.string.achievement), h).show();
					}
				}
				
				@Override
				public JSONObject getRequest() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("order", "RefreshMultiFightState");
						ob.put("userCode", User.getLoggedUser().getCode());
						ob.put("multiKickassId", ""+MultiKickass.getActiveMultiKickass().getId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return ob;
				}
			});
			
			
			// After the base run, the player list is revealed once the requests finish.
			MultiRequest.AfterFinishRunnable af = new MultiRequest.AfterFinishRunnable() {
				@Override
				public void run() {
					super.run();
					listViewPlayer.setVisibility(View.VISIBLE);
				}
			};
			
			af.setContext(context);
			af.setRequest(atackRequest);
			atackRequest.setAfterFinish(af);
			
			try {
				atackRequest.processRequests(false, false, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the multi_fight views exist when the parent's
		// setup runs.
		setContentView(R.layout.multi_fight);

		super.onCreate(savedInstanceState);
		timer = (TextView) findViewById(R.id.multiFightTimer).findViewById(R.id.incomingFight);

		mayLeave = true;
		// A negative seconds value means the fight starts that many seconds from now; zero or
		// positive starts it at once.
		if (MultiKickass.getActiveMultiKickass().getSecodns() < 0)
		{
			timer.setVisibility(View.VISIBLE);

			// Example: seconds = -90 gives a 90000 ms countdown ticking once per second.
			multiFightCDTtimer = new CountDownTimer(-1*MultiKickass.getActiveMultiKickass().getSecodns() * 1000,
					1000)
			{

				@Override
				public void onTick(long millisUntilFinished) {
					// Formats H:MM:SS with unpadded hours; 90000 ms gives 0 hours, 1 minute and 30
					// seconds, shown as 0:01:30.
					timer.setText((millisUntilFinished / (60000 * 60))
							+ ":"
							+ (((millisUntilFinished / 60000) % 60) < 10 ? "0" : "")
							+ ((millisUntilFinished / 60000) % 60)
							+ ":"
							+ ((((millisUntilFinished / 1000) % 60) < 10) ? "0" : "")
							+ ((millisUntilFinished / 1000) % 60));
				}

				@Override
				public void onFinish() {
					startBattle();
					Logger.putLocError("starting battle timer");
				}
			};
			multiFightCDTtimer.start();
		}
		else
		{
			Logger.putLocError("starting battle right away");
			startBattle(); 
		}

	}
	
	/**
	 * Empty body, so calls on this screen have no effect.
	 */
	@Override
	public void quickFightTiming(View where,boolean withMe, boolean hider, boolean quickreload)
	{
		
	}
	
	
	/**
	 * usun stoper func
	 */
	@Override
	protected void onDestroy() 
	{
		// Only a positive seconds value clears the active fight; one that was still counting down
		// stays active.
		if(MultiKickass.getActiveMultiKickass()!=null&& MultiKickass.getActiveMultiKickass().getSecodns() > 0)
			MultiKickass.setActiveMultiKickass(null);
		// Cancelling keeps onFinish from calling startBattle on a destroyed screen.
		if(multiFightCDTtimer!=null) multiFightCDTtimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Odswiez wyswietlanie stanu fajterow z listview
	 */
	@Override
	public void update()
	{
		if(MultiKickass.getActiveMultiKickass().getFrajers().getFrajers().size()==0)
			mayLeave = true;
		super.update();
		// Adapter and list view are created on the first call and reused afterwards.
		if(playerAdapter==null)
			playerAdapter = new MultiFightPlayerListAdapter(this, playerList);
		if(listViewPlayer == null)
		{
			Logger.putLocError("na nowo udpate - czyszczenie frajerów");
			listViewPlayer = (ListView)findViewById(R.id.multiKickassFightersList);
			listViewPlayer.setAdapter(playerAdapter);
			listViewPlayer.setTextFilterEnabled(true);
			listViewPlayer.setVisibility(View.GONE);
		}
		Logger.putLocError("na nowo udpate");
		
		
		MultiKickass.getActiveMultiKickass().getFrajers().getFrajers(playerList);
		
		for(User u: playerList)
			if(u.getNick().equals(User.getLoggedUser().getNick()))
			{
				// Breaking right after the removal ends the for-each loop before its iterator can
				// throw ConcurrentModificationException; only the first matching entry is removed.
				playerList.remove(u);
				break;
			}
		playerAdapter.notifyDataSetChanged();
		
		
	}

}
