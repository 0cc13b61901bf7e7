/*
 * Static gateway for server requests. It wraps string messages as JSON under "oldrequest", routes
 * sends through DataSyncService, and in sendMessageFinal attaches pending statistics and game
 * info. It then runs ConnectTask either inline or as an AsyncTask with a timed wait. ConnectTask
 * reports each reply back through setLastResponse and setLastJSONResponse. Callers get a
 * JSONHolder that always carries an "error" key, or a preset status "F" object when nothing usable
 * came back.
 */
package com.calrania.hools.controler;

import android.os.Handler;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class Connection {

	static PrintWriter out;
	static BufferedReader in;

	private static String lastResponse = "start";
	/**
	 * Counts stored responses and wraps to 0 after 999999.
	 */
	private static int lastresp = 0;
	private static JSONHolder lastJSONResponse = null;
	// dane statystyczne sytuacji

	private static String statinfo = null;
	/**
	 * Sent with statinfo on the next request only; the pair is dropped once attached.
	 */
	private static int statValue = -5;

	public static String getStatinfo() {
		return statinfo;
	}

	public static void setStatinfo(String statinfo, int slide) {
		Connection.statinfo = statinfo;
		Connection.statValue = slide;

	}

	// specjalna flaga informująca ze mamy użyc synchronicznego trybu wysyłania
	public static boolean asyncOff = false;
	/**
	 * 16 s, or 32 s in developer builds, for the timed wait on an async send.
	 */
	private static long timeOutRate = 16000*(Game.developer?2:1);
	public static JSONHolder getLastJSONResponse() {
		return lastJSONResponse;
	}

	public static void setLastJSONResponse(JSONObject lastJSONResponse) {
		Connection.lastJSONResponse = new JSONHolder(lastJSONResponse);
	}

	/**
	 * A negative value resets to 16000 ms, even in developer builds.
	 */
	public static void setTimeOutRate(long timeOutRate) {
		if(timeOutRate<0) timeOutRate = 16000;
			Connection.timeOutRate = timeOutRate;
	}

	/**
	 * Returns the JSON holder of the last reply, not the lastResponse string.
	 */
	public static JSONHolder getLastResponse() {

		return lastJSONResponse;
	}



	/**
	 * With a handler, the task is only started and null is returned at once; the handler gets
	 * message 1 when it ends. Without one, the call falls back to the waiting string send.
	 */
	public static JSONHolder sendMessage(String msg, Handler h) {
		if (h == null) { // jżeby nic nie puknęło
			return sendMessage(msg);
		}
		Logger.putLocError("senduje mesydż" + msg);
		ConnectTask c = new ConnectTask();
		c.setMsg(msg);
		c.setHandler(h);
		c.execute();

		return null;
	}

	
	public static JSONHolder sendMessage(String msg) {

		JSONObject o = new JSONObject();
		try {
			o.put("oldrequest", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sendMessage(o);
	}

	public static JSONHolder sendMessage(JSONObject o) {
		return sendMessage(o, true, false,null);
	}
	
	public static JSONHolder sendMessageNoAssync(JSONObject o) {
		return sendMessage(o, true, true,null);
	}
	public static void setLastResponse(String lastResponse) {
		Connection.lastResponse = lastResponse;
		lastresp = (lastresp + 1) % 1000000;
	}




	/**
	 * Every JSON send goes through DataSyncService, which passes the flags on.
	 */
	public static JSONHolder sendMessage(JSONObject o,
			boolean waitForIt,boolean locAsyncOff, ConnectTask con) {
		return DataSyncService.withSyncMultiRequester(o, false, waitForIt,locAsyncOff, con);
	}

	
	/**
	 * Starts from a failure object with status "F", which is returned unchanged for a null
	 * request. It is also what callers get when waitForIt is false or the wait is interrupted or
	 * fails. A timeout replaces it with a timeout object whose "error" is "connection timeout".
	 */
	public static JSONHolder sendMessageFinal(JSONObject o, boolean waitForIt,
											  boolean locAsyncOff, ConnectTask con) {
		JSONObject out = new JSONObject();
		try {
			out.put("communication",
					Game.getString(R.string.connection_error_try_again_or_chceck_your_internet_connection_));
			out.put("status", "F");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (o == null) {
			return new JSONHolder(out);
			
		}
		// statinfo is cleared after use, so statistics ride on one request only.
		if (statinfo != null) {
			try {
				o.put("statinfo", statinfo);
				o.put("statvalue", statValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			statinfo = null;
		}

		try {
			Game.addJsonInfo(o);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The global asyncOff or the per-call flag runs the request on the calling thread with no
		// timeout.
		if (asyncOff || locAsyncOff) {
			Logger.putLocError("Trying doing in bakgroundstuff");
			out = ConnectTask.doInBackgoundStuff(o);
			
		} else {

			Logger.putLocError("NOT Trying doing in bakgroundstuff");
			ConnectTask c;
			// A caller-supplied task is reused so its priority and handler apply.
			if(con==null)
				c = new ConnectTask();
			else
				c = con;
			c.setJsonmsg(o);
			c.execute();

			if (waitForIt) {
				try {
					out = c.get(timeOutRate, TimeUnit.MILLISECONDS);

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();

				} catch (TimeoutException e) {
					lastResponse = "F"
							+ Game.getString(R.string.connection_tiemout_try_again_or_chceck_your_internet_connection_);
					out = new JSONObject();
					try {
						out.put("communication",
								Game.getString(R.string.connection_tiemout_try_again_or_chceck_your_internet_connection_));
						out.put("status", "F");
						out.put("error", "connection timeout");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					e.printStackTrace();
				}
			}
		}
		Logger.putLocError("last resp" + getLastResponse());

		// Objects without an "error" key, including the preset failure object, get "no error"
		// before being wrapped.
		if(!out.has("error")){
			try {
				out.put("error","no error");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONHolder(out);

	}

	/**
	 * Same content as the preset object in sendMessageFinal, without an "error" key.
	 */
	public static JSONHolder getFailedJSONResponse(){
		JSONObject out = new JSONObject();
		try {
			out.put("communication",
					Game.getString(R.string.connection_error_try_again_or_chceck_your_internet_connection_));
			out.put("status", "F");
		} catch (JSONException e1) {
			e1.printStackTrace();

		}
		return new JSONHolder(out);
	}
}
