/*
 * Keeps game-wide settings and the application context in static fields, so getString fails and
 * getContext and getExtStore return null until initialize has run. setContext reads the server and
 * avatar URLs from the default preferences, falling back to resources, and picks the trust store.
 * initialize then adds the buffer directories and the screen size, and calling it again re-reads
 * the preferences. initGCM registers for push on its own thread.
 */
package com.calrania.solen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.view.SolenMap;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * Static game-wide state. Not a Context: its static getString(int) would clash.
 */
public class Game {
	public enum MapTileSources {
		GOOGLE, MAPBOX
	}

	private static final String GCM_SENDER_ID = "GCM_SENDER_ID";

	/**
	 * setContext reads this to choose the trust store, so it must be set first; addJsonInfo sends
	 * its name as "game".
	 */
	public static Games gameType = Games.Hools;
	public static boolean developer = false;
	public static boolean botUsersCreate = false;
	public static String serwerURL;
	public static String avatarUrl;
	public static int trustStoreId;
	public static String versionInfo = null;
	public static boolean synchroOn = true;
	public static boolean showLoaders = true;
	public static SolenMap.MapTypes mapType = SolenMap.MapTypes.GOOGLE_MAP;
	public static MapTileSources mapTileSource = MapTileSources.MAPBOX;
	public static String marketUrl;
	public static String unknown_error;
	public static boolean littleEkran = false;

	private static Context context;
	private static File extStore;
	private static Point size = new Point();

	/**
	 * Sets the application context and what the connection needs; Logger calls it before initialize.
	 */
	static void setContext(Context c) {
		// The application context is kept instead of the activity passed in, so this static field
		// never holds an activity.
		context = c.getApplicationContext();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		serwerURL = p.getString("server_url", context.getString(R.string.server_url));
		// A stored avatar_url overrides the default, which is the server URL with "avatars"
		// appended.
		avatarUrl = p.getString("avatar_url", serwerURL + "avatars");
		trustStoreId = developer ? R.raw.devtruststore
				: gameType == Games.Skeldyb ? R.raw.skeldybkeystore : R.raw.releasetruststore;
		marketUrl = "market://details?id=" + context.getPackageName();
		unknown_error = context.getString(R.string.unknown_error_occured_);
	}

	public static void initialize(Context c) {
		setContext(c);
		File f = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, and internal
		// storage is used instead.
		extStore = f != null ? f : context.getFilesDir();
		new File(extStore, "hool/buffer/clubs").mkdirs();
		new File(extStore, "hool/buffer/fans").mkdirs();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		size = new Point(dm.widthPixels, dm.heightPixels);
		// The shorter side decides: 320x480 gives min 320, which is little, while 480x800 gives
		// 480, which is not.
		littleEkran = Math.min(size.x, size.y) < 480;
	}

	public static Context getContext() {
		return context;
	}

	public static String getString(int resId) {
		return context.getString(resId);
	}

	public static int getColor(String hex) {
		return getColor(hex, 128);
	}

	/**
	 * "RRGGBB" with the given alpha; grey for anything else.
	 */
	public static int getColor(String hex, int alpha) {
		int rgb;
		try {
			// Only the low 24 bits are kept, so getColor("1A2B3C") gives 0x801A2B3C. Null, empty
			// or non-hex text, or a value beyond int range, throws NumberFormatException and
			// becomes grey.
			rgb = Integer.parseInt(hex, 16) & 0xFFFFFF;
		} catch (NumberFormatException e) {
			rgb = 0x808080;
		}
		return (alpha << 24) | rgb;
	}

	public static File getExtStore() {
		return extStore;
	}

	public static void addJsonInfo(JSONObject o) throws JSONException {
		o.put("language", Locale.getDefault().getLanguage());
		o.put("game", gameType.name());
	}

	/**
	 * Registers for push once per login (logout clears "google-id") and sends the id with RG.
	 */
	public static void initGCM() {
		new Thread() {
			public void run() {
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
				// An empty stored id means no registration yet. A failed register stores nothing,
				// so the next call tries again.
				if (!p.getString("google-id", "").equals(""))
					return;
				try {
					String id = GoogleCloudMessaging.getInstance(context).register(GCM_SENDER_ID);
					// The id goes to the logged user before it is stored, so if that step throws,
					// the stored id stays empty and a later call retries.
					User.getLoggedUser().setGoogleId(id);
					p.edit().putString("google-id", id).apply();
				} catch (Exception e) {
					Logger.putLocError("gcm register failed " + e);
				}
			}
		}.start();
	}

	public static int getServerTimeDif() {
		return 0;
	}

	public static Point getSize() {
		return size;
	}

	public static void setSize(Point size) {
		Game.size = size;
	}
}
