/*
 * Displays one club's screen, with an info panel (stats, match bonus, three domination badges,
 * president card and action buttons), a member list with name search, a pact list and a district
 * list, all as panels inside one layout. The club comes from the static activeClub, which falls
 * back to the logged user's own club and is cleared in onDestroy. creating() fills every panel
 * once and starts the entry animations, and update() then shows only the panel that matches
 * activePlace. onCreate calls creating() itself only when activeClub is the same object as the
 * logged user's club.
 */
package com.calrania.hools.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.Pakt;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.listadapters.DzielniaListAdapter;
import com.calrania.hools.view.listadapters.MatchesListAdapter;
import com.calrania.hools.view.listadapters.PaktListAdapter;
import com.calrania.hools.view.listadapters.PlayerMainListAdapter;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.extensions.Bonus;
import com.calrania.solen.view.extensions.Flag;

import java.util.ArrayList;

public class Club extends HoolActivityWithMenu {

	RelativeLayout membersList;
	LinearLayout membersListLL;
	RelativeLayout info;
	ListView listViewPlayer;
	PlayerMainListAdapter playerAdapter;
	/**
	 * Backing list for playerAdapter; the search handler refills this same instance, so the
	 * adapter sees new results without being rebuilt.
	 */
	ArrayList<User> playerList;
	/**
	 * Current member query; it is replaced on each search, carrying the typed filter text.
	 */
	PlayersList pbasic;
	ListView pacts;
	LinearLayout pactsBG;

	/**
	 * Start offset in milliseconds for the next badge reveal animation; the mainIn listener
	 * increases it as each badge is scheduled.
	 */
	int post;
	/**
	 * Extra delay in milliseconds added to post after each scheduled badge, which staggers the
	 * badges.
	 */
	int postNext;
	/**
	 * Length limit for the country and city badge texts; longer strings are cut to characters 1 to
	 * 9 and followed by "...".
	 */
	int maxbundage;

	/**
	 * Championship position as text, kept so the badge's click handler can copy it into the
	 * enlarged view.
	 */
	String champion;
	/**
	 * Full best-countries string; the badge shows it truncated, and the enlarged view shows it
	 * without its first character.
	 */
	String countr;
	String cit;

	/**
	 * Reset to 0 in onDestroy together with activeClub.
	 */
	public static int firstPage = 0;
	/**
	 * Shared by every handler in this class; null means "use the logged user's own club" when
	 * creating() runs, and onDestroy sets it back to null.
	 */
	public static Clubs activeClub = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate so the superclass can find its views in
		// this layout.
		this.setContentView(R.layout.club);
		super.onCreate(savedInstanceState);

		info = (RelativeLayout) findViewById(R.id.ClubIncludeInfo);
		membersListLL = (LinearLayout) findViewById(R.id.ClubMembersLL);
		membersList = (RelativeLayout) findViewById(R.id.ClubIncludeMembers);
		pacts = (ListView) findViewById(R.id.pactsListView);
		pactsBG = (LinearLayout) findViewById(R.id.clubPaktyTlo);
		this.dzielnie = (ListView) findViewById(R.id.dzielnieListView);
		final Button searchb = (Button) findViewById(R.id.DuelButton5);
		final EditText naszEdit = (EditText) findViewById(R.id.DuelEdittext1);
		searchb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard first so the refreshed member list is not covered by it.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(naszEdit.getWindowToken(), 0);
				// Builds a new query from the logged user's code, the club name and the typed
				// text, then loads it into the existing playerList. This relies on playerList and
				// playerAdapter, which only creating() assigns.
				pbasic = new PlayersList(User.getLoggedUser().getCode(),
						activeClub.getName(), naszEdit.getText().toString());
				pbasic.loadFrajers();
				pbasic.getFrajers(playerList);
				playerAdapter.notifyDataSetChanged();
			}

		});
		// Compares references, not names, so a club object loaded separately is not treated as the
		// user's club here.
		if (activeClub == User.getLoggedUser().getMyClub()) {
			creating();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static state so the next club screen opened starts from the default
		// club and the first page.
		activeClub = null;
		firstPage = 0;
		super.onDestroy();
	}

	@Override
	public void update() {

		super.update();

		// Exactly one of the four panels becomes visible for each known place. If activePlace
		// matches none of them, all visibilities stay as they were. The pact list and its
		// background are always shown and hidden together.
		if (activePlace == HoolPlacesIDs.CLUB_MEMBERS) {
			membersListLL.setVisibility(View.VISIBLE);
			info.setVisibility(View.GONE);
			pacts.setVisibility(View.GONE);
			pactsBG.setVisibility(View.GONE);
			dzielnie.setVisibility(View.GONE);

		}
		if (activePlace == HoolPlacesIDs.CLUB_PACTS) {
			membersListLL.setVisibility(View.GONE);
			info.setVisibility(View.GONE);
			pacts.setVisibility(View.VISIBLE);
			pactsBG.setVisibility(View.VISIBLE);
			dzielnie.setVisibility(View.GONE);
		}
		if (activePlace == HoolPlacesIDs.CLUB_INFO) {
			membersListLL.setVisibility(View.GONE);
			info.setVisibility(View.VISIBLE);
			pacts.setVisibility(View.GONE);
			pactsBG.setVisibility(View.GONE);
			dzielnie.setVisibility(View.GONE);
		}
		if (activePlace == HoolPlacesIDs.CLUB_DISTRICT_LIST) {
			membersListLL.setVisibility(View.GONE);
			info.setVisibility(View.GONE);
			pacts.setVisibility(View.GONE);
			pactsBG.setVisibility(View.GONE);
			dzielnie.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void creating() {
		super.creating();
		// These first values are defaults; post is set again to 500 further down before any
		// animation reads it.
		post = 400;
		postNext = 200;
		maxbundage = 10;

		// A null activeClub means the screen was opened without choosing a club, so the logged
		// user's own club is shown.
		if (activeClub == null)
			activeClub = User.getLoggedUser().getMyClub();

		TextView hd = (TextView) info.findViewById(R.id.bonusesTitle)
				.findViewById(R.id.title);
		hd.setText(R.string.bonuses);

		Bonus matchBonus = (Bonus) findViewById(R.id.bonusMatch);
		// Only the results 1, 0 and -1 are handled: won gives +75% district damage, tie gives 0%
		// and lost gives -50%. Any other value leaves the bonus view as the layout defines it.
		if (activeClub.getLast_match_result() == 1)
			matchBonus.setBonus(getString(R.string.last_match_result),
					getString(R.string.won_),
					getString(R.string.district_dmg), 75, "%");
		if (activeClub.getLast_match_result() == 0)
			matchBonus.setBonus(getString(R.string.last_match_result),
					getString(R.string.tie_),
					getString(R.string.district_dmg), 0, "%");
		if (activeClub.getLast_match_result() == -1)
			matchBonus.setBonus(getString(R.string.last_match_result),
					getString(R.string.lost_),
					getString(R.string.district_dmg), -50, "%");

		// Szukamy elementow *info
		final TextView NameSho = (TextView) info
				.findViewById(R.id.ClubShoNamTVV);
		final TextView NameFull = (TextView) info
				.findViewById(R.id.ClubFulNamTVV);
		final TextView Descr = (TextView) info.findViewById(R.id.ClubDescrTVV);
		final TextView StatNum = (TextView) info
				.findViewById(R.id.clubPosition).findViewById(R.id.statValue);
		final TextView MamAct = (TextView) info.findViewById(R.id.clubMembers)
				.findViewById(R.id.statValue);
		final TextView DisAct = (TextView) info.findViewById(R.id.clubDistricts)
				.findViewById(R.id.statValue);
		final TextView IncAct = (TextView) info.findViewById(R.id.clubIncome)
				.findViewById(R.id.statValue);
		final TextView matchWonAct = (TextView) info.findViewById(
				R.id.matchWon).findViewById(R.id.statValue);
		final TextView matchLostAct = (TextView) info.findViewById(
				R.id.matchLost).findViewById(R.id.statValue);
		matchWonAct.setText(Integer.toString(activeClub.getMatch_won()));
		matchLostAct.setText(Integer.toString(activeClub.getMatch_lost()));

		((TextView) info.findViewById(R.id.clubSzefTitle)
				.findViewById(R.id.title)).setText(R.string.szefuncio);
		((TextView) info.findViewById(R.id.descriptionTitle)
				.findViewById(R.id.title)).setText(R.string.description);
		((TextView) info.findViewById(R.id.clubPosition).findViewById(
				R.id.statTitle)).setText(R.string.position);
		((TextView) info.findViewById(R.id.clubMembers).findViewById(
				R.id.statTitle)).setText(R.string.members);
		((TextView) info.findViewById(R.id.clubDistricts).findViewById(
				R.id.statTitle)).setText(R.string.districts);
		((TextView) info.findViewById(R.id.clubIncome).findViewById(
				R.id.statTitle)).setText(R.string.income);
		((TextView) info.findViewById(R.id.matchWon).findViewById(
				R.id.statTitle)).setText(R.string.matches_won);
		((TextView) info.findViewById(R.id.matchLost).findViewById(
				R.id.statTitle)).setText(R.string.matches_lost);

		final LinearLayout MaxInfo = (LinearLayout) findViewById(R.id.clubInfoMaxInfo);
		final RelativeLayout MaxInfoInclude = (RelativeLayout) findViewById(R.id.clubInfoMaxInfoInclude);

		final RelativeLayout chamBadge = (RelativeLayout) findViewById(R.id.championshipPos);
		TextView chBTV = (TextView) chamBadge
				.findViewById(R.id.ItemStatTextView2);

		final RelativeLayout countryBadge = (RelativeLayout) findViewById(R.id.countryDomination);
		final TextView coBTV = (TextView) countryBadge
				.findViewById(R.id.ItemStatTextView2);

		final RelativeLayout cityBadge = (RelativeLayout) findViewById(R.id.cityDomination);
		final TextView ciBTV = (TextView) cityBadge
				.findViewById(R.id.ItemStatTextView2);

		// A position of 0 or less hides the match row, the last-match bonus and the position stat,
		// so clubs without a ranking show no league data.
		if (activeClub.getPosition() <= 0) {
			info.findViewById(R.id.cInfoMacheLL)
					.setVisibility(View.GONE);
			info.findViewById(R.id.cInfoLastMatchResultLL)
					.setVisibility(View.GONE);
			info.findViewById(R.id.clubPosition)
					.setVisibility(View.GONE);
		}

		// INVISIBLE marks the badge for the staggered reveal that the mainIn listener starts.
		// Badges whose data is empty keep their layout visibility and are never animated.
		// Positions 1, 2 and 3 get their own images, and every other nonzero value, negatives
		// included, gets badge_1_4.
		if (activeClub.getChampionship_position() != 0) {
			chamBadge.setVisibility(View.INVISIBLE);
			champion = Integer.toString(activeClub
					.getChampionship_position());
			chBTV.setText(champion);
			if (activeClub.getChampionship_position() == 1)
				((ImageView) chamBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_1_1);
			else if (activeClub.getChampionship_position() == 2)
				((ImageView) chamBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_1_2);
			else if (activeClub.getChampionship_position() == 3)
				((ImageView) chamBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_1_3);
			else
				((ImageView) chamBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_1_4);

		}
		int commaCount;

		// The number of commas picks the badge tier. For example, 8 or more commas gives
		// badge_2_1, 3 to 7 gives badge_2_2, and 0 to 2 gives badge_2_3.
		if (!activeClub.getBest_countries().equals("")) {
			countryBadge.setVisibility(View.INVISIBLE);
			commaCount = 0;
			for (int i = 0; i < activeClub.getBest_countries().length(); i++)
				if (activeClub.getBest_countries().charAt(i) == ',')
					commaCount++;
			countr = activeClub.getBest_countries();
			// The text skips the first character in both branches. For example, a 12-character
			// string becomes substring(1, 10), which is 9 characters, plus "...". A string of 10
			// or fewer characters shows everything from index 1 on.
			if (countr.length() > maxbundage)
				coBTV.setText(countr.substring(1, maxbundage) + "...");
			else
				coBTV.setText(countr.substring(1));
			if (commaCount > 7)
				((ImageView) countryBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_2_1);
			else if (commaCount > 2)
				((ImageView) countryBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_2_2);
			else
				((ImageView) countryBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_2_3);

		}

		// Same counting, truncation and tier thresholds as the country badge, but with the
		// badge_3_* images.
		if (!activeClub.getBest_cities().equals("")) {
			cityBadge.setVisibility(View.INVISIBLE);
			commaCount = 0;
			for (int i = 0; i < activeClub.getBest_cities().length(); i++)
				if (activeClub.getBest_cities().charAt(i) == ',')
					commaCount++;
			cit = activeClub.getBest_cities();
			if (cit.length() > maxbundage)
				ciBTV.setText(cit.substring(1, maxbundage) + "...");
			else
				ciBTV.setText(cit.substring(1));
			if (commaCount > 7)
				((ImageView) cityBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_3_1);
			else if (commaCount > 2)
				((ImageView) cityBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_3_2);
			else
				((ImageView) cityBadge
						.findViewById(R.id.ItemStatImageView1))
						.setImageResource(R.drawable.badge_3_3);

		}

		// The popup stays INVISIBLE while the dialog_in animation plays and becomes VISIBLE when
		// it ends. dialog_out ends with GONE, so the popup then takes no space.
		final Animation showMaxInfo = AnimationUtils.loadAnimation(this,
				R.anim.dialog_in);
		final Animation hideMaxInfo = AnimationUtils.loadAnimation(this,
				R.anim.dialog_out);

		showMaxInfo.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				MaxInfo.setVisibility(View.VISIBLE);
			}
		});

		hideMaxInfo.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				MaxInfo.setVisibility(View.GONE);
			}
		});

		// Each badge click copies that badge's current drawable and its untruncated text into the
		// shared enlarged view, sets the matching title and plays the show animation. All three
		// badges reuse MaxInfo, so the last badge tapped decides what it shows.
		chamBadge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageView) MaxInfoInclude
						.findViewById(R.id.ItemStatImageView1))
						.setImageDrawable(((ImageView) chamBadge
								.findViewById(R.id.ItemStatImageView1))
								.getDrawable());
				((TextView) MaxInfoInclude
						.findViewById(R.id.ItemStatTextView2)).setText(champion);
				MaxInfo.setVisibility(View.INVISIBLE);
				((TextView) findViewById(R.id.clubInfoMaxInfoTitle)
						.findViewById(R.id.title))
						.setText(R.string.championship_domination);
				MaxInfo.startAnimation(showMaxInfo);
			}
		});

		// The enlarged view shows the whole country string minus its first character, without the
		// maxbundage truncation.
		countryBadge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageView) MaxInfoInclude
						.findViewById(R.id.ItemStatImageView1))
						.setImageDrawable(((ImageView) countryBadge
								.findViewById(R.id.ItemStatImageView1))
								.getDrawable());
				((TextView) MaxInfoInclude
						.findViewById(R.id.ItemStatTextView2)).setText(countr
						.substring(1));
				MaxInfo.setVisibility(View.INVISIBLE);
				((TextView) findViewById(R.id.clubInfoMaxInfoTitle)
						.findViewById(R.id.title))
						.setText(R.string.country_domination);
				MaxInfo.startAnimation(showMaxInfo);

			}
		});

		cityBadge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageView) MaxInfoInclude
						.findViewById(R.id.ItemStatImageView1))
						.setImageDrawable(((ImageView) cityBadge
								.findViewById(R.id.ItemStatImageView1))
								.getDrawable());
				((TextView) MaxInfoInclude
						.findViewById(R.id.ItemStatTextView2)).setText(cit
						.substring(1));
				MaxInfo.setVisibility(View.INVISIBLE);
				((TextView) findViewById(R.id.clubInfoMaxInfoTitle)
						.findViewById(R.id.title)).setText(R.string.city_domination);
				MaxInfo.startAnimation(showMaxInfo);
			}
		});

		// Tapping the enlarged popup anywhere plays the hide animation, and the popup becomes GONE
		// when that animation ends.
		MaxInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MaxInfo.startAnimation(hideMaxInfo);

			}
		});

		// Update danych
		((Flag) findViewById(R.id.ClubInfoFlag)).setFlag(
				activeClub.getColor1(), activeClub.getColor2(),
				activeClub.getColor3());

		final RelativeLayout presidente = (RelativeLayout) findViewById(R.id.clubSzefuncioInfo);
		TextView frajerName = (TextView) presidente
				.findViewById(R.id.ElemPlayerName);
		// Shows the loading overlay, sets the president's nick as the duel target, then opens the
		// duel profile screen by its action string.
		presidente.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.loading.setVisibility(View.VISIBLE);
				Duels.setFrajer(activeClub.getPresident_nick());
				context.startActivity(IntentFactory.buildIntent(
						"com.calrania.hools.view.DUEL_PROFILE", context));
			}
		});
		((Flag) presidente.findViewById(R.id.elemPlayerFlag)).setFlag(
				activeClub.getColor1(), activeClub.getColor2(),
				activeClub.getColor3());
		frajerName.setText(activeClub.getPresident_nick());

		ImageView logo = (ImageView) presidente
				.findViewById(R.id.ElemMainAvatar);
		// With an empty president code the avatar view keeps its layout image.
		if (!activeClub.getPresident_code().equals("")) {
			logo.setImageBitmap(AvatarFactory.getFanAvatar(activeClub
					.getPresident_code()));
		}
		TextView frajerLvl = (TextView) presidente
				.findViewById(R.id.ElemPlayerLevV);
		TextView frajerLvlT = (TextView) presidente
				.findViewById(R.id.ElemPlayerLevT);
		frajerLvlT.setText(R.string.poparcie);
		frajerLvl.setText(Integer.toString(activeClub.getPresident_poparcie()));

		final ImageView clubLogo = (ImageView) info.findViewById(R.id.clubLogo);
		clubLogo.setImageBitmap(AvatarFactory.getClubAvatar(
				activeClub.getCode(), clubLogo));
		StatNum.setText(Integer.toString(activeClub.getPosition()));
		NameSho.setText(activeClub.getName());
		NameFull.setText(activeClub.getFull_name());

		Descr.setText(activeClub.getDescription());
		MamAct.setText(Integer.toString(activeClub.getFan_count()));
		DisAct.setText(Integer.toString(activeClub.getDistrict_count()));
		IncAct.setText(Integer.toString(activeClub.getIncome()));
		
		// The member list is loaded with no filter text; later searches refill this same list.
		playerList = new ArrayList<User>();

		pbasic = new PlayersList(User.getLoggedUser().getCode(),
				activeClub.getName());

		pbasic.loadFrajers();

		pbasic.getFrajers(playerList);

		// Adapter

		listViewPlayer = (ListView) membersList
				.findViewById(R.id.ListPlayersListView1);
		playerAdapter = new PlayerMainListAdapter(this, playerList);
		listViewPlayer.setAdapter(playerAdapter);
		listViewPlayer.setTextFilterEnabled(true);
		playerAdapter.notifyDataSetChanged();
		// The pact list is filled from activeClub. The dzielnie view and dzielniaAdapter used
		// below are inherited fields.
		PaktListAdapter paktAdapter = new PaktListAdapter(this, activeClub
				.getPacts().getPacts());
		
		pacts.setAdapter(paktAdapter);
		pacts.setTextFilterEnabled(true);
		paktAdapter.notifyDataSetChanged();

		dzielniaAdapter = new DzielniaListAdapter(this, activeClub
				.getDzielnie().getDzielnias());
		this.dzielnie.setAdapter(dzielniaAdapter);
		this.dzielnie
				.setTextFilterEnabled(true);

		// Looks up a pact between the logged user's club and the club being viewed, by name. If
		// one exists, type 0 shows the peace icon and any other type shows the war icon; with no
		// pact the icon keeps its layout visibility.
		Pakt p = User.getLoggedUser().getMyClub().getPacts()
				.getPact(activeClub.getName());
		if (p != null) {
			ImageView diplomacy = (ImageView) findViewById(R.id.clubDiplomacy);
			diplomacy.setVisibility(View.VISIBLE);
			if (p.getType() == 0)
				diplomacy.setImageResource(R.drawable.peace);
			else
				diplomacy.setImageResource(R.drawable.war);
		}

		paktAdapter.notifyDataSetChanged();

		// Only one of these three branches runs. A "forJoin" extra turns the screen into a picker
		// without the panel and menu; viewing your own club (matched by name) hides both button
		// rows; otherwise a club with ableToJoin == 1 gets a join button that opens a confirmation
		// popup.
		if (getIntent().hasExtra("forJoin")) {
			View panel = findViewById(R.id.ClubIncludePanel);
			panel.setVisibility(View.GONE);
			View menu = findViewById(R.id.ClubIncludeMenu);
			menu.setVisibility(View.GONE);
			Button back = (Button) findViewById(R.id.TutorialClubBack);
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			Button pakty = (Button) findViewById(R.id.clubShowPakty);
			pakty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigation.jump(HoolPlacesIDs.CLUB_PACTS, context, false);
				}
			});

			Button join = (Button) findViewById(R.id.JoinClub);
			join.setVisibility(View.VISIBLE);
			join.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picks this club on the spot. Status "S" closes the screen; any other status
					// shows the returned "communication" text in a popup and keeps the screen
					// open.
					JSONHolder ret = activeClub.pickClub();
					if (ret.getString("status").equals("S")) {
						finish();
					} else {
						PopupFactory.getSimple(context, "Pick a club",
								ret.getString("communication"),
								1).show();
					}
				}
			});
		} else if (activeClub == null
				|| activeClub.getName().equals(
						User.getLoggedUser().getMyClub().getName())) {

			findViewById(R.id.clubInfoButtons).setVisibility(View.GONE);
			findViewById(R.id.clubInfoButtons2).setVisibility(View.GONE);
		} else if (activeClub.getAbleToJoin() == 1) {
			Button join = (Button) findViewById(R.id.JoinClub);
			join.setVisibility(View.VISIBLE);
			join.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupFactory.getJoinClub(context, activeClub).show();
				}
			});
		}
		// Opens the members panel by jumping to CLUB_MEMBERS, which in turn makes update() show
		// it.
		Button list = (Button) findViewById(R.id.clubInfoMembersButt);
		list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.CLUB_MEMBERS,
						context, false);
			}
		});

		// This check is separate from the branches above, so a joinable club also gets the
		// matches, pacts and districts buttons, even on the "forJoin" screen, where the pacts
		// listener is then set a second time.
		if (activeClub.getAbleToJoin() == 1) {
			Button matches = (Button) findViewById(R.id.ClubMatchesButton);
			matches.setVisibility(View.VISIBLE);
			matches.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Loads the club's match list when the button is tapped and shows it in place.
					// Only the info and members panels are hidden here; activePlace does not
					// change, and update() does not manage this list.
					MatchesListAdapter myarrayAdapter = new MatchesListAdapter(
							context,
							MatchList.getClubList(activeClub.getName())
									.getMatches());
					ListView matchesShedule = (ListView) findViewById(R.id.matchesShedule);
					matchesShedule.setAdapter(myarrayAdapter);
					matchesShedule.setTextFilterEnabled(true);
					myarrayAdapter.notifyDataSetChanged();

					matchesShedule.setVisibility(View.VISIBLE);

					info.setVisibility(View.GONE);
					membersListLL.setVisibility(View.GONE);

				}
			});

			Button pakty = (Button) findViewById(R.id.clubShowPakty);
			pakty.setVisibility(View.VISIBLE);
			pakty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigation.jump(HoolPlacesIDs.CLUB_PACTS, context, false);
				}
			});

			Button dzielnie = (Button) findViewById(R.id.ClubDistrictsButton);
			dzielnie.setVisibility(View.VISIBLE);
			dzielnie.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigation.jump(HoolPlacesIDs.CLUB_DISTRICT_LIST, context,
							false);
				}
			});
			// Fightning options
			if (User.getLoggedUser().getMyClub() != null
					&& User.getLoggedUser()
							.getMyClub()
							.getPresident_nick()
							.equals(User.getLoggedUser().getNick())
					&& !activeClub.getName().equals(
							User.getLoggedUser().getMyClub().getName())) {

				final TextView kosaAdnotation = (TextView) findViewById(R.id.clubInfoAdnotation2);
				final Button declareKosa = (Button) findViewById(R.id.clubDeclareKose);
				final Button declareSztama = (Button) findViewById(R.id.clubDeclareSztame);

				declareSztama.setVisibility(View.VISIBLE);
				declareKosa.setVisibility(View.VISIBLE);
				declareKosa.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A kosa cannot be declared while a sztama is selected, and the reverse
						// also holds. The selected state of each button records whether that
						// declaration is active.
						if (!declareSztama.isSelected()) {
							kosaAdnotation.setVisibility(View.GONE);
							if (!declareKosa.isSelected()) {
								// declarePakt gets 1 as its type for kosa, then 1 to declare or 0
								// to withdraw. The label and selected state flip only on status
								// "S"; on any other status they stay as they were and the response
								// is shown in a popup.
								JSONHolder resp = User.getLoggedUser()
										.getMyClub()
										.declarePakt(activeClub, 1, 1);
								if (resp.getString("status").equals("S")) {
									declareKosa.setText(R.string.macie_kose);
									declareKosa
											.setSelected(!declareKosa
													.isSelected());
								} else {
									PopupFactory
											.getPropper(context, "Pakt", resp)
											.show();
								}
							} else {
								JSONHolder resp = User.getLoggedUser()
										.getMyClub()
										.declarePakt(activeClub, 1, 0);
								if (resp.getString("status").equals("S")) {
									declareKosa.setText(R.string.deklaruj_kose);
									declareKosa
											.setSelected(!declareKosa
													.isSelected());
								} else {
									PopupFactory
											.getPropper(context, "Pakt", resp)
											.show();
								}
							}
						} else {
							kosaAdnotation.setVisibility(View.VISIBLE);
							kosaAdnotation
									.setText(R.string.you_need_to_undeclare_sztama_first_);
						}
					}
				});

				declareSztama.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!declareKosa.isSelected()) {
							kosaAdnotation.setVisibility(View.GONE);
							if (!declareSztama.isSelected()) {
								// The sztama calls use type 0, with 1 to declare and 0 to
								// withdraw. The label and selected state change only when the
								// status is "S".
								JSONHolder resp = User.getLoggedUser()
										.getMyClub()
										.declarePakt(activeClub, 0, 1);
								if (resp.getString("status").equals("S")) {
									declareSztama
											.setText(R.string.macie_sztame);
									declareSztama
											.setSelected(!declareSztama
													.isSelected());
								} else {
									PopupFactory
											.getPropper(context, "Pakt", resp)
											.show();
								}
							} else {
								JSONHolder resp = User.getLoggedUser()
										.getMyClub()
										.declarePakt(activeClub, 0, 0);
								if (resp.getString("status").equals("S")) {
									declareSztama
											.setText(R.string.declare_sztama);
									declareSztama
											.setSelected(!declareSztama
													.isSelected());
								} else {
									PopupFactory
											.getPropper(context, "Pakt", resp)
											.show();
								}
							}
						} else {
							kosaAdnotation.setVisibility(View.VISIBLE);
							kosaAdnotation
									.setText(R.string.you_need_undeclare_kosa_first_);
						}
					}
				});

			}
		}

		// This is the offset the reveal sequence reads. With all three badges marked, they start
		// at 500, 700 and 900 ms; if the championship badge is not marked, country starts at 500
		// and city at 700.
		post = 500;

		final Animation mainIn = AnimationUtils.loadAnimation(this,
				R.anim.club_main_in);

		// Three separate instances of the same animation are loaded so that each badge can have
		// its own start offset and its own end listener.
		final Animation secendaryIn1 = AnimationUtils.loadAnimation(this,
				R.anim.club_secen_in);

		final Animation secendaryIn2 = AnimationUtils.loadAnimation(this,
				R.anim.club_secen_in);

		final Animation secendaryIn3 = AnimationUtils.loadAnimation(this,
				R.anim.club_secen_in);
        // Each badge becomes VISIBLE only when its own animation ends, so it stays hidden during
        // its start delay.
        secendaryIn3.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cityBadge.setVisibility(View.VISIBLE);
            }
        });

        secendaryIn2.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countryBadge.setVisibility(View.VISIBLE);
            }
        });

        secendaryIn1.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chamBadge.setVisibility(View.VISIBLE);
            }
        });

		mainIn.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Badge reveals are scheduled when the logo animation starts, and only for badges
				// marked INVISIBLE earlier. The offset is added to post after scheduling the first
				// two badges only; the city badge is last and needs no further step.
				if (chamBadge.getVisibility() == View.INVISIBLE) {
					secendaryIn1.setStartOffset(post);
					post = post + postNext;

					chamBadge.startAnimation(secendaryIn1);
				}
				if (countryBadge.getVisibility() == View.INVISIBLE) {
					secendaryIn2.setStartOffset(post);
					post = post + postNext;
					countryBadge.startAnimation(secendaryIn2);
				}
				if (cityBadge.getVisibility() == View.INVISIBLE) {
					secendaryIn3.setStartOffset(post);
					cityBadge.startAnimation(secendaryIn3);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The logo becomes VISIBLE only when its entry animation ends.
				clubLogo.setVisibility(View.VISIBLE);
			}
		});
		// update() runs before the animation starts, so the panel for activePlace is already
		// visible while the logo animates in.
		update();
		clubLogo.startAnimation(mainIn);
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen when no club is set, when the club is the user's own (matched
		// against the user's club name) or when the info page is already showing. Otherwise it
		// returns to the info page of this club.
		if (activeClub == null
				|| activeClub.getName().equals(
						User.getLoggedUser().getClub_name())
				|| activePlace == HoolPlacesIDs.CLUB_INFO) {
			super.onBackPressed();
		} else {
			Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.CLUB_INFO, this,
					false);
		}
	}
}
