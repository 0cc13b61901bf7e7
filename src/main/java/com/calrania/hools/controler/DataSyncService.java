/*
 * Keeps shared game state fresh by bundling several server reads into one MultiRequest. A
 * CountDownTimer started in onCreate calls syncMainData on each tick, which checks the current
 * screen before calling withSyncMultiRequester. Other code can call withSyncMultiRequester
 * directly to add its own request to the batch. The static lastupdate throttles both paths, and no
 * batch is built until readyToSync is true.
 */
package com.calrania.hools.controler;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.model.BoxOfDzielnia;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.hools.model.lists.MultiKickassList;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSyncService extends Service {

	/**
	 * A tick comes every 20 s, but a sync needs more than minUpdateTime (40 s) since lastupdate,
	 * so no more than every second tick can sync.
	 */
	static long maxUpdateTime = 20000;
	static long minUpdateTime = 40000;
	static long lastupdate = 0;
	CountDownTimer CDtimer;
	public static ConnectTask taskInProgres = null;
	public static boolean readyToSync = false;
	
	
	
	public void onCreate() {
		super.onCreate();
		
		Logger.putLocError("sync start ticking");
		// Runs for 20,000,000 ms and onFinish restarts it, so ticking goes on until onDestroy
		// cancels the timer.
		CDtimer = new CountDownTimer(20000000, maxUpdateTime) {

		     public void onTick(long millisUntilFinished) {
		    	 Logger.putLocError("tick sync");
		    	 DataSyncService.syncMainData(false);
		     }

		    public void onFinish() {
		         start();
		     }
		}.start();
	}
	
	@Override
	public void onDestroy() {
		CDtimer.cancel();
		CDtimer = null;
		super.onDestroy();
	}
	
	/**
	 * Without force, this needs synchronisation on, more than minUpdateTime elapsed, and a current
	 * activity that is not in tutorial and not one of the three named screens. force skips these
	 * checks, though withSyncMultiRequester still requires readyToSync.
	 */
	public static void syncMainData(boolean force){
		if((Game.synchroOn && System.currentTimeMillis() - lastupdate > minUpdateTime &&
				HoolActivityWithMenu.activ != null && !HoolActivityWithMenu.activ.isTutorial() &&
				!HoolActivityWithMenu.activ.getClass().getName().equals("com.calrania.hools.view.MultiFight") &&
				!HoolActivityWithMenu.activ.getClass().getName().equals("com.calrania.hools.view.DuelFightNew") &&
				 !HoolActivityWithMenu.activ.getClass().getName().equals("com.calrania.hools.view.HoolsSettings"))
				|| force){
			DataSyncService.withSyncMultiRequester(null, force, false, false, null);
		}
	}
	
	/**
	 * Batch order is the caller's req if given, user reload, wall messages, multikickass list,
	 * then one piece per atlas reload request. With a req it returns that piece's response or the
	 * failed response; with none it returns null. If the batch is not allowed (readyToSync false,
	 * too soon without force, or tutorial), req goes alone through Connection.sendMessageFinal.
	 */
	public static JSONHolder withSyncMultiRequester(JSONObject req, boolean force, boolean waitForIt, boolean locAsyncOff, ConnectTask con){
		JSONHolder response = null;
			
			if(readyToSync && ((System.currentTimeMillis() - lastupdate >= minUpdateTime || force) && (HoolActivityWithMenu.activ == null || !HoolActivityWithMenu.activ.isTutorial()))){
				
				MultiRequest paczuszka = new MultiRequest();
				ActualRequestPiece retVal = null;
				JSONArray temp;
				
				// A separate piece lets req's own reply be picked out of the batch later through
				// retVal.
				if(req != null){
					retVal = new ActualRequestPiece();
					retVal.setReq(req);
					paczuszka.addRequest(retVal);
				}
				
				paczuszka.addRequest(new MultiRequest.MultiRequestPiece() {
					@Override
					public void processResponse(JSONHolder h) {
						User.getLoggedUser().loadUser(h);
					}
					
					@Override
					public JSONObject getRequest() {
						return User.getLoggedUser().loadUserRequest();
					}
				});
				
				paczuszka.addRequest(new MultiRequest.MultiRequestPiece() {
					
					@Override
					public void processResponse(JSONHolder h) {
						Wall.loadMessages(h);
					}
					
					@Override
					public JSONObject getRequest() {
						return Wall.loadMessagesRequest(-1);
					}
				});
				paczuszka.addRequest(new MultiRequest.MultiRequestPiece() {
					
					@Override
					public void processResponse(JSONHolder h) {
						try {
							MultiKickassList.getAllKickasses().load(h.getObject().getJSONArray("multikickass"), new MultiKickass());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public JSONObject getRequest() {
						JSONObject order = new JSONObject();
								
						try {
							order.put("order","getMultiKickasses");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return order;
					}
				});
				
				
				
				// Each atlas request gets a piece that loads every atlas box whose x and y match
				// the reply; non-numeric coordinates are only logged.
				temp = Mapa.getAtalsReloadRequest();
				for(int i = 0; i < temp.length(); i++){
					try {
						ActualRequestPiece toInsert = new ActualRequestPiece(){
							
							@Override
							public void processResponse(JSONHolder h){
								super.processResponse(h);
								try {
									if(h.getString("status").equals("S")){
									}
									for(BoxOfDzielnia b : Mapa.getAtlas()){
										if(b.getX() == Integer.parseInt(h.getString("x")) && b.getY() == Integer.parseInt(h.getString("y"))){
											b.loadFullBox(h, b.getX(), b.getY());
										}
									}
								} catch (NumberFormatException e) {
									Logger.putLocError("bad numbers");
								} 

							}
							
						
						};
						toInsert.setReq(temp.getJSONObject(i));
						paczuszka.addRequest(toInsert);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}			
				
				Logger.putLocError("syncMainData"+paczuszka.toString());
				// Stamped before sending, so calls within the next minUpdateTime take the
				// single-request path even if this batch fails.
				lastupdate = System.currentTimeMillis();
		
				try {
					paczuszka.processRequests(waitForIt,locAsyncOff, con);
				} catch (JSONException e) {
					return Connection.getFailedJSONResponse();
				}
					
				if(HoolActivityWithMenu.activ != null)
					Logger.putLocError("Active is instance of"+HoolActivityWithMenu.activ.getClass().getName());
				else
					Logger.putLocError("nie ma active");
					
				if(retVal != null){
					
					// finalResp exists only once this piece's processResponse has run; until then
					// the failed response is returned.
					if(retVal.getFinalResp() != null)
						return retVal.getFinalResp();
					else
						return Connection.getFailedJSONResponse();
				}
			
			}
			else
				response = Connection.sendMessageFinal(req, waitForIt, locAsyncOff, con); 

		return response;
	}
	
	public static void syncRareData(){
		MatchList.getLoggedPlayerList();
		MatchList.lastMatches = MatchList.getClubList("system");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.putLocError("sync binded");
		return null;
	}
	
	/**
	 * A piece with a fixed request body that keeps whatever response it is given.
	 */
	static class ActualRequestPiece implements MultiRequest.MultiRequestPiece{
		JSONObject req;
		JSONHolder finalResp = null;

		public JSONHolder getFinalResp() {
			return finalResp;
		}

		public void setReq(JSONObject req) {
			this.req = req;
		}
		
		@Override
		public void processResponse(JSONHolder h) {
			
			finalResp = h;	
		}
		
		@Override
		public JSONObject getRequest() {
			
			return req;
		}
		
	}
}
