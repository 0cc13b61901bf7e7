/*
 * Sends one JSON request to the game server over an HTTPS client built on a bundled trust store.
 * It parses the reply and records it through Connection's static last-response setters. The static
 * doInBackgoundStuff does the network work and is also called directly for synchronous sends. The
 * AsyncTask wrapper adds a static active-task slot, in which a new task cancels a running one with
 * a larger priority number, and it signals an optional Handler when it finishes.
 */
package com.calrania.hools.controler;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.calrania.hools.R;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectTask extends AsyncTask<String, String, JSONObject> { // ogolny
																			// komunikujacy
	private static final int debugDelay = Game.developer ? 0 : 0;
	Handler h = null;
	
	private String msg;
	ProgressDialog mDialog;
	/**
	 * Shared by all instances: set in onPreExecute and cleared in onPostExecute, which run on the
	 * UI thread.
	 */
	private static ConnectTask activeTask =null;
	
	public static ConnectTask getActiveTask() {
		return activeTask;
	}

	public static void setActiveTask(ConnectTask activeTask) {
		ConnectTask.activeTask = activeTask;
	}

	/**
	 * A larger number means less important: a new task cancels the running one only when the
	 * running task's number is larger.
	 */
	int priority=1;
	public ConnectTask setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	private JSONObject jsonmsg = null;

	public JSONObject getJsonmsg() {
		return jsonmsg;
	}

	public void setJsonmsg(JSONObject jsonmsg) {
		this.jsonmsg = jsonmsg;
	}

	/**
	 * Appends "\n" after every line, including the last, and doInBackgoundStuff strips that final
	 * character afterwards.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	protected JSONObject out = null;

	/**
	 * Returns the parsed reply, or a status "F" object with a localized "communication" text and
	 * "error" set to "connection error". A network exception leaves result as "default result",
	 * which fails JSON parsing and so takes the failure path. A valid reply must also carry
	 * "oldresponse", whose string becomes Connection's last response.
	 */
	public static JSONObject doInBackgoundStuff(JSONObject jsonmsg) {
		String result = "default result";
		if (Game.developer && debugDelay != 0) {
			try {
				Thread.sleep(debugDelay);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient = ConnectTask.getSecuredHttpClient(httpclient);
			HttpPost httppost = new HttpPost(Game.serwerURL);

			StringEntity se = new StringEntity(jsonmsg.toString(), "UTF-8");

			httppost.setEntity(se);
			Logger.putLocError("im ordering" + jsonmsg.toString());
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				result = convertStreamToString(instream);
				// Removes the trailing newline added by convertStreamToString, e.g. "{...}\n"
				// becomes "{...}".
				result = result.substring(0, result.length() - 1);
				Logger.putLocError("to jest http result" + result + "$");
				instream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject obj = null;
		try {
			obj = new JSONObject(result);

		} catch (JSONException e) {
			result = "F" + Game.getString(R.string.connection_error_try_again_or_chceck_your_internet_connection_);
			obj=new JSONObject();
			try {
				obj.put("status","F");
				obj.put("communication",Game.getString(R.string.connection_error_try_again_or_chceck_your_internet_connection_));
				obj.put("error", "connection error");
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			Connection.setLastJSONResponse(obj);
			e.printStackTrace();
			Connection.setLastResponse(result);
			
			return obj;
		}

		if (obj != null) {
			try {
				// The returned object is the whole parsed reply; only the "oldresponse" string is
				// kept as the text response.
				result = obj.getString("oldresponse");
			} catch (JSONException e) {
				result = "F" + Game.getString(R.string.connection_error_try_again_or_chceck_your_internet_connection_);
				obj=new JSONObject();
				try {
					obj.put("status","F");
					obj.put("communication",Game.getString(R.string.connection_error_try_again_or_chceck_your_internet_connection_));
					obj.put("error", "connection error");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				Connection.setLastJSONResponse(obj);
				e.printStackTrace();
				Connection.setLastResponse(result);
				e.printStackTrace();
				return obj;
			}
		}
		
		Connection.setLastJSONResponse(obj);
		Connection.setLastResponse(result);
		return obj;
	}

	@Override
	protected JSONObject doInBackground(String... arg0) {
	// Sends the object set through setJsonmsg, ignores the varargs, and keeps the result in out.
	return out = doInBackgoundStuff(jsonmsg);
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Loads the BKS trust store from the raw resource Game.trustStoreId into an SSLSocketFactory
	 * registered for https on port 443. Returns a new client that shares the given client's
	 * connection manager and parameters.
	 */
	private static DefaultHttpClient getSecuredHttpClient(HttpClient httpClient)
			throws Exception {
		final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};
		try {
			final SSLContext ctx = SSLContext.getInstance("TLS");
			final X509TrustManager tm = new X509TrustManager() {

				public void checkClientTrusted(X509Certificate[] arg0,
						String arg1) throws CertificateException {

				}

				public void checkServerTrusted(X509Certificate[] arg0,
						String arg1) throws CertificateException {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return _AcceptedIssuers;
				}
			};

			ctx.init(null, new TrustManager[] { tm }, new SecureRandom());

			final KeyStore localTrustStore = KeyStore.getInstance("BKS");
			final InputStream in =
			Game.getContext().getResources()
                    .openRawResource(Game.trustStoreId);
			localTrustStore.load(in, "TRUSTSTORE_PASSWORD".toCharArray());

			SSLSocketFactory ssf = new SSLSocketFactory(
					localTrustStore);
            if(Game.developer)
			    ssf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			ClientConnectionManager ccm = httpClient
					.getConnectionManager();
			SchemeRegistry sr = ccm.getSchemeRegistry();
			sr.register(new Scheme("https", ssf, 443));
			return new DefaultHttpClient(ccm, httpClient.getParams());
		} catch (Exception ex) {
			// Rethrown to doInBackgoundStuff, whose catch leaves the result unparsable and so
			// returns the failure object.
			throw ex;
		}
	}

	/**
	 * Sends message 1 to the handler, if one was set, and clears the shared slot even if another
	 * task has taken it since.
	 */
	@Override
	protected void onPostExecute(JSONObject result) {
		// wymaga inforamcji o ukończeniu
		if(h!=null)
			h.sendEmptyMessage(1);
		activeTask=null;
		super.onPostExecute(result);
		Logger.putLocError("connect task onpostexecute");
	}

	/**
	 * Example: a running task with priority 2 is cancelled when a default task (priority 1)
	 * starts; with equal numbers both run. Either way this task becomes the active one.
	 */
	@Override
	protected synchronized void onPreExecute() {
		if(activeTask!=null&&activeTask.priority>priority){
			Logger.putLocError("canceling less important task");
			activeTask.cancel(true);
			
		}
		activeTask=this;
		
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(String... values) {

		super.onProgressUpdate(values);
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setHandler(Handler h) {
		this.h = h;
	}
}
