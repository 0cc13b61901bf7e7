/*
 * Holds one shared achievement list for the logged-in user, fetched from the server on the first
 * request and not refreshed by later calls.
 */
package com.calrania.hools.model.lists;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.elements.Achivment;
import com.calrania.hools.model.elements.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AchivmentList extends LoadableCollection<Achivment>{
	
	static AchivmentList activeAchivmentList;

	public static AchivmentList getActiveAchivmentList()
	{
		if(activeAchivmentList==null){
			activeAchivmentList=new AchivmentList();
			activeAchivmentList.reload();
		}
		return activeAchivmentList;
	}

	/**
	 * Sends a GetAchivmentList order with the user's code and loads the achivments array into the
	 * shared instance; a JSON error is printed and loads nothing.
	 */
	void reload(){
		JSONObject order=new JSONObject();
		JSONObject resp;
		try {
			order.put("order", "GetAchivmentList");
			order.put("userCode", User.getLoggedUser().getCode());
			JSONHolder JH=Connection.sendMessage(order);
			resp=JH.getObject();
			activeAchivmentList.load(resp.getJSONArray("achivments"),new Achivment());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
