/*
 * Base screen for the game's activities: it fills a shared top panel with the logged user's stats,
 * runs a looping news ticker built from wall messages, keeps a chat list that switches between
 * small, big and hidden, and counts down to an upcoming multi-player fight. onCreate looks up the
 * panel views and wires their listeners; onResume may log in again from saved preferences and then
 * calls update(), which redraws every stat from User.getLoggedUser(). onWindowFocusChanged runs
 * creating() once a user is available and hides the loader. Facebook dialog results and lifecycle
 * calls go to uiHelper, and onDestroy cancels the countdown and releases the views.
 */
package com.calrania.hools.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.calrania.hools.IntentFactory;
import com.calrania.hools.MiscHelpers;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.Chat;
import com.calrania.hools.model.HintGiver;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.Message;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MultiKickassList;
import com.calrania.hools.view.listadapters.ChatListAdapter;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;
import com.calrania.solen.view.extensions.AutoResizeTextView;
import com.calrania.solen.view.extensions.Flag;

import java.util.ArrayList;

public class HoolActivity extends SolenActivity {

	/**
	 * Points at the most recently created instance; onDestroy clears it only while it still refers
	 * to that instance, so a newer screen's reference survives an older one being destroyed.
	 */
	public static HoolActivity activ;
	HoolActivity context = this;

	/**
	 * Chat panel mode, static so it carries over between instances: 0 shows the small list, 1
	 * shows the big chat, 2 hides both, and each click on the chat button moves 0 to 1, 1 to 2 and
	 * 2 to 0.
	 */
	static int state = 0;

	protected int hited = -1;

	/**
	 * Static, so one value is shared by every instance.
	 */
	static int lastClickId = -1;

	/**
	 * Static, so one value is shared by every instance.
	 */
	protected static int beforeLevel = -1;

	long lastupdate;
	protected boolean isItFullScreen = false;
	boolean ableNavigate = true;

	/**
	 * Empty hook that onPrepareOptionsMenu calls each time the menu is about to show; subclasses
	 * can override it.
	 */
	protected void hider() {
	}

	/**
	 * Runs from onWindowFocusChanged when the created flag is not yet set and a logged user
	 * exists; here it only hides the loading layout.
	 */
	protected void creating() {

		Logger.putLocError("creating");
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);

		loading.setVisibility(View.GONE);
	}

	// Panel!!!
	// right
	TextView health;
	TextView energy;
	ProgressBar healthbar;
	ProgressBar energybar;

	TextView money;
	TextView superMoney;
	TextView respect;

	ImageView moneyIcon;
	ImageView superMoneyIcon;
	ImageView respectIcon;

	// left
	AutoResizeTextView levelValue;
	TextView nick;
	ImageView hoolLogo;
	ProgressBar proggres;

	ImageView healthIcon;
	ImageView energyIcon;
	ImageView levelIcon;

	TextView exp;
	ProgressBar expbar;

	Typeface impactFont;

	protected AdView adView;
	boolean adShowingScreen = true;

	// chat
	ChatListAdapter chatArrayAdapter;
	ListView chatLv;
	ListView chatLvBig;
	private ArrayList<Message> chatList;

	/**
	 * Stores the message in Chat first, then, if the small list exists, builds a new adapter over
	 * Chat's full message list and gives the same adapter to both lists, so the small and big chat
	 * always show identical content.
	 */
	public void postChatMessage(String msg, String who, String from) {

		Chat.addMessage(msg, who, from);

		if (chatLv != null) {
			chatList = Chat.getMessages();

			chatArrayAdapter = new ChatListAdapter(context, chatList);
			chatLv.setAdapter(chatArrayAdapter);
			chatLv.setAdapter(chatArrayAdapter);

			if (chatLvBig != null) {
				chatLvBig.setAdapter(chatArrayAdapter);
				chatLvBig.setAdapter(chatArrayAdapter);
			}
			chatArrayAdapter.notifyDataSetChanged();
		}
	}

	protected int activitySite = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Starts the incoming multi-fight countdown for this screen's panel, with the hide button
		// allowed and no quick-fight reload when the timer ends.
		quickFightTiming(findViewById(R.id.panel_multifight), false, true,
				false);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Builds the ticker text from wall messages: each one is prefixed with " *** " and has its
		// newlines replaced by spaces, and any message of 60 or more characters is cut to its
		// first 60 plus "...", so an 80-character message adds 60 characters and the ellipsis.
		String s = "";

		ArrayList<Message> mes = Wall.getMessages(201);

		for (int i = 0; i < mes.size(); i++) {
			if (mes.get(i).getMess().length() < 60)
				s = s + " *** "
						+ mes.get(i).getMess().replace("\n", " ");

			else {
				s = s + " *** "
						+ mes.get(i).getMess().replace("\n", " ").substring(0, 60)
						+ "...";
			}
		}

		// Two doublings leave four copies of the joined messages, and the loop then appends 50
		// groups of five spaces, 250 spaces of trailing padding in all.
		s += s;
		s += s;
		for (int i = 0; i < 50; i++)
			s += "     ";

		((TextView) findViewById(R.id.panelGameFeedText)).setText(s);

		// Created without a session callback; onResume, onPause, onSaveInstanceState,
		// onActivityResult and onDestroy below each pass their call on to this helper.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);

		activ = this;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		loading = (RelativeLayout) findViewById(R.id.loadingLayout);

		// The tip is set even while the loader is hidden, so it is ready whenever the loader is
		// shown.
		TextView tv = (TextView) loading.findViewById(R.id.loadingTips);

		// ustaw tipsa jak loader jest widoczny
		tv.setText(HintGiver.getHint());

		// The loader is shown only when Game.showLoaders is set; onWindowFocusChanged hides it
		// again once the window gains focus.
		if (Game.showLoaders)
			loading.setVisibility(View.VISIBLE);

		((Flag) findViewById(R.id.PanelFlag))
				.setFlag(User.getLoggedUser().getMyClub().getColor1(),
						User.getLoggedUser().getMyClub().getColor2(),
						User.getLoggedUser().getMyClub().getColor3());

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The stored flag defaults to 1 and is switched to 0 once the logged user has ads turned
		// off; the ad layout is hidden here in either case.
		int adshow = preferences.getInt("adshow", 1);

		if (User.getLoggedUser().getShowAds() == 0 && adshow == 1) {
			SharedPreferences.Editor e = preferences.edit();

			e.putInt("adshow", 0);
			e.commit();
		}

		RelativeLayout adRL = (RelativeLayout) findViewById(R.id.AdRL);

		adRL.setVisibility(View.GONE);

		chatLv = (ListView) findViewById(R.id.chatListView);
		chatLvBig = (ListView) findViewById(R.id.ChatBigListView);
		ImageButton chatRozwijabler = (ImageButton) findViewById(R.id.chatRozwijabler);

		// Each click advances the state cycle described at the state field; leaving the big chat
		// also hides the soft keyboard opened for its text field.
		chatRozwijabler.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				RelativeLayout ChatBigRL = (RelativeLayout) findViewById(R.id.ChatBigRL);
				RelativeLayout buttonBg = (RelativeLayout) findViewById(R.id.chatbgrl);

				if (state == 0) {
					buttonBg.setBackgroundResource(R.drawable.new_content_bg);

					chatRozwijabler.setImageResource(R.drawable.chat_no);
					ChatBigRL.setVisibility(View.VISIBLE);
					chatLv.setVisibility(View.GONE);

					state = 1;
				} else if (state == 1) {

					buttonBg.setBackgroundColor(0);
					chatRozwijabler.setImageResource(R.drawable.chat_small);
					ChatBigRL.setVisibility(View.GONE);

					state = 2;

					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					EditText mess = (EditText) findViewById(R.id.ChatBigMes);
					imm.hideSoftInputFromWindow(mess.getWindowToken(), 0);

				} else if (state == 2) {
					buttonBg.setBackgroundResource(R.drawable.new_content_bg);
					chatRozwijabler.setImageResource(R.drawable.chat_big);
					chatLv.setVisibility(View.VISIBLE);
					state = 0;
				}
			}
		});

		// A state of 1 carried over from another instance is set back to 0, so the next click on
		// this screen takes the opening branch instead of the closing one.
		if (state == 1) {
			state = 0;
		}

		final LinearLayout gameFeedLL = (LinearLayout) findViewById(R.id.PanelGameFeedLL);

		final Animation gameFeedShow = AnimationUtils.loadAnimation(
				HoolActivity.this, R.anim.panel_game_feed);

		// One pass of the ticker animation lasts 500000 ms, about eight minutes; onAnimationEnd
		// starts it again, so it loops for as long as the screen lives.
		gameFeedShow.setDuration(500000);

		gameFeedShow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				gameFeedLL.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// restart the feed scroll so it loops forever
				gameFeedLL.setVisibility(View.INVISIBLE);
				gameFeedLL.startAnimation(gameFeedShow);

			}
		});

		gameFeedLL.startAnimation(gameFeedShow);

		Button chatBigSentButton = (Button) findViewById(R.id.ChatBigSentButton);

		// The send button may be absent from a layout, hence the null check; only non-empty text
		// is sent, and the field is cleared after sending.
		if (chatBigSentButton != null)
			chatBigSentButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					EditText mess = (EditText) findViewById(R.id.ChatBigMes);

					if (!mess.getText().toString().equals("")) {

						Wall.sendMessage("Room000001", mess.getText()
								.toString(), 1000);
						mess.setText("");
					}

				}
			});

		// right
		View panel = findViewById(R.id.PanelHealth);
		healthIcon = (ImageView) panel.findViewById(R.id.ResourcesBarIcon);

		panel = findViewById(R.id.PanelEnergy);
		energyIcon = (ImageView) panel.findViewById(R.id.ResourcesBarIcon);

		panel = findViewById(R.id.PanelLevel);
		levelIcon = (ImageView) panel.findViewById(R.id.ResourcesBarIcon);
		levelValue = (AutoResizeTextView) panel.findViewById(R.id.rBLevel);

		nick = (TextView) findViewById(R.id.PanelNickTVV);

		panel = findViewById(R.id.PanelTop);

		// The three top counters also share child ids, so each value and icon is looked up inside
		// its own panel.
		superMoney = (TextView) panel.findViewById(R.id.PanelPicoiny)
				.findViewById(R.id.resourcesValue);

		money = (TextView) panel.findViewById(R.id.PanelKasa).findViewById(
				R.id.resourcesValue);

		respect = (TextView) panel.findViewById(R.id.PanelRespect)
				.findViewById(R.id.resourcesValue);

		superMoneyIcon = (ImageView) panel.findViewById(R.id.PanelPicoiny)
				.findViewById(R.id.resourcesIcon);

		moneyIcon = (ImageView) panel.findViewById(R.id.PanelKasa).findViewById(
				R.id.resourcesIcon);

		respectIcon = (ImageView) panel.findViewById(R.id.PanelRespect)
				.findViewById(R.id.resourcesIcon);

		health = (TextView) findViewById(R.id.PanelHealth).findViewById(
				R.id.ResourcesBarValue);
		healthbar = (ProgressBar) findViewById(R.id.PanelHealth).findViewById(
				R.id.ResourcesBarProgressBar);

		energy = (TextView) findViewById(R.id.PanelEnergy).findViewById(
				R.id.ResourcesBarValue);
		energybar = (ProgressBar) findViewById(R.id.PanelEnergy).findViewById(
				R.id.ResourcesBarProgressBar);

		exp = (TextView) findViewById(R.id.PanelLevel).findViewById(
				R.id.ResourcesBarValue);
		expbar = (ProgressBar) findViewById(R.id.PanelLevel).findViewById(
				R.id.ResourcesBarProgressBar);

		hoolLogo = (ImageView) findViewById(R.id.hoolLogo);

		// ini

		healthIcon.setImageResource(R.drawable.mic_health);
		energyIcon.setImageResource(R.drawable.lightingbolt);
		// The level is shown as a number in levelValue, so its icon is hidden.
		levelIcon.setVisibility(View.GONE);

		superMoneyIcon.setImageResource(R.drawable.mic_picoin);
		moneyIcon.setImageResource(R.drawable.mic_money);
		respectIcon.setImageResource(R.drawable.mic_respect);

		impactFont = Typeface.createFromAsset(getAssets(), "impact.ttf");

		nick.setTypeface(impactFont);

	}

	@Override
	public void update() {

		levelValue.setText(Integer.toString(User.getLoggedUser().getLevel()));

		// Level L is reached at 50·L³ total experience, so the bar fills from the previous level's
		// threshold to the next one, scaled into 20..100; e.g. level 2 has thresholds 50 and 400,
		// and 225 experience gives 175/350 = 0.5, so 40 + 20 = 60.
		int staryexp = User.getLoggedUser().getLevel() - 1;
		staryexp = staryexp * staryexp * staryexp * 50;

		int nowyexp = User.getLoggedUser().getLevel();
		nowyexp = nowyexp * nowyexp * nowyexp * 50;

		expbar.setProgress((int) ((float) 80 * ((float) (User.getLoggedUser()
				.getExpirience() - staryexp)
				/ (nowyexp - staryexp))) + 20);

		exp.setText(MiscHelpers.intShorter(User.getLoggedUser().getExpirience()));

		hoolLogo.setImageBitmap(AvatarFactory.getFanAvatar(User.getLoggedUser().getCode()));

		nick.setText(User.getLoggedUser().getNick());
		superMoney
				.setText(Integer.toString(User.getLoggedUser().getSupermoney()));
		money.setText(Integer.toString(User.getLoggedUser().getMoney()));
		health.setText(Integer.toString(User.getLoggedUser().getHp()));
		// The bar's max is 6/5 of max hp and its progress adds one fifth of max hp, so zero hp
		// still shows one sixth filled; with max hp 100 the bar max is 120, hp 0 gives 20 and hp
		// 100 gives a full 120.
		healthbar.setMax(User.getLoggedUser().getCurrent_maxhp() * 6 / 5);
		healthbar.setProgress(User.getLoggedUser().getHp()
				+ User.getLoggedUser().getCurrent_maxhp() / 5);

		energy.setText(Integer.toString(User.getLoggedUser().getEnergy()));

		// Same offset as the health bar: zero energy still shows one sixth of the bar filled.
		energybar
				.setMax(User.getLoggedUser().getCurrent_max_energy() * 6 / 5);
		energybar.setProgress(User.getLoggedUser().getEnergy()
				+ User.getLoggedUser().getCurrent_max_energy() / 5);

		respect.setText(Integer.toString(User.getLoggedUser().getRespect()));

	}

	@Override
	public void onStop() {
		super.onStop();

		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		// Hides the multi-fight panel when there is no active fight, the user is not among its
		// fighters, or its seconds are no longer negative, meaning the countdown is over.
		if (findViewById(R.id.panel_multifight) != null
				&& (MultiKickass.getActiveMultiKickass() == null
						|| !MultiKickass.getActiveMultiKickass().getFrajers()
								.hasFrajer(User.getLoggedUser().getNick()) || MultiKickass
						.getActiveMultiKickass().getSecodns() >= 0))
			findViewById(R.id.panel_multifight).setVisibility(View.GONE);
		
		((Flag) findViewById(R.id.PanelFlag))
				.setFlag(User.getLoggedUser().getMyClub().getColor1(),
						User.getLoggedUser().getMyClub().getColor2(),
						User.getLoggedUser().getMyClub().getColor3());

		// With no game context, or a user whose nick is "Error", the stored username and password
		// are used to log in again; "n/a" is the default that means nothing was saved, and this
		// runs before super.onResume and update().
		if (Game.getContext() == null
				|| User.getLoggedUser().getNick().equals("Error")) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			String user = preferences.getString("username", "n/a");
			String pass = preferences.getString("pass", "n/a");
			if (!user.equals("n/a") && !pass.equals("n/a")) {
				User.preferencePass = pass;
				User.preferenceUser = user;

				User.login(user, pass);

			}
		}

		super.onResume();

		uiHelper.onResume();

		update();

	}

	/**
	 * Counts back presses made while only one activity is running; the close popup appears from
	 * the second such press on, and nothing here resets the count.
	 */
	private int backPressed;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Now you can update the UI
		if (hasFocus) {
			Logger.putLocError("has focus");
			// The created flag makes creating() run only once; without a logged user it first
			// tries unsafeLogin from saved preferences, and if that still yields no user it shows
			// an error popup and leaves the flag unset, so the next focus gain tries again.
			if (!created) {
				Logger.putLocError("!created");
				if (User.getLoggedUser() == null
						|| User.getLoggedUser().getLogin().equals("Error")) {
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(this);
					String user = preferences.getString("username", "n/a");
					String pass = preferences.getString("pass", "n/a");

					if (!user.equals("n/a") && !pass.equals("n/a")) {
						User.unsafeLogin(user, pass);
					}

					if (User.getLoggedUser() == null
							|| User.getLoggedUser().getLogin().equals("Error")) {
						PopupFactory
								.getSimple(
										this,
										getString(R.string.error_loading_user),
										getString(R.string.error_while_loading_user_try_restart_application_if_problem_),
										0);
						Logger.putGlobalError("error loading user");
					} else {
						creating();
						created = true;
					}

				} else {
					creating();
					created = true;
				}
			}

			// The loader is hidden on every focus gain, whether or not the user was loaded.
			loading = (RelativeLayout) findViewById(R.id.loadingLayout);
			loading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onPause() {

		super.onPause();

		uiHelper.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback and then
	 * emptying every ViewGroup; groups that reject removeAllViews, such as list views, keep their
	 * children.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException e) {
				// AdapterViews, ListViews and potentially other ViewGroups don't
				// support the removeAllViews operation
			}
		}
	}

	protected CountDownTimer multiFightCDTtimer;

	@Override
	protected void onDestroy() {

		// Only clears the static reference when it still points to this instance.
		if (activ == this)
			activ = null;

		// Cancelling stops onFinish from starting the fight activity after this screen is gone.
		if (multiFightCDTtimer != null)
			multiFightCDTtimer.cancel();

		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
			adView = null;
		}

		context = null;
		loading = null;

		Logger.putLocError("destroing instance " + this.getClass().getName(), 1);

		uiHelper.onDestroy();

		// Views are released before super.onDestroy; a layout without a rootView id is skipped.
		View v = findViewById(R.id.rootView);
		if (v != null) {
			unbindDrawables(v);
		}

		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		Logger.putLocError("menu");
		hider();

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		Logger.putLocError("count of activ" + Navigation.getActivitiesRun());
		// Only on the last running activity does back count presses and offer the close popup;
		// otherwise the default back handling applies.
		if (Navigation.getActivitiesRun() == 1) {

			backPressed++;

			if (backPressed > 1)
				PopupFactory.getClose(this).show();

		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each callback runs the matching stored Runnable at most once and then nulls it, so a
		// later result cannot repeat the action.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(
							FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Logger.putLocError("facebook onerroir");

						if (fejsOnErr != null) {
							fejsOnErr.run();
							fejsOnErr = null;
						}

					}

					@Override
					public void onComplete(
							FacebookDialog.PendingCall pendingCall, Bundle data) {
						Logger.putLocError("facebook oncompleate data"
								+ data.get("com.facebook.platform.extra.COMPLETION_GESTURE"));

						// Only a non-null gesture equal to "cancel" takes the error path; a
						// missing gesture is treated as completion.
						if ((String) data
								.get("com.facebook.platform.extra.COMPLETION_GESTURE")!=null &&
								((String) data
										.get("com.facebook.platform.extra.COMPLETION_GESTURE")==null
										|| ((String) data
										.get("com.facebook.platform.extra.COMPLETION_GESTURE"))
										.equals("cancel"))) {

							if (fejsOnErr != null) {
								fejsOnErr.run();
								fejsOnErr = null;
							}
						} else {
							if (fejsOnComplete != null) {
								fejsOnComplete.run();
								fejsOnComplete = null;
							}
						}

					}
				});

	}

	/**
	 * Static: once the user hides the incoming-fight panel, later calls that allow the hide button
	 * keep the countdown panel hidden.
	 */
	private static boolean hideIncoming = false;

	public static void setHideIncoming(boolean hideIncoming) {
		HoolActivity.hideIncoming = hideIncoming;
	}

	/**
	 * Starts a countdown only when an active fight exists, the user is one of its fighters or
	 * withoutMe is set, the timer view exists and the fight's seconds are negative; the timer
	 * lasts minus that value in seconds, e.g. -125 gives 125000 ms.
	 */
	public void quickFightTiming(final View where, boolean withoutMe,
			boolean showHider, final boolean quickLoader) {

		final TextView timer = (TextView) where.findViewById(R.id.incomingFight);

		Logger.putLocError("multikickass START");

		if (MultiKickass.getActiveMultiKickass() != null
				&& (MultiKickass.getActiveMultiKickass().getFrajers()
						.hasFrajer(User.getLoggedUser().getNick()) || withoutMe)
				&& timer != null
				&& MultiKickass.getActiveMultiKickass().getSecodns() < 0 ) {
			
			Logger.putLocError("multikickass start now");

			// The panel is shown when no hide button is offered or the user has not hidden it
			// before.
			if (!showHider || !hideIncoming) {
				timer.setVisibility(View.VISIBLE);
				where.setVisibility(View.VISIBLE);
			}

			// Any earlier countdown is cancelled first, so only one timer updates this view.
			if (multiFightCDTtimer != null)
				multiFightCDTtimer.cancel();

			// negative seconds mean the fight is still ahead
			multiFightCDTtimer = new CountDownTimer(
					-1 * MultiKickass.getActiveMultiKickass().getSecodns() * 1000,
					1000) {

				public void onTick(long millisUntilFinished) {

					// Formats the remaining time as H:MM:SS, padding minutes and seconds to two
					// digits; e.g. 3725000 ms shows "1:02:05".
					timer.setText("" + millisUntilFinished / 3600000
							+ ":"
							+ ((millisUntilFinished / 60000) % 60 < 10 ? "0"
									: "")
							+ (millisUntilFinished / 60000) % 60
							+ ":"
							+ ((millisUntilFinished / 1000) % 60 < 10 ? "0"
									: "")
							+ (millisUntilFinished / 1000) % 60);
				}

				// When time runs out, a user who is still a fighter is sent to the multi-fight
				// screen; otherwise the fight list is reloaded, a quick fight is made active if
				// quickLoader is set, and the method calls itself to count down to whatever fight
				// is active now.
				public void onFinish() {

					if (MultiKickass.getActiveMultiKickass() != null
							&& MultiKickass.getActiveMultiKickass().getFrajers()
									.hasFrajer(User.getLoggedUser().getNick())) {
						Intent i = IntentFactory.buildIntent(
								"com.calrania.hools.view.DUEL_MULTI_FIGHT",
								HoolActivity.this);
						startActivity(i);
					} else {
						MultiKickassList.reload();
						if (quickLoader)
							MultiKickass.setActiveMultiKickass(MultiKickass
									.getQuickMultiKickass());
						quickFightTiming(where, withoutMe, showHider,
								quickLoader);
					}
				}
			};
			multiFightCDTtimer.start();

			ImageButton hide = (ImageButton) findViewById(R.id.hideIncomingMultiFight);

			// With showHider false the hide button is removed; a click on it hides the panel and
			// sets hideIncoming.
			if (!showHider)
				hide.setVisibility(View.GONE);

			hide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					where.setVisibility(View.GONE);
					hideIncoming = true;
				}
			});

		}
	}
}
