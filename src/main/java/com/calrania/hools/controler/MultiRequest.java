/*
 * Batches several server requests into one message and hands each reply back to the piece that
 * produced it. Pieces are queued with addRequest, processRequests wraps their JSON in an "MR"
 * envelope and sends it through Connection, and entry i of the reply's "responses" array goes to
 * piece i, so queue order defines the mapping. An optional AfterFinishRunnable runs on the UI
 * thread after an asynchronous batch; the complaining variant merges the replies into one popup.
 */
package com.calrania.hools.controler;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.PopupFactory;
import com.calrania.solen.Logger;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiRequest {
	public interface MultiRequestPiece{
		public JSONObject getRequest();
		public void processResponse(JSONHolder response);
	}
	/**
	 * Post-batch callback: refreshes the given activity and stops its non-invasive loading
	 * indicator when it is a menu activity; setResp and setRequest give subclasses the raw reply
	 * and the batch.
	 */
	public static class AfterFinishRunnable implements Runnable{
		protected SolenActivity context;
		protected JSONObject resp;
		protected MultiRequest request;
		/**
		 * @param context the context to set
		 */
		public void setContext(SolenActivity context) {
			this.context = context;
		}
		public void setResp(JSONObject result) {
			resp = result;
		}
		@Override
		public void run() {
			if(context != null)
				context.update();
			if(context instanceof HoolActivityWithMenu)
				((HoolActivityWithMenu) context).stopNonInvasionLoading();
		}
		public void setRequest(MultiRequest request) {
			this.request = request;
			
		}
		
	}
	/**
	 * After the base refresh, shows a popup built from the merged reply when the batch is known,
	 * otherwise from the raw reply.
	 */
	public static class ComplainingAfterFinishRunnable extends AfterFinishRunnable{
		@Override
		public void run() {
			super.run();
			JSONHolder agregated;
			if(request!=null){
				agregated = new JSONHolder(request.agregateResponse(resp));
			}else{
				agregated = new JSONHolder(resp);
			}
			PopupFactory.getPropper(context,"", agregated).show();
		}
	}
	ArrayList<MultiRequestPiece> request = new ArrayList<MultiRequestPiece>();
	AfterFinishRunnable afterFinish;
	
	public MultiRequest(){
		
	}
	public void setAfterFinish(AfterFinishRunnable afterFinish) {
		this.afterFinish = afterFinish;
	}
	/**
	 * Null pieces are dropped so every queued piece lines up with a reply index.
	 */
	public void addRequest(MultiRequestPiece req){
		if(req!=null)
			request.add(req);
	}
	/**
	 * With waitForIt the replies are handled before returning and a JSONException from reading
	 * them propagates; otherwise the call returns at once and a fresh ConnectTask handles the
	 * reply, so con is only used on the waiting path.
	 */
	public void processRequests(boolean waitForIt, boolean locAsyncOff, final ConnectTask con) throws JSONException {
		JSONArray multiRequest = new JSONArray();
		int i=0;
		for(i=0;i<request.size();i++){
			multiRequest.put(request.get(i).getRequest());
		}
		
		final JSONObject finalRequest = new JSONObject();
		try {
			finalRequest.put("order", "MR");
			finalRequest.put("orders", multiRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			if(waitForIt){
				JSONHolder resp = com.calrania.hools.controler.Connection.sendMessageFinal(finalRequest, waitForIt, locAsyncOff, con);
				for(i=0;i<request.size();i++){
					request.get(i).processResponse(new JSONHolder(resp.getObject().getJSONArray("responses").getJSONObject(i)));
				}
			}else{
				com.calrania.hools.controler.Connection.sendMessageFinal(finalRequest, waitForIt, locAsyncOff, new ConnectTask(){

					@Override
					protected void onPostExecute(JSONObject result) {
						super.onPostExecute(result);
						// afterFinish receives the reply before the pieces run; a JSONException
						// while reading replies is printed and stops dispatch at that piece.
						if(MultiRequest.this.afterFinish != null)
							MultiRequest.this.afterFinish.setResp(result);
						try {
							for(int i=0;i<MultiRequest.this.request.size();i++){
								MultiRequest.this.request.get(i).processResponse(new JSONHolder(result.getJSONArray("responses").getJSONObject(i)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both UI tasks are posted only when a menu activity exists, and
						// afterFinish is queued after update so it runs second.
						if(HoolActivityWithMenu.activ!=null){
							HoolActivityWithMenu.activ.runOnUiThread(new Runnable(){
	
								@Override
								public void run() {
									HoolActivityWithMenu.activ.update();
								}});
							if(MultiRequest.this.afterFinish != null)
								HoolActivityWithMenu.activ.runOnUiThread(MultiRequest.this.afterFinish);
						}
					}
					
				} );
			}
		
	}
	/**
	 * A tag is only written while absent, so the first response carrying it supplies the value:
	 * replies [{status:"OK"},{status:"F",errormsg:"x"}] merge to status "OK" and errormsg "x".
	 * Responses lacking a tag throw from getString and are skipped; the merged object is logged
	 * and returned.
	 */
	public JSONObject agregateResponse(JSONObject resp) {
		String[] tags = {"communication","errormsg","error","facemsg","achievement","achievement_value", "status"};
		JSONObject agregated = new JSONObject();
		try {
		for (int i = 0; i < resp.getJSONArray("responses").length(); i++) {
			for (int j = 0; j < tags.length; j++) {
				try {
					if (!(tags[j].equals("status") && agregated.has(tags[j])&& agregated.get(tags[j]).equals("F"))&& !agregated.has(tags[j]))
						agregated.put(tags[j], resp.getJSONArray("responses").getJSONObject(i).getString(tags[j]));
				} catch (JSONException e) {
					// this response has no such tag
				}
			}
			
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			Logger.putLocError(agregated.toString());
			return agregated;
	}
	
}
