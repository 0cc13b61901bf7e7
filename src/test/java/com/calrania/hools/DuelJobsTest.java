/*
 * Covers the Duel screen's lists: players to attack, retaliation, online players, clubs, epic and
 * quick multi-fights, and the opponent profile. Helpers reach the list views nested inside
 * includes. nicks() renders the non-dummy rows as comma-terminated names, so a whole list compares
 * as one string such as "Pitt,". Modes change through jump() or through Navigation.jump on the
 * same Duel. Many assertions read the static Duels.getFrajer() and Club.activeClub, which the
 * clicks set.
 */
package com.calrania.hools;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MultiKickassList;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.Club;
import com.calrania.hools.view.Duel;
import com.calrania.hools.view.DuelProfil;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.solen.Navigation;

public class DuelJobsTest extends SixBase {
	static ListView players(Duel d) {
		return (ListView) d.findViewById(R.id.DuelIncludeListPlayers).findViewById(R.id.ListPlayersListView1);
	}

	static ListView clubs(Duel d) {
		return (ListView) d.findViewById(R.id.DuelIncludeClubs).findViewById(R.id.ListClubsListView1);
	}

	/**
	 * Reads names from the rendered rows rather than from the model, so it checks what the adapter
	 * draws. Rows Pitt, a dummy and Tester give "Pitt,Tester,", and the trailing comma keeps
	 * "Tester," from matching a nick that only starts with Tester.
	 */
	static String nicks(ListView l) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (!((User) l.getAdapter().getItem(i)).isDummy())
				s.append(text(row(l, i), R.id.ElemPlayerName)).append(",");
		return s.toString();
	}

	static void search(Duel d, String what) {
		((EditText) d.findViewById(R.id.DuelEdittext1)).setText(what);
		d.findViewById(R.id.DuelButton5).performClick();
	}

	@Test
	public void findPlayerToBeat() {
		// Removing the tutorialDuel preference makes the tutorial dialog appear when the window
		// gains focus.
		prefs().edit().remove("tutorialDuel").commit();
		Duel d = jump(HoolPlacesIDs.KICKASS_ALL);
		d.onWindowFocusChanged(true);
		assertTrue(dialog().contains(str(R.string.here_you_can_pick_an_oponent_who_you_want_fight_with_for_)));
		assertTrue(players(d).getAdapter().getCount() > 1);
		assertFalse(nicks(players(d)).contains("Tester,"));
		// A lowercase part of the nick is enough to find Pitt as the only result.
		search(d, "pit");
		assertEquals("Pitt,", nicks(players(d)));
		View r = row(players(d), 0);
		// The club button opens a dialog, the info button opens the profile and sets Pitt as
		// frajer, and the attack button opens a new fight.
		r.findViewById(R.id.elemPlayClubbutton).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		r.findViewById(R.id.elemPlayInfobutton).performClick();
		assertEquals("com.calrania.hools.view.DUEL_PROFILE", next().getAction());
		assertEquals("Pitt", Duels.getFrajer().getNick());
		r.findViewById(R.id.elemPlayAttackbutton).performClick();
		assertEquals("com.calrania.hools.view.DUEL_FIGHT_NEW", next().getAction());
	}

	@Test
	public void retaliateAndOnlineLists() {
		// A new user joins Pitt's club and attacks Tester with weapon 5, so that user heads
		// Tester's retaliation list after logging back in.
		String nick = "Avenger" + System.nanoTime() % 100000;
		User.quickRegister(nick, null);
		Duels.setFrajer("Pitt");
		Clubs c = new Clubs();
		c.loadClub(Duels.getFrajer().getClub_name());
		assertEquals("S", c.pickClub().getString("status"));
		Duels.setFrajer("Tester");
		Duels.setActiveWeapon(5);
		assertEquals("S", Duels.jebnijMu(0, 1, 1).getString("status"));
		login();
		Duel d = jump(HoolPlacesIDs.KICKASS_RETALIATE);
		assertTrue(nicks(players(d)).startsWith(nick + ","));
		// Retaliation mode hides the search bar.
		assertEquals(View.GONE, d.findViewById(R.id.DuelSearchRL).getVisibility());
		// Switching mode through Navigation.jump with the same Duel updates the lists in place.
		Navigation.jump(HoolPlacesIDs.KICKASS_ONLINE, d, true);
		assertTrue(nicks(players(d)).contains("Tester,"));
	}

	@Test
	public void findFirms() {
		Duel d = jump(HoolPlacesIDs.KICKASS_CLUB);
		assertEquals(View.VISIBLE, d.findViewById(R.id.DuelIncludeClubs).getVisibility());
		assertEquals(6, clubs(d).getAdapter().getCount());
		d.onWindowFocusChanged(true);
		search(d, "Lions");
		assertEquals(1, clubs(d).getAdapter().getCount());
		View r = row(clubs(d), 0);
		String name = text(r, R.id.elemClubName);
		// The second button opens the club info for that club, the first opens its members, and a
		// tap on the row itself sends an intent whose only flag is REORDER_TO_FRONT.
		r.findViewById(R.id.elemClubbutton2).performClick();
		assertEquals("com.calrania.hools.view.CLUB", next().getAction());
		assertEquals(HoolPlacesIDs.CLUB_INFO, Navigation.getLastJump());
		assertEquals(name, Club.activeClub.getName());
		r.findViewById(R.id.elemClubButton1).performClick();
		next();
		assertEquals(HoolPlacesIDs.CLUB_MEMBERS, Navigation.getLastJump());
		r.performClick();
		Intent i = next();
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, i.getFlags());
		assertEquals(name, Club.activeClub.getName());
		// Thugs mode shows the full club list again, without the search bar.
		Navigation.jump(HoolPlacesIDs.KICKASS_THUGS, d, true);
		assertEquals(6, clubs(d).getAdapter().getCount());
		assertEquals(View.GONE, d.findViewById(R.id.DuelSearchRL).getVisibility());
	}

	/** A row view the list recycles shows the club or player it is given, not the one it showed. */
	@Test
	public void recycledRowsShowTheirOwnClubOrPlayer() {
		// Declaring a type 1 pact with Iron Lions before logging in is what later makes that
		// club's diplomacy view visible.
		Clubs lions = new Clubs();
		lions.loadClub("Iron Lions");
		User.getLoggedUser().getMyClub().declarePakt(lions, 1, 1);
		JobsTest.fresh("admin");
		login();
		Duel d = jump(HoolPlacesIDs.KICKASS_ALL);
		d.onWindowFocusChanged(true);
		ListView l = players(d);
		search(d, "admin");
		View admin = row(l, 0);
		// The admin row hides its club button. Passing that row in as convertView for Pitt must
		// show the club and attack buttons again, so the adapter has to reset visibility on reused
		// rows.
		assertEquals(View.GONE, admin.findViewById(R.id.elemPlayClubbutton).getVisibility());
		search(d, "pit");
		View pitt = l.getAdapter().getView(0, admin, l);
		assertEquals("Pitt", text(pitt, R.id.ElemPlayerName));
		for (int id : new int[] {R.id.elemPlayClubbutton, R.id.elemPlayAttackbutton})
			assertEquals(View.VISIBLE, pitt.findViewById(id).getVisibility());
		Navigation.jump(HoolPlacesIDs.KICKASS_CLUB, d, true);
		l = clubs(d);
		search(d, "no such firm");
		// A search with no match still yields one row, and notifying the adapter does not add
		// another.
		assertEquals(1, l.getAdapter().getCount());
		((BaseAdapter) l.getAdapter()).notifyDataSetChanged();
		assertEquals(1, l.getAdapter().getCount());
		View dummy = row(l, 0);
		search(d, "Eagles");
		((Clubs) l.getAdapter().getItem(0)).setPosition(0);
		View eagles = l.getAdapter().getView(0, dummy, l);
		assertEquals(View.GONE, eagles.findViewById(R.id.clubElemRanking).getVisibility());
		search(d, "Lions");
		View r = l.getAdapter().getView(0, eagles, l);
		assertEquals("Iron Lions", text(r, R.id.elemClubName));
		assertEquals(View.VISIBLE, r.findViewById(R.id.clubElemRanking).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.clubDiplomacy).getVisibility());
		search(d, "Eagles");
		assertEquals(View.GONE, l.getAdapter().getView(0, r, l).findViewById(R.id.clubDiplomacy).getVisibility());
	}

	@Test
	public void epicMultiFight() {
		Duel d = jump(HoolPlacesIDs.KICKASS_MULTI_EPIC);
		ListView l = (ListView) d.findViewById(R.id.DuelListMultiKickass);
		assertEquals(View.VISIBLE, l.getVisibility());
		// at ends as the last fight more than 60 s past its start, and done counts rows that show
		// a winner. If no fight qualifies, at stays -1 and getItem fails.
		int at = -1, done = 0;
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View r = row(l, i);
			if (r.findViewById(R.id.multiKickassWiner).getVisibility() == View.VISIBLE)
				done++;
			if (((MultiKickass) l.getAdapter().getItem(i)).getSecodns() < -60)
				at = i;
		}
		assertTrue(done > 0);
		MultiKickass open = (MultiKickass) l.getAdapter().getItem(at);
		Button join = (Button) row(l, at).findViewById(R.id.joinMultiKickass);
		// Joins only when Tester is not yet a fighter. The row is then fetched again, so the
		// button read is the one rendered after the join.
		if (!open.getFrajers().hasFrajer("Tester")) {
			join.performClick();
			until(() -> open.getFrajers().hasFrajer("Tester"));
			join = (Button) row(l, at).findViewById(R.id.joinMultiKickass);
		}
		assertEquals(str(R.string.start_fight), join.getText().toString());
		join.performClick();
		Intent i = next();
		assertEquals("com.calrania.hools.view.DUEL_MULTI_FIGHT", i.getAction());
		assertEquals(open.getId(), i.getIntExtra("multifightid", 0));
		// Showing the fighters switches to the players list, which must hold exactly as many rows
		// as the fight has fighters.
		row(l, at).findViewById(R.id.showFighters).performClick();
		assertEquals(HoolPlacesIDs.KICKASS_MULTI_PLAYERS, Navigation.getLastJump());
		assertEquals(View.VISIBLE, d.findViewById(R.id.DuelIncludeListPlayers).getVisibility());
		assertEquals(open.getFrajers().getFrajers().size(), players(d).getAdapter().getCount());
		assertTrue(nicks(players(d)).contains("Tester,"));
	}

	@Test
	public void quickMultiFight() {
		Duel d = jump(HoolPlacesIDs.KICKASS_MULTI_QUICK);
		View quick = d.findViewById(R.id.quick_multifight);
		assertEquals(View.VISIBLE, quick.getVisibility());
		tick(1000);
		// The pattern requires under ten minutes left, for example "0:04:59".
		assertTrue(text(quick, R.id.incomingFight).matches("0:0\\d:\\d\\d"));
		Button start = (Button) quick.findViewById(R.id.startFight);
		start.performClick();
		assertFalse(start.isEnabled());
		assertEquals(str(R.string.waiting_for_fight), start.getText().toString());
		MultiKickass q = MultiKickass.getQuickMultiKickass();
		until(() -> q.getFrajers().hasFrajer("Tester"));
		// getSecodns is negative before the start. At -45 the clock moves 46000 ms, one second
		// past the start, which opens the fight.
		tick(-q.getSecodns() * 1000 + 1000);
		assertEquals("com.calrania.hools.view.DUEL_MULTI_FIGHT", next().getAction());
	}

	@Test
	public void opponentProfile() {
		Duels.setFrajer("Pitt");
		// The profile shows the frajer set on the line above.
		DuelProfil p = start(IntentFactory.buildIntent("com.calrania.hools.view.DUEL_PROFILE", RuntimeEnvironment.getApplication()));
		p.onWindowFocusChanged(true);
		View info = p.findViewById(R.id.DuelProfilIncludeProfil);
		assertEquals("Pitt", text(info, R.id.profilNick));
		// a level 1 opponent is too weak for a level 5 player
		assertFalse(info.findViewById(R.id.pInfoButton1).isEnabled());
		assertEquals(str(R.string.attack_not_posible_your_opponent_isn_t_skilled_enough_), text(info, R.id.pInfoAdnotation));
		// The second button opens a dialog, the fourth shows the district list, and the club logo
		// opens the info of Pitt's club.
		info.findViewById(R.id.pInfoButton2).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		p.findViewById(R.id.pInfoButton4).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.distList).getVisibility());
		info.findViewById(R.id.profilClubLogo).performClick();
		next();
		assertEquals(HoolPlacesIDs.CLUB_INFO, Navigation.getLastJump());
		assertEquals(Duels.getFrajer().getClub_name(), Club.activeClub.getName());
	}

	@Test
	public void beatenOpponentLeavesTheList() {
		// Replaces the basic list with one that holds only Pitt, so the attack list starts as
		// "Pitt,".
		PlayersList.basic = new PlayersList(User.getLoggedUser().getCode(), "0", "Pitt");
		PlayersList.basic.loadFrajers();
		Duel d = jump(HoolPlacesIDs.KICKASS_ALL);
		assertEquals("Pitt,", nicks(players(d)));
		row(players(d), 0).findViewById(R.id.elemPlayAttackbutton).performClick();
		// The fight runs until someone drops to zero; after Pitt is beaten, refocusing the Duel
		// drops him from the list.
		FightJobsTest.tapToTheEnd(start(next()));
		assertTrue(Duels.getFrajer().getHp() < 0);
		d.onWindowFocusChanged(true);
		assertEquals("", nicks(players(d)));
	}

	@Test
	public void clubMateProfileSupportAndAttack() {
		PlayersList mates = new PlayersList(User.getLoggedUser().getCode(), User.getLoggedUser().getClub_name());
		mates.loadFrajers();
		User mate = mates.getFrajers().get(0);
		// Picks the highest-level club mate; on equal levels the earlier mate is kept.
		for (User u : mates.getFrajers())
			if (u.getLevel() > mate.getLevel())
				mate = u;
		Duels.setFrajer(mate.getNick());
		DuelProfil p = start(IntentFactory.buildIntent("com.calrania.hools.view.DUEL_PROFILE", RuntimeEnvironment.getApplication()));
		p.onWindowFocusChanged(true);
		View support = p.findViewById(R.id.pInfoPopieram);
		assertEquals(View.VISIBLE, support.getVisibility());
		// Supporting records the mate as popierany and hides the button. Attacking a club mate is
		// allowed and closes the profile.
		support.performClick();
		assertEquals(mate.getNick(), User.getLoggedUser().getPopierany());
		assertEquals(View.GONE, support.getVisibility());
		View attack = p.findViewById(R.id.DuelProfilIncludeProfil).findViewById(R.id.pInfoButton1);
		assertTrue(attack.isEnabled());
		attack.performClick();
		assertEquals("com.calrania.hools.view.DUEL_FIGHT_NEW", next().getAction());
		assertTrue(p.isFinishing());
	}
}
