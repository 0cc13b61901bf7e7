/*
 * Builds the "More" menu. creating() wires each button once the layout is in place, and onCreate
 * calls it after the superclass. Most buttons start other screens through IntentFactory action
 * names. Others open the Facebook page in the app or a browser, show popups, or log out by
 * clearing stored credentials and static session flags. The visibility of the full-registration,
 * logout and share buttons depends on the logged user and settings, and onWindowFocusChanged
 * re-checks it. A CountDownTimer refreshes a server-time clock every second until onDestroy
 * cancels it.
 */
package com.calrania.hools.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.widget.LikeView;
import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;

public class More extends HoolActivityWithMenu {

	/**
	 * Kept as a field so onDestroy can cancel it. The null check in creating stops a second timer
	 * from starting if creating runs again.
	 */
	CountDownTimer CDtimer;

	@Override
	protected void creating() {
		super.creating();

		LikeView l = (LikeView) this.findViewById(R.id.FejsLajk);
		l.setObjectId("https://www.facebook.com/examplegamepage");

		Button fejsShare = (Button) this.findViewById(R.id.MoreFejsShare);

		// A bonus flag of 1 means the Facebook share reward was already taken, so the button is
		// hidden.
		if (User.getLoggedUser().getFacebook_bonus_taken() == 1)
			fejsShare.setVisibility(View.GONE);

		fejsShare.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				PopupFactory.getShareOnFejs(context).show();
			}
		});

		// getPackageInfo throws when the Facebook app is not installed, and the catch then hides
		// the share button.
		try {
			this.context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
		} catch (Exception e) {
			fejsShare.setVisibility(View.GONE);
		}

		Button butAdsOff = (Button) this.findViewById(R.id.MoreAdsOff);
		butAdsOff.setVisibility(View.GONE);
		if (User.getLoggedUser().getShowAds() == 0)
			butAdsOff.setVisibility(View.GONE);
		butAdsOff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				PopupFactory.getAdsOff(context).show();
			}
		});

		Button forum = (Button) this.findViewById(R.id.MoreForum);
		forum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Login and password are URL-encoded so characters such as '&' or '=' cannot break
				// the form body; for example "a&b" becomes "a%26b". The one-argument encode uses
				// the platform default charset.
				Strona.setPostData("email=" + java.net.URLEncoder.encode(User.getLoggedUser().getLogin()) + "&password="
						+ java.net.URLEncoder.encode(User.getLoggedUser().getPassword()));
				Strona.setSubPage("/login?f=1&mobile=true");
				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.STRONA", context));
			}
		});

		Button tutorial = (Button) this.findViewById(R.id.MoreTutorial);
		tutorial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Duels.setFrajer receives "Pitt" before the tutorial fight opens, and this screen
				// then finishes.
				Duels.setFrajer("Pitt");

				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.TUTORIAL_FIGHT_NEW", context));
				finish();
			}
		});

		Button fejs = (Button) this.findViewById(R.id.MoerFejs);
		fejs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;

				try {
					context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.facebook.com/examplegamepage"));
				}
				startActivity(intent);

			}
		});

		Button writeToAdmin = (Button) this.findViewById(R.id.MoreWirteToAdmin);
		writeToAdmin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				PopupFactory.getSendMessage(context, "admin").show();
			}
		});

		Button fulReg = (Button) this.findViewById(R.id.MoreMenuFulReg);
		// Full registration is offered only for logins containing the temporary-user address.
		if (!User.getLoggedUser().getLogin().contains("tempuser@game.example"))
			fulReg.setVisibility(View.GONE);

		fulReg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.FUL_REG", context).setFlags(
						Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});

		Button butInvite = (Button) this.findViewById(R.id.MoreMenuInvite);
		butInvite.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.INVITE", context).setFlags(
						Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});

		// Runs 10,000,000 ms, about 2.8 hours, with one-second ticks. After that onFinish does
		// nothing and the clock stops changing.
		if (CDtimer == null)
			CDtimer = new CountDownTimer(10000000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

					TextView clock = (TextView) More.this.findViewById(R.id.moreSystemClock);

					Time t = new Time();
					// The server offset is multiplied by 1000, so it is treated as seconds. An
					// offset of -30 shows a time 30 s behind the device.
					t.set(System.currentTimeMillis() + 1000L * Game.getServerTimeDif());
					// The clock is always shown in UTC. %T prints the time as
					// hours:minutes:seconds.
					t.switchTimezone("UTC");
					clock.setText(t.format("%v %T"));

				}

				@Override
				public void onFinish() {
				}
			}.start();

		Button butFAQ = (Button) this.findViewById(R.id.MoreMenuFAQ);
		butFAQ.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.FAQ", context).setFlags(
						Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		Button butLogout = (Button) this.findViewById(R.id.MoreMenuLogout);

		// Logout is shown to developers, or when the "hidelogout" option equals 1. Otherwise it is
		// hidden. onWindowFocusChanged repeats this test.
		if (!Game.developer && SolenSettings.getOption("hidelogout") != 1)
			butLogout.setVisibility(View.GONE);
		else
			butLogout.setVisibility(View.VISIBLE);

		butLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Writing the "n/a" sentinels makes Login treat the stored credentials as absent,
				// so no auto-login happens on the next start.
				SharedPreferences.Editor edit = preferences.edit();

				edit.putString("username", "n/a");
				edit.putString("pass", "n/a");
				edit.putString("firstLog", "n/a");
				edit.putString("google-id", "");

				User.logout();

				edit.commit();

				User.preferencePass = "";
				User.preferenceUser = "";

				// Resets static state in other screens and clears User's cached credentials, so
				// Login's onResume cannot reuse them. STARTOWE is then restarted with CLEAR_TOP,
				// removing the activities above it.
				Startowe.finishIt = true;
				HoolActivity.beforeLevel = -1;
				Login.login = null;

				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.STARTOWE", context).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();

			}
		});

		Button butMBug = (Button) this.findViewById(R.id.MoreMenuBugReport);
		// The bug-report button is made visible and wired only in developer mode. Otherwise it
		// keeps the layout's visibility and has no listener.
		if (Game.developer) {
			butMBug.setVisibility(View.VISIBLE);
			butMBug.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					startActivity(IntentFactory.buildIntent("com.calrania.hools.view.BUG", context).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP));

				}
			});
		}

		Button butCredit = (Button) this.findViewById(R.id.MoreMenuCredits);
		butCredit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.CREDITS", context).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		Button butSett = (Button) this.findViewById(R.id.Button02);
		butSett.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.SETTINGS", context).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		Button butFreeCoin = (Button) this.findViewById(R.id.MoreFreePiCoins);
		butFreeCoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.FREE_COINS", context).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick from running after the activity is gone.
		if (CDtimer != null)
			CDtimer.cancel();

		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The logout button can switch either way here. The full-registration and share buttons
		// are only ever hidden, never shown again.
		super.onWindowFocusChanged(hasFocus);

		Button fulReg = (Button) this.findViewById(R.id.MoreMenuFulReg);
		if (!User.getLoggedUser().getLogin().contains("tempuser@game.example"))
			fulReg.setVisibility(View.GONE);

		Button butLogout = (Button) this.findViewById(R.id.MoreMenuLogout);

		if (!Game.developer && SolenSettings.getOption("hidelogout") != 1)
			butLogout.setVisibility(View.GONE);
		else
			butLogout.setVisibility(View.VISIBLE);

		Button fejsShare = (Button) this.findViewById(R.id.MoreFejsShare);

		if (User.getLoggedUser().getFacebook_bonus_taken() == 1)
			fejsShare.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Content view first, then the superclass, then creating(), which looks the buttons up in
		// that layout.
		this.setContentView(R.layout.more);

		super.onCreate(savedInstanceState);

		creating();
	}

}
