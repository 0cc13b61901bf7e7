/*
 * Caches every multi-kickass from the server in one shared list, plus a list of those with a
 * nonzero type rebuilt on each request.
 */
package com.calrania.hools.model.lists;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.elements.MultiKickass;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiKickassList extends LoadableCollection<MultiKickass> {

	private static MultiKickassList allKickasses = null;
	private static MultiKickassList epicKickasses = null;
	private static long lastReload;

	public static MultiKickassList getAllKickasses() {
		if (allKickasses == null) {
			allKickasses = new MultiKickassList();
		}
		// Reloads only while the list is empty and more than 10 seconds after the last attempt;
		// lastReload starts at 0, so the first call always reloads. Since load puts a dummy in an
		// empty result, later reloads follow only a failed load.
		if (allKickasses.getList().size() == 0) {
			if (System.currentTimeMillis() - lastReload > 10000)
			{
				reload();
			}
		}
		return allKickasses;
	}

	/**
	 * Fills allKickasses in place, so it must already exist; the time is recorded even when the
	 * request fails.
	 */
	public static void reload() {
		JSONObject order = new JSONObject();
		JSONObject response = null;
		try {
			order.put("order", "getMultiKickasses");
			JSONHolder resp = Connection.sendMessage(order);
			response = resp.getObject();
			allKickasses.load(response.getJSONArray("multikickass"), new MultiKickass());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		lastReload = System.currentTimeMillis();
	}

	public static MultiKickass getById(int i) {
		for (MultiKickass m : getAllKickasses().getList()) {
			if (m.getId() == i)
				return m;
		}
		return null;

	}

	public static MultiKickassList getEpicKickasses() {
		MultiKickassList all = getAllKickasses();
		epicKickasses = new MultiKickassList();
		for (MultiKickass m : all.getList()) {
			if (m.getType() != 0) {
				epicKickasses.getList().add(m);
			}
		}
		return epicKickasses;
	}

}
