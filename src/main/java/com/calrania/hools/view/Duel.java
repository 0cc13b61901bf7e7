/*
 * Shows the opponent picker, choosing players, clubs or multi-fight entries by the inherited
 * activePlace. onCreate sets the layout and the player and club adapters. creating() runs once, on
 * the first window focus, to wire the search controls and show the one-time tutorial. afterJump()
 * then decides which panels are visible for the current place and refills the shared playerList or
 * clubsList from a PlayersList, ClubsList or MultiKickassList source before notifying the matching
 * adapter. Focus changes and update() refresh those lists after a duel or while a multi-fight is
 * pending.
 */
package com.calrania.hools.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.ClubsList;
import com.calrania.hools.model.lists.MultiKickassList;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.listadapters.ClubListAdapter;
import com.calrania.hools.view.listadapters.MultiKickassListAdapter;
import com.calrania.hools.view.listadapters.PlayerMainListAdapter;
import com.calrania.solen.Logger;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;

public class Duel extends HoolActivityWithMenu
{

	private int activepage;

	/**
	 * These two lists back the adapters. Each load call receives one of them and the adapter is
	 * notified afterwards, so swapping in new list objects would detach them from the adapters.
	 */
	private ArrayList<User> playerList = new ArrayList<User>();
	private ArrayList<Clubs> clubsList = new ArrayList<Clubs>();
	PlayerMainListAdapter playerAdapter;
	ClubListAdapter clubAdapter;
	MultiKickassListAdapter multiKickassAdapter;

	/**
	 * pbasic mirrors the static PlayersList.basic across jumps, cbasic and ccriminal are built
	 * once per activity, and psearch is replaced on every search or jump.
	 */
	private PlayersList pbasic = null;
	private PlayersList psearch = null;
	private PlayersList enemy = null;
	private ClubsList cbasic = null;
	private ClubsList csearch = null;
	private ClubsList ccriminal = null;

	private Duel duelContext = this;

	/**
	 * Called from onWindowFocusChanged the first time the window gains focus, not from onCreate,
	 * so every view it looks up already exists.
	 */
	@Override
	protected void creating()
	{
		super.creating();
		// Keeps the soft keyboard hidden when the window opens, even though the search field is on
		// screen.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Button searchb = (Button) findViewById(R.id.DuelButton5);
		final EditText naszEdit = (EditText) findViewById(R.id.DuelEdittext1);
		searchb.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The keyboard is dismissed before the text is checked, so a blank search still
				// closes it.
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(naszEdit.getWindowToken(), 0);

				// Whitespace-only input such as "  " trims to length 0 and does nothing. In the
				// club place the text searches clubs; in every other place it searches players,
				// with "0" as the second argument.
				if (naszEdit.getText().toString().trim().length() > 0)
					if (activePlace != HoolPlacesIDs.KICKASS_CLUB)
					{
						psearch = new PlayersList(User.getLoggedUser().getCode(), "0", naszEdit.getText().toString());
						psearch.loadFrajers();
						psearch.getFrajers(playerList);
						playerAdapter.notifyDataSetChanged();
					}
					else
					{
						// Unlike the player search, no separate load call is made before the clubs
						// are copied into clubsList.
						csearch = new ClubsList(naszEdit.getText().toString());
						csearch.getClubs(clubsList);
						clubAdapter.notifyDataSetChanged();
					}
			}

		});

		final ImageButton searchSwitch = (ImageButton) findViewById(R.id.DuelSearchSwitchIB);
		final LinearLayout searchRL = (LinearLayout) findViewById(R.id.DuelSearchRL);

		searchSwitch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The button's selected state mirrors whether the search panel is visible, so each
				// tap flips both together.
				if (searchSwitch.isSelected())
				{
					searchSwitch.setSelected(false);
					searchRL.setVisibility(View.GONE);
				}
				else
				{
					searchSwitch.setSelected(true);
					searchRL.setVisibility(View.VISIBLE);
				}
			}
		});

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The "n/a" default means the key was never written. Storing "done" before showing the
		// popup limits the tutorial to a single showing per preferences store.
		if (prefs.getString("tutorialDuel", "n/a").equals("n/a"))
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("tutorialDuel", "done");
			editor.commit();
			PopupFactory.getSimple(
					this,
					getString(R.string.tutorial),
					getString(R.string.here_you_can_pick_an_oponent_who_you_want_fight_with_for_),
					0).show();
		}
	}

	/**
	 * Runs after each navigation to a place. onCreate never creates multiKickassAdapter, so the
	 * first call always enters the block below and replaces all three adapters.
	 */
	@Override
	public void afterJump()
	{
		super.afterJump();

		if (playerAdapter == null || clubAdapter == null || multiKickassAdapter == null)
		{
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			ListView listViewPlayer = (ListView) multiPlayersRelLayout.findViewById(R.id.ListPlayersListView1);

			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			ListView listViewClub = (ListView) multiClubsRelLayout.findViewById(R.id.ListClubsListView1);

			playerAdapter = new PlayerMainListAdapter(this, playerList);
			listViewPlayer.setAdapter(this.playerAdapter);
			listViewPlayer.setTextFilterEnabled(true);

			clubAdapter = new ClubListAdapter(this, clubsList);
			listViewClub.setAdapter(this.clubAdapter);
			listViewClub.setTextFilterEnabled(true);

			multiKickassAdapter = new MultiKickassListAdapter(this, MultiKickassList.getEpicKickasses().getList());
			ListView listViewMultiKickass = (ListView) findViewById(R.id.DuelListMultiKickass);
			listViewMultiKickass.setAdapter(multiKickassAdapter);
			listViewMultiKickass.setTextFilterEnabled(true);
		}

		// Hidden by default; only the KICKASS_MULTI_QUICK branch shows it again.
		findViewById(R.id.quick_multifight).setVisibility(View.GONE);
		Logger.putLocError("duel siteid" + siteId);
		if (activePlace == HoolPlacesIDs.KICKASS_ALL) {
			// Reuses the static PlayersList.basic and builds and loads a new one only when it is
			// missing or empty, so returning to this place does not refetch.
			if (pbasic == null) pbasic = PlayersList.basic;
			if (pbasic == null || pbasic.isEmpty())
			{
				PlayersList.basic = new PlayersList(User.getLoggedUser().getCode());
				PlayersList.basic.loadFrajers();
				pbasic = PlayersList.basic;
			}
			pbasic.getFrajers(playerList);

			// Each branch sets the search panel, player list, club list and multi-fight list
			// itself, so switching places never leaves a stale panel showing.
			findViewById(R.id.DuelSearchRL).setVisibility(View.VISIBLE);
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			multiPlayersRelLayout.setVisibility(View.VISIBLE);
			multiClubsRelLayout.setVisibility(View.GONE);
			playerAdapter.notifyDataSetChanged();
			findViewById(R.id.DuelListMultiKickass).setVisibility(View.GONE);
		}
		else if (activePlace == HoolPlacesIDs.KICKASS_CLUB)
		{
			// Built once with 1 and copied into clubsList; the copy at the end of this branch
			// repeats on every later jump.
			if (cbasic == null)
			{
				cbasic = new ClubsList(1);
				cbasic.getClubs(clubsList);
			}

			findViewById(R.id.DuelSearchRL).setVisibility(View.VISIBLE);
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			multiPlayersRelLayout.setVisibility(View.GONE);
			multiClubsRelLayout.setVisibility(View.VISIBLE);

			cbasic.getClubs(clubsList);
			clubAdapter.notifyDataSetChanged();
			findViewById(R.id.DuelListMultiKickass).setVisibility(View.GONE);
		}
		else if (activePlace == HoolPlacesIDs.KICKASS_RETALIATE)
		{
			// Rebuilt on every jump, using "retaliate" in place of a search text; the search panel
			// is hidden.
			psearch = new PlayersList(User.getLoggedUser().getCode(), "0", "retaliate");
			psearch.loadFrajers();
			psearch.getFrajers(playerList);
			playerAdapter.notifyDataSetChanged();

			findViewById(R.id.DuelSearchRL).setVisibility(View.GONE);
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			multiPlayersRelLayout.setVisibility(View.VISIBLE);
			multiClubsRelLayout.setVisibility(View.GONE);
			findViewById(R.id.DuelListMultiKickass).setVisibility(View.GONE);
		}
		else if (activePlace == HoolPlacesIDs.KICKASS_ONLINE)
		{
			// Takes the list from PlayersList.getLoggedIn() without calling loadFrajers here.
			psearch = PlayersList.getLoggedIn();
			psearch.getFrajers(playerList);
			playerAdapter.notifyDataSetChanged();

			findViewById(R.id.DuelSearchRL).setVisibility(View.GONE);
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			multiPlayersRelLayout.setVisibility(View.VISIBLE);
			multiClubsRelLayout.setVisibility(View.GONE);
			findViewById(R.id.DuelListMultiKickass).setVisibility(View.GONE);
		}
		else if (activePlace == HoolPlacesIDs.KICKASS_THUGS)
		{
			if (ccriminal == null)
			{
				ccriminal = new ClubsList(true);
			}

			findViewById(R.id.DuelSearchRL).setVisibility(View.GONE);
			ccriminal.getClubs(clubsList);
			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			clubAdapter.notifyDataSetChanged();
			multiClubsRelLayout.setVisibility(View.VISIBLE);
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			multiPlayersRelLayout.setVisibility(View.GONE);
			findViewById(R.id.DuelListMultiKickass).setVisibility(View.GONE);

		}
		else if (activePlace == HoolPlacesIDs.KICKASS_MULTI_PLAYERS)
		{
			// Loads all multi-fights and then looks one up by the "multifightid" extra (0 when
			// absent). The same id, as a string, selects the players with "inmultikickass".
			MultiKickassList.getAllKickasses();
			MultiKickassList.getById(getIntent().getIntExtra("multifightid", 0));

			psearch = new PlayersList(User.getLoggedUser().getCode(), getIntent().getIntExtra("multifightid", 0) + "",
					"inmultikickass");
			psearch.loadFrajers();
			psearch.getFrajers(playerList);
			playerAdapter.notifyDataSetChanged();

			findViewById(R.id.DuelSearchRL).setVisibility(View.GONE);
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			multiPlayersRelLayout.setVisibility(View.VISIBLE);
			multiClubsRelLayout.setVisibility(View.GONE);
			findViewById(R.id.DuelListMultiKickass).setVisibility(View.GONE);
		}
		else if (activePlace == HoolPlacesIDs.KICKASS_MULTI_EPIC)
		{
			// Only the multi-fight list is visible here. Its adapter was built on
			// MultiKickassList.getEpicKickasses().getList(), and update() keeps notifying it.
			findViewById(R.id.DuelSearchRL).setVisibility(View.GONE);
			findViewById(R.id.DuelListMultiKickass).setVisibility(View.VISIBLE);
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			multiPlayersRelLayout.setVisibility(View.GONE);
			multiClubsRelLayout.setVisibility(View.GONE);

			multiKickassAdapter.notifyDataSetChanged();
		}
		else if (activePlace == HoolPlacesIDs.KICKASS_MULTI_QUICK)
		{
			findViewById(R.id.DuelSearchRL).setVisibility(View.GONE);
			findViewById(R.id.DuelListMultiKickass).setVisibility(View.GONE);
			RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
			RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
			multiPlayersRelLayout.setVisibility(View.GONE);
			multiClubsRelLayout.setVisibility(View.GONE);
			View quickMUL = findViewById(R.id.quick_multifight);
			quickMUL.setVisibility(View.VISIBLE);
			findViewById(R.id.panel_multifight).setVisibility(View.GONE);

			// Stored in a field for use by the quick-fight timing.
			timer = (TextView) findViewById(R.id.incomingFight);
			// Reloads the list only when the quick fight reports zero or more seconds.
			if (MultiKickass.getQuickMultiKickass().getSecodns() >= 0)
			{
				MultiKickassList.reload();
			}

			Logger.putLocError("dupa" + MultiKickass.getActiveMultiKickass() + " ");
			if (MultiKickass.getActiveMultiKickass() != null)
			{
				Logger.putLocError("dupa" + MultiKickass.getActiveMultiKickass().getFrajers().hasFrajer(User.getLoggedUser().getNick()) + " "
						+ MultiKickass.getActiveMultiKickass().getSecodns());
			}
			// Switches to the quick fight and starts its timing when there is no active fight, the
			// user is not in it, or more than 10 seconds remain. For example, an active fight with
			// 5 s left that already lists the user is kept as it is.
			if (MultiKickass.getActiveMultiKickass() == null
					|| !MultiKickass.getActiveMultiKickass().getFrajers().hasFrajer(User.getLoggedUser().getNick())
					|| MultiKickass.getActiveMultiKickass().getSecodns() > 10)
			{
				MultiKickass.setActiveMultiKickass(MultiKickass.getQuickMultiKickass());

				quickFightTiming(quickMUL, true, false, true);
			}

			Button startFight = (Button) quickMUL.findViewById(R.id.startFight);
			startFight.setVisibility(View.VISIBLE);

			// If the user is already registered in the quick fight, the button is shown disabled
			// with the waiting label.
			if (MultiKickass.getQuickMultiKickass().getFrajers().hasFrajer(User.getLoggedUser().getNick()))
			{
				startFight.setEnabled(false);
				startFight.setText(getString(R.string.waiting_for_fight));
			}
			else
			{
				startFight.setEnabled(true);
				startFight.setText(R.string.start_fight);
			}

			startFight.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{

					// Registers only when not already listed. The button is disabled and the quick
					// fight made active in either case.
					if (!MultiKickass.getQuickMultiKickass().getFrajers().hasFrajer(User.getLoggedUser().getNick()))
					{
						MultiKickass.getQuickMultiKickass().registerInMultiKickass(1, (SolenActivity) v.getContext(), false);
					}
					v.setEnabled(false);
					((Button) v).setText(getString(R.string.waiting_for_fight));
					MultiKickass.setActiveMultiKickass(MultiKickass.getQuickMultiKickass());
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate, so its views already exist while the inherited
		// onCreate runs.
		setContentView(R.layout.duel);
		super.onCreate(savedInstanceState);

		RelativeLayout multiPlayersRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeListPlayers);
		ListView listViewPlayer = (ListView) multiPlayersRelLayout.findViewById(R.id.ListPlayersListView1);

		RelativeLayout multiClubsRelLayout = (RelativeLayout) findViewById(R.id.DuelIncludeClubs);
		ListView listViewClub = (ListView) multiClubsRelLayout.findViewById(R.id.ListClubsListView1);

		// These adapters only last until the first afterJump, which replaces them.
		playerAdapter = new PlayerMainListAdapter(this, playerList);
		listViewPlayer.setAdapter(this.playerAdapter);
		listViewPlayer.setTextFilterEnabled(true);

		clubAdapter = new ClubListAdapter(this, clubsList);
		listViewClub.setAdapter(this.clubAdapter);
		listViewClub.setTextFilterEnabled(true);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			// The created flag makes creating() run once per activity, while the loading view is
			// hidden on every focus gain.
			if (!this.created)
			{
				this.creating();
				this.created = true;
			}
			this.loading.setVisibility(View.GONE);
		}

		Logger.putLocError("wywalanko 1");
		// Runs on focus loss as well as gain. Back on the all-players list after a duel, an
		// opponent with hp below 0 is dropped from the cached pbasic and the list refilled; hp of
		// exactly 0 is not removed.
		if (activePlace == HoolPlacesIDs.KICKASS_ALL && Duels.getFrajer() != null)
		{
			Logger.putLocError("wywalanko2");
			if (Duels.getFrajer().getHp() < 0)
			{
				Logger.putLocError("wywalanko 3");
				if (pbasic != null)
				{
					Logger.putLocError("wywalanko 4");
					pbasic.remove(Duels.getFrajer());
					pbasic.getFrajers(playerList);
				}
				playerAdapter.notifyDataSetChanged();
			}
		}

		// On the quick multi-fight screen every focus change re-runs afterJump to refresh the
		// fight state and the button.
		if (activePlace == HoolPlacesIDs.KICKASS_MULTI_QUICK)
		{
			afterJump();
		}
	}

	@Override
	public void onDestroy()
	{
		// Clears the avatar cache and stops any running countdown before the activity goes away.
		AvatarFactory.clearCashe();
		if (CDtimer != null) CDtimer.cancel();
		super.onDestroy();
	}

	CountDownTimer CDtimer;
	TextView timer;

	@Override
	public void update()
	{
		super.update();
		// Only the epic multi-fight list is refreshed on update, and only once its adapter exists.
		if (activePlace == HoolPlacesIDs.KICKASS_MULTI_EPIC) if (multiKickassAdapter != null) multiKickassAdapter.notifyDataSetChanged();
	}

}
