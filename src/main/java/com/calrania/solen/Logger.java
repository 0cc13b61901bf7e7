/*
 * Writes each message to logcat and keeps the last 40 per channel in memory. Changed channels are
 * saved to the "solen-log" preferences as newline-joined "tail<ch>" strings. Saving is throttled:
 * a call saves only if more than 2000 ms have passed since the last save, so later messages wait
 * in the dirty set until the first call after that window. sendLastErrorToServer later sends a
 * saved tail, while global errors go to the server at once on channel -1. Without a Game context,
 * nothing is saved or sent.
 */
package com.calrania.solen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calrania.hools.controler.Connection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Logcat plus the last lines of each channel, kept in preferences so the next start can send them.
 */
public class Logger {
	private static final String TAG = "Solen";
	private static final int TAIL = 40;
	private static final HashMap<Integer, FixedSizeArrayList<String>> tails = new HashMap<Integer, FixedSizeArrayList<String>>();
	private static final HashSet<Integer> dirty = new HashSet<Integer>();
	private static long lastSave = 0;

	public static void putLocError(String msg) {
		putLocError(msg, 0);
	}

	public static void putLocError(String msg, int ch) {
		Log.d(TAG, ch + ": " + msg);
		synchronized (tails) {
			FixedSizeArrayList<String> t = tails.get(ch);
			if (t == null)
				tails.put(ch, t = new FixedSizeArrayList<String>(TAIL));
			t.add(msg);
			dirty.add(ch);
			if (System.currentTimeMillis() - lastSave > 2000)
				save();
		}
	}

	public static void putGlobalError(String msg) {
		Log.e(TAG, msg);
		send(msg, -1);
	}

	/**
	 * Sends and clears the tail of channel ch saved by the previous session. Also gives Game its context.
	 */
	public static void sendLastErrorToServer(Activity activity, int ch) {
		if (Game.getContext() != activity.getApplicationContext())
			Game.setContext(activity);
		SharedPreferences p = prefs();
		String last = p.getString("tail" + ch, "");
		if (last.length() == 0)
			return;
		// The key is removed before sending, so the same tail is not sent again on a later start.
		p.edit().remove("tail" + ch).apply();
		send(last, ch);
	}

	private static SharedPreferences prefs() {
		return Game.getContext().getSharedPreferences("solen-log", Context.MODE_PRIVATE);
	}

	private static void save() {
		// Returning before lastSave is updated lets the very next call try to save again.
		if (Game.getContext() == null)
			return;
		lastSave = System.currentTimeMillis();
		SharedPreferences.Editor e = prefs().edit();
		for (int ch : dirty)
			e.putString("tail" + ch, TextUtils.join("\n", tails.get(ch)));
		dirty.clear();
		e.apply();
	}

	private static void send(String log, int ch) {
		if (Game.getContext() == null)
			return;
		JSONObject o = new JSONObject();
		try {
			o.put("order", "LOG");
			o.put("channel", ch);
			o.put("log", log);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Connection.sendMessageFinal(o, false, false, null);
	}
}
