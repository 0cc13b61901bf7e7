/*
 * Upgrades the current user to a full account from a form. A click first checks that both
 * passwords match, then checks the login as an e-mail address. Only when both pass does it send
 * the login, password, team choice and referral text to User.upgradeUser. Each failure shows an
 * error popup and stops.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.SolenActivity;

import java.util.regex.Pattern;

public class FulReg extends SolenActivity {
	/**
	 * Captures this activity for use inside the click listener.
	 */
	Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.full_reg);
		super.onCreate(savedInstanceState);
		Button doRegister = (Button) findViewById(R.id.FRbutton1);
		doRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are read at click time, so the latest text is always used.
				EditText login = (EditText) findViewById(R.id.FReditText1);
				EditText pass1 = (EditText) findViewById(R.id.FReditText2);
				EditText pass2 = (EditText) findViewById(R.id.FReditText3);
				EditText ref = (EditText) findViewById(R.id.referalEditText);
				RadioButton ultras = (RadioButton) findViewById(R.id.FRradio1);
				// Plain string equality, so two empty passwords count as matching.
				if (!pass1.getText().toString().equals(pass2.getText().toString()))
					PopupFactory
							.getSimple(activity, getString(R.string.error),
									getString(R.string.passwords_don_t_match_),
									2).show();
				else {
					Pattern rfc2822 = Pattern
							.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
					// The contains("@") test short-circuits first, so an empty login never reaches
					// charAt(length - 1). The pattern ignores case.
					if (!login.getText().toString().contains("@")
							|| !login.getText().toString().contains(".")
							|| login.getText().toString()
									.charAt(login.getText().toString().length() - 1) == '.'
							|| !rfc2822.matcher(login.getText().toString())
									.matches())
						PopupFactory.getSimple(
								activity,
								getString(R.string.error),
								getString(R.string.invalid_e_mail_address),
								2).show();
					else {
						// 1 when the ultras radio button is checked, otherwise 0.
						int pick;
						if (ultras.isChecked())
							pick = 1;
						else
							pick = 0;
						User.upgradeUser(login.getText().toString(), pass1
								.getText().toString(), pick, ref.getText()
								.toString(), activity);
					}
				}
			}
		});
	}
}
