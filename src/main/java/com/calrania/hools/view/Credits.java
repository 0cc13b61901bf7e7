/*
 * Credits screen with a back button that closes it and an attribution button that sets a page on
 * Strona and opens the activity reached through the STRONA action.
 */
package com.calrania.hools.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.solen.SolenActivity;

public class Credits extends SolenActivity {
	/**
	 * Kept so the click listeners below can pass the activity, since inside them this means the
	 * listener.
	 */
	Context c = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.credits);
		super.onCreate(savedInstanceState);
		Button back = (Button) findViewById(R.id.CreditsBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button attribution = (Button) findViewById(R.id.CreditsAtr);
		attribution.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Strona.setPage("http://ccmixter.org/files/grapes/16626");
				startActivity(IntentFactory
						.buildIntent("com.calrania.hools.view.STRONA", c));

			}
		});
	}

}
