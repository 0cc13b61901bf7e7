package com.facebook;

import android.app.Activity;

import java.util.List;

// Stand-in for the Facebook SDK 3 Session: there is no Facebook sign-in, so every login ends
// failed and no session is ever open.
public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active;
	private final SessionState state = SessionState.CLOSED_LOGIN_FAILED;

	public static Session getActiveSession() {
		return active;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
			StatusCallback callback) {
		active = new Session();
		if (callback != null)
			callback.call(active, active.state, new FacebookException("Facebook login is not available"));
		return active;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}
}
