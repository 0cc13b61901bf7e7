/*
 * Full-screen form where the user describes a problem; pressing the button sends the text to the
 * global error log, followed by the logged user's login when someone is logged in.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Debug;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.io.IOException;

public class Bug extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title and full-screen flags are set before the content view, since window features
		// must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bug);
		// In developer mode a heap dump is written to external storage each time this screen is
		// created.
		if (Game.developer)
		try {
			Debug.dumpHprofData("/storage/sdcard0/dupa.hprof");
		} catch (IOException e) {
			e.printStackTrace();
		}
		final EditText userInfo = (EditText) findViewById(R.id.VStatystykiUserInfo);
		Button butSent = (Button) findViewById(R.id.CreditsBack);
		butSent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.putGlobalError("USER ERROR!" + userInfo.getText().toString());
				if(User.getLoggedUser() != null)
				Logger.putGlobalError("To mówiłem ja, !" + User.getLoggedUser().getLogin());

			}
		});

	}
}
