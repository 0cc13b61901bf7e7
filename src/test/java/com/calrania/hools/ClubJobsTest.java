/*
 * Drives the club screens against the test server: a club's info, members, districts, pacts and
 * matches, joining a club from the tutorial list, paying to change club, and declaring pacts. The
 * helpers load clubs the same way the screens do. other() also stores the club it finds in
 * Club.activeClub, so it has to run before open(CLUB_INFO) for that screen to show the club.
 * mine() reloads the logged user's club on every call, so each pact assertion sees the state left
 * by the click just before it.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.Match;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.ClubsList;
import com.calrania.hools.view.Club;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.listadapters.ClubJoinListAdapter;
import com.calrania.solen.SolenActivity;

import standin.ServerState;

public class ClubJobsTest extends JobsTest {
	/**
	 * Fills a new list through ClubsList.getClubs. tutorialJoinModePicksTheClubAndCloses relies on
	 * this list's order when it takes index 1 and later compares the user's club with l.get(1).
	 */
	static ArrayList<Clubs> clubs() {
		ArrayList<Clubs> l = new ArrayList<Clubs>();
		new ClubsList("0").getClubs(l);
		return l;
	}

	/** Another club than the logged user's, loaded as a club-info tap does. */
	static Clubs other() {
		// Returns the first club whose name differs from the logged user's club name. If every
		// club is the user's own, the AssertionError below fails the test at once.
		for (Clubs c : clubs())
			if (!c.getName().equals(User.getLoggedUser().getClub_name())) {
				// A new Clubs object goes into Club.activeClub before it is loaded, so the club
				// screen opened next reads exactly this club.
				Club.activeClub = new Clubs();
				Club.activeClub.loadClub(c.getName());
				return Club.activeClub;
			}
		throw new AssertionError();
	}

	/**
	 * Builds and loads a new Clubs each time, so pact checks made after a click never read an
	 * object loaded before that click.
	 */
	static Clubs mine() {
		Clubs c = new Clubs();
		c.loadClub(User.getLoggedUser().getClub_name());
		return c;
	}

	static int visibility(SolenActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void aClubShowsInfoMembersPactsDistrictsAndMatches() {
		login();
		Clubs c = other();
		Club k = open(HoolPlacesIDs.CLUB_INFO);
		assertEquals(c.getName(), text(k, R.id.ClubShoNamTVV));
		// City domination is shown inside the clubInfoMaxInfoInclude panel, so the city is read
		// from that include rather than from the activity root.
		k.findViewById(R.id.cityDomination).performClick();
		assertEquals(c.getCity(), text(k.findViewById(R.id.clubInfoMaxInfoInclude), R.id.ItemStatTextView2));
		View boss = k.findViewById(R.id.clubSzefuncioInfo);
		assertEquals(c.getPresident_nick(), text(boss, R.id.ElemPlayerName));
		boss.performClick();
		assertEquals("com.calrania.hools.view.DUEL_PROFILE", next().getAction());
		k.findViewById(R.id.clubInfoMembersButt).performClick();
		assertEquals(View.VISIBLE, visibility(k, R.id.ClubMembersLL));
		ListView m = (ListView) k.findViewById(R.id.ListPlayersListView1);
		assertEquals(c.getFan_count(), m.getAdapter().getCount());
		((EditText) k.findViewById(R.id.DuelEdittext1)).setText(c.getPresident_nick());
		k.findViewById(R.id.DuelButton5).performClick();
		assertEquals(c.getPresident_nick(), ((User) m.getAdapter().getItem(0)).getNick());
		k.findViewById(R.id.ClubDistrictsButton).performClick();
		ListView d = (ListView) k.findViewById(R.id.dzielnieListView);
		assertEquals(View.VISIBLE, d.getVisibility());
		// The first district's wall value is an int, so it is compared as its decimal string; a
		// wall of 250 must appear as "250" in the first row.
		assertEquals(Integer.toString(c.getDzielnie().getDzielnias().get(0).getWall()), text(row(d, 0), R.id.DisChoWalTVV));
		k.findViewById(R.id.clubShowPakty).performClick();
		assertEquals(View.VISIBLE, visibility(k, R.id.pactsListView));
		k.findViewById(R.id.ClubMatchesButton).performClick();
		ListView s = (ListView) k.findViewById(R.id.matchesShedule);
		Match first = (Match) s.getAdapter().getItem(0);
		// The first scheduled match must involve this club at home or away, and its row always
		// shows the C1 club as the home name.
		assertTrue(first.getC1_name().equals(c.getName()) || first.getC2_name().equals(c.getName()));
		assertEquals(first.getC1_name(), text(row(s, 0), R.id.homeName));
		// Back from the matches view returns to the club info include instead of closing the
		// activity.
		k.onBackPressed();
		assertEquals(View.VISIBLE, visibility(k, R.id.ClubIncludeInfo));
	}

	@Test
	public void tutorialJoinModePicksTheClubAndCloses() {
		fresh();
		SolenActivity host = open(HoolPlacesIDs.PROFIL_INFO);
		// Gives the new user a unique nick: nanoTime modulo 1e9 in base 36 has at most six digits,
		// so 123456789 gives "J21i3v9".
		User.quickRegister("J" + Long.toString(System.nanoTime() % 1000000000L, 36), null);
		ArrayList<Clubs> l = clubs();
		// Builds the join-mode adapter directly over the same list and clicks the join button of
		// row 1; the intent it fires carries forJoin=1.
		click(new ClubJoinListAdapter((com.calrania.hools.view.HoolActivity) host, l).getView(1, null, null), R.id.elemClubbutton2);
		Intent i = next();
		assertEquals(1, i.getIntExtra("forJoin", 0));
		Club k = focused(i);
		// In join mode the club menu include is hidden.
		assertEquals(View.GONE, visibility(k, R.id.ClubIncludeMenu));
		k.findViewById(R.id.JoinClub).performClick();
		assertTrue(k.isFinishing());
		// The user is reloaded from the server, so the club check confirms the join was stored and
		// not only shown.
		User.getLoggedUser().loadUser();
		assertEquals(l.get(1).getName(), User.getLoggedUser().getClub_name());
	}

	@Test
	public void changingClubCosts100PiCoinsAfterAConfirm() {
		fresh();
		Clubs c = other();
		Club k = open(HoolPlacesIDs.CLUB_INFO);
		assertEquals(View.GONE, visibility(k, R.id.clubDeclareKose));
		k.findViewById(R.id.JoinClub).performClick();
		// The first confirm is made with too few pi-coins and must produce the cost error popup;
		// nothing is charged.
		assertEquals(k.getString(R.string.warning_change_of_club_cost_you_100_pi), popup());
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		assertEquals("Changing the club costs 100 pi-coins", popup());
		User.getLoggedUser().buyMoney(140, ServerState.paidToken(server));
		k.findViewById(R.id.JoinClub).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		assertEquals(k.getString(R.string.you_have_succesfuly_change_club), popup());
		assertEquals(c.getName(), User.getLoggedUser().getClub_name());
		// 140 bought minus the 100 fee gives 40, so the expected 50 also means the fresh account
		// had 10 pi-coins before the purchase, if the purchase credits exactly 140.
		assertEquals(50, User.getLoggedUser().getSupermoney());
	}

	@Test
	public void presidentTogglesWarOrAllianceButNotBoth() {
		User u = login();
		// Only a president may declare pacts, so the test first checks that the logged user
		// presides over their own club.
		assertEquals(u.getNick(), u.getMyClub().getPresident_nick());
		Clubs c = other();
		Club k = open(HoolPlacesIDs.CLUB_INFO);
		View kosa = k.findViewById(R.id.clubDeclareKose), sztama = k.findViewById(R.id.clubDeclareSztame);
		// Declaring kosa stores a pact of type 1 with the other club and relabels the button.
		kosa.performClick();
		assertEquals(k.getString(R.string.macie_kose), text(k, R.id.clubDeclareKose));
		assertEquals(1, mine().getPacts().getPact(c.getName()).getType());
		// While a type 1 pact exists, sztama is refused with a notice and no pact change.
		sztama.performClick();
		assertEquals(k.getString(R.string.you_need_undeclare_kosa_first_), text(k, R.id.clubInfoAdnotation2));
		kosa.performClick();
		assertEquals(k.getString(R.string.deklaruj_kose), text(k, R.id.clubDeclareKose));
		assertNull(mine().getPacts().getPact(c.getName()));
		// With no pact left, sztama toggles a type 0 pact on and then off again.
		sztama.performClick();
		assertEquals(0, mine().getPacts().getPact(c.getName()).getType());
		sztama.performClick();
		assertNull(mine().getPacts().getPact(c.getName()));
	}

	@Test
	public void onlyAPresidentDeclaresAndAPactHasOneType() {
		fresh();
		Clubs c = other();
		// A fresh user is not a president, so the server answers status F.
		assertEquals("F", User.getLoggedUser().getMyClub().declarePakt(c, 1, 1).getString("status"));
		login();
		c = other();
		// A club can't declare a pact on itself, even when its president asks.
		assertEquals("F", User.getLoggedUser().getMyClub().declarePakt(mine(), 1, 1).getString("status"));
		// Declaring type 0 over an existing type 1 replaces it rather than adding a second pact,
		// as the size check of 1 shows.
		User.getLoggedUser().getMyClub().declarePakt(c, 1, 1);
		User.getLoggedUser().getMyClub().declarePakt(c, 0, 1);
		assertEquals(1, mine().getPacts().getPacts().size());
		assertEquals(0, mine().getPacts().getPact(c.getName()).getType());
		User.getLoggedUser().getMyClub().declarePakt(c, 0, 0);
	}
}
