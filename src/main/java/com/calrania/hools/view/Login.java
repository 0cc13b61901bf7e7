/*
 * Signs the player in, either automatically from credentials kept in the default SharedPreferences
 * or from the two text fields when the login button is pressed. A login is treated as successful
 * only when a user exists, is authorized, has a nick other than "Error", and has a club name that
 * is neither "Error" nor empty. Success opens STARTOWE, finishes any open TutorialFirst and closes
 * this screen. Failures map the server's "error" field to popups, with "pick a club" leading to
 * club selection. onResume repeats the login with the credentials cached in User's static fields.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Logger;
import com.calrania.solen.SolenActivity;

public class Login extends SolenActivity {

	/**
	 * Static prefill for the login field, applied in onCreate, onResume and on every focus change.
	 * Logout in More resets it to null.
	 */
	public static String login = null;

	SharedPreferences preferences;

	EditText loginText;

	int loginMistakes = 0;

	Activity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.login);
		// Same order as the other screens: content view first, then the superclass's onCreate.
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		Button login = (Button) findViewById(R.id.LoginButLogin);

		Button registration = (Button) findViewById(R.id.LoginButReg);

		loginText = (EditText) findViewById(R.id.LoginLoginTEV);
		final EditText passText = (EditText) findViewById(R.id.LoginPasETV);

		if (Login.login != null)
			loginText.setText(Login.login);

		// "n/a" is the default when a key is missing, and it is also what logout writes back.
		// Either way the auto-login block below is skipped.
		String storedLogin = preferences.getString("username", "n/a");
		String password = preferences.getString("pass", "n/a");

		
		// jak mamy z poprzedniego logowania wczytane to logujemy
		if (!storedLogin.equals("n/a") && !password.equals("n/a")) {
			loginText.setText(storedLogin);
			passText.setText(password);

			// Cached on User so that onResume can log in again without reading preferences.
			User.preferencePass = password;
			User.preferenceUser = storedLogin;

			

			// The return value is ignored here. The outcome is read back through
			// User.getLoggedUser and Connection.getLastResponse.
			User.login(storedLogin, password);

			if (User.getLoggedUser() == null || User.getLoggedUser().getNick().equals("Error")
					|| !User.getLoggedUser().isAuthorized() || User.getLoggedUser().getClub_name().equals("Error")
					|| User.getLoggedUser().getClub_name().equals("")) {
				JSONHolder response = Connection.getLastResponse();
				// A null response, or an error of "connection error" or "connection timeout", gets
				// the generic connection popup. Every other error shows the server's own
				// "communication" text.
				if (response == null || response.getString("error").equals("connection error")
						|| response.getString("error").equals("connection timeout"))
					PopupFactory.getSimple(
							this,
							this.getString(R.string.login_failed),
							this.getString(R.string.connection_error_check_your_internet_connection_if_you_still_can_t_),
							1).show();
				else {
					if (response.getString("error").equals("maintnance")) {
						PopupFactory.getSimple(this, this.getString(R.string.login_failed),
								response.getString("communication"), 1).show();
						// On "maintnance" the login button is disabled, so no manual retry is
						// possible while this activity instance lives.
						login.setEnabled(false);
					}else if (response.getString("error").equals("pick a club")) {
						PopupFactory.getGoingToPickClub(
								context,
								this.getString(R.string.pick_a_club),
								response.getString("communication"),
								storedLogin, 
								password).show();
					} else
						PopupFactory.getSimple(context, 
								this.getString(R.string.login_failed),
								response.getString("communication"),
								1).show();
				}

			} else {

				// Auto-login succeeded. This is the same exit sequence as the button and onResume
				// paths.
				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.STARTOWE", context));

				// TutorialFirst.opened is a static handle to an open tutorial. It is finished and
				// cleared so the user cannot navigate back into it.
				if (TutorialFirst.opened != null) {
					TutorialFirst.opened.finish();
					TutorialFirst.opened = null;
				}
				finish();
			}
		}

		
		registration.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.TUTORIAL_FIRST", context));
				finish();
			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Unlike the auto-login path, this branch uses the JSONHolder returned by
				// User.login.
				JSONHolder response = User.login(loginText.getText().toString(), passText.getText().toString());

				
				
				// Identity checks come first and report the server's message. A missing club is
				// caught separately below with a locally worded message.
				if (User.getLoggedUser() == null || !User.getLoggedUser().isAuthorized()
						|| User.getLoggedUser().getNick().equals("Error")) {

					if (response.getString("error").equals("pick a club"))
						
						PopupFactory.getGoingToPickClub(
								Login.this.context, 
								Login.this.getString(R.string.pick_a_club),
								response.getString("communication"), 
								loginText.getText().toString(), 
								passText.getText().toString()).show();
					
					else
						PopupFactory.getSimple(
								Login.this.context,
								Login.this.getString(R.string.login_failed),
								response.getString("communication"),
								1).show();

					return;
				}

				Logger.putLocError(User.getLoggedUser().toString());

				if (User.getLoggedUser().getClub_name().equals("Error")
						|| User.getLoggedUser().getClub_name().equals("Error")
						|| User.getLoggedUser().getClub_name().equals("")) {

					PopupFactory
							.getGoingToPickClub(
									Login.this.context,
									Login.this.getString(R.string.pick_a_club),
									Login.this.getString(R.string.you_haven_t_selected_club_you_support_you_have_to_support_somebody_),
									loginText.getText().toString(),
									passText.getText().toString()).show();

					return;
				}

				// Credentials are persisted only after every check has passed. The next onCreate
				// therefore auto-logs in only with credentials that once got past the club check.
				SharedPreferences.Editor edit = preferences.edit();

				edit.putString("username", loginText.getText().toString());
				edit.putString("pass", passText.getText().toString());
				edit.commit();

				// Keeps User's cache in step with what was just stored, for onResume.
				User.preferencePass = passText.getText().toString();
				User.preferenceUser = loginText.getText().toString();

				// Messages are loaded before the main screen starts. The onResume path does the
				// same.
				Wall.loadMessages();

				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.STARTOWE", context));

				if (TutorialFirst.opened != null) {
					TutorialFirst.opened.finish();
					TutorialFirst.opened = null;
				}
				finish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops the self-reference once the activity is destroyed.
		context = null;
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies Login.login whenever focus changes, so a value set while this screen was
		// covered shows up when it returns.
		if (login != null)
			loginText.setText(Login.login);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (login != null)
			loginText.setText(Login.login);

		// Logs in with User's cached credentials, which either login path above sets and logout in
		// More empties. Under the same success conditions it goes straight to STARTOWE.
		User.login(User.preferenceUser, User.preferencePass);

		if (User.getLoggedUser() != null && !User.getLoggedUser().getNick().equals("Error")
				&& User.getLoggedUser().isAuthorized()
				&& !User.getLoggedUser().getClub_name().equals("Error")
				&& !User.getLoggedUser().getClub_name().equals("")) {
			Wall.loadMessages();
			startActivity(IntentFactory.buildIntent("com.calrania.hools.view.STARTOWE", context));

			if (TutorialFirst.opened != null) {
				TutorialFirst.opened.finish();
				TutorialFirst.opened = null;
			}
			finish();
		}
	}

}
