/*
 * Extends the base aggregation by summing each response's "bounty" and "respectgained" into
 * "bounty" and "respectGained". A response missing a field adds zero, and if "responses" itself is
 * missing neither total is added.
 */
package com.calrania.hools.controler;

import org.json.JSONException;
import org.json.JSONObject;

public class DzielniaAttackMultiRequest extends MultiRequest {
	
	@Override
	public JSONObject agregateResponse(JSONObject resp) {
		int bounty, respekt;
		JSONObject agregated = super.agregateResponse(resp);
		
		bounty = 0;
		respekt = 0;
		try {
			for(int i = 0; i < resp.getJSONArray("responses").length(); i++){
				try{
					bounty += resp.getJSONArray("responses").getJSONObject(i).getInt("bounty");
				}catch(JSONException e){
					
				}
				try{
					respekt += resp.getJSONArray("responses").getJSONObject(i).getInt("respectgained");
				}catch(JSONException e) {
				}
			}
			agregated.put("bounty", bounty);
			agregated.put("respectGained", respekt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return agregated;
	}

}
