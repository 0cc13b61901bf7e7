/*
 * Shows a full-screen page listing four ways to earn free coins. It fills the title and info text
 * of four included layouts from string resources.
 */
package com.calrania.hools.view;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.solen.SolenActivity;

public class FreeCoins extends SolenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.free);
		super.onCreate(savedInstanceState);
		// Each include uses the same elemTitle and elemInfo ids, so the lookup runs inside each
		// include container; a lookup on the activity would find only the first.
		LinearLayout include1 = (LinearLayout) findViewById(R.id.freeIncludeElem1);
		((TextView) include1.findViewById(R.id.elemTitle)).setText(R.string.fulfill_achivments);
		((TextView) include1.findViewById(R.id.elemInfo)).setText(R.string._log_in_and_collect_money);
		
		LinearLayout include2 = (LinearLayout) findViewById(R.id.freeIncludeElem2);
		((TextView) include2.findViewById(R.id.elemTitle)).setText(R.string.help_us_develop);
		((TextView) include2.findViewById(R.id.elemInfo)).setText(R.string._report_bug_in_the_game_or_your_suggestions_how_);
		
		LinearLayout include3 = (LinearLayout) findViewById(R.id.freeIncludeElem3);
		((TextView) include3.findViewById(R.id.elemTitle)).setText(R.string.invite_friends);
		((TextView) include3.findViewById(R.id.elemInfo)).setText(R.string._invite_your_friend_and_help_him_);
		
		LinearLayout include4 = (LinearLayout) findViewById(R.id.freeIncludeElem4);
		((TextView) include4.findViewById(R.id.elemTitle)).setText(R.string.share_hools);
		((TextView) include4.findViewById(R.id.elemInfo)).setText(R.string._share_hools_on_your_club_forum_webpage_fanpege_);
		
	}
}
