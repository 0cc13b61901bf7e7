/*
 * Opens the stadium and match-list places as the logged test user and checks which view shows and
 * how match timers and titles follow a match's seconds. As the tests' values show, a match is live
 * while its seconds lie between -10800 and 0. Before that the intro with its countdown shows, and
 * after 0 time is up. matches replaces the player's cached list with copies of the current match
 * at chosen seconds. freshMatches clears that cache before each test, so every test starts from
 * the server's list.
 */
package com.calrania.hools;

import static org.junit.Assert.*;

import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.Match;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.HoolMap;
import com.calrania.hools.view.Stadion;
import com.calrania.solen.Game;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.SolenMap;

public class StadiumJobsTest extends SixBase {
	@Before
	public void freshMatches() {
		// Clearing the cache makes getLoggedPlayerList load again; mock locations are switched
		// off.
		MatchList.loggedPlayersList = null;
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
	}

	/** The logged player's list: copies of the club's current match with the given seconds. */
	static void matches(long... seconds) throws Exception {
		// The real list is loaded first so its current match can lend its club ids and names to
		// the copies.
		Match m = MatchList.getLoggedPlayerList().getAktMatch();
		ArrayList<Match> l = new ArrayList<Match>();
		// Only the seconds differ between the copies.
		for (long s : seconds)
			l.add((Match) new Match().load(new JSONObject().put("seconds", s).put("home_id", m.getHome_id())
					.put("away_id", m.getAway_id()).put("c1_name", m.getC1_name()).put("c2_name", m.getC2_name())
					.put("match_day", "2026-12-17 10:00:00")));
		MatchList.loggedPlayersList = new MatchList();
		MatchList.loggedPlayersList.setMatches(l);
	}

	@Test
	public void liveMatchOnStadium() {
		Stadion s = jump(HoolPlacesIDs.MATCH_STADIUM);
		Match m = MatchList.getLoggedPlayerList().getAktMatch();
		// The server's current match is live, between -10800 and 0 seconds.
		assertTrue(m.getSecodns() > -10800 && m.getSecodns() < 0);
		assertEquals(View.VISIBLE, s.findViewById(R.id.mainmap).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.stadionIncom).getVisibility());
		tick(1000);
		// One second in, the timer reads a one- or two-hour h:mm:ss value.
		assertTrue(text(s, R.id.TimerActTime).matches("[12]:\\d\\d:\\d\\d"));
		s.onWindowFocusChanged(true);
		Mapa stadium = Mapa.getStadium(m);
		Dzielnia away = stadium.getDzielnia(28);
		int wall = away.getWall();
		// The away district is handed to HoolMap before attacking, and the attack is awaited until
		// its wall drops.
		HoolMap.setMojadzielnia(away);
		s.findViewById(R.id.MainIBAttack).performClick();
		until(() -> away.getWall() < wall);
		// both goals in one hand end the match
		away.setOwner_name(stadium.getDzielnia(1).getOwner_name());
		s.findViewById(R.id.MainIBAttack).performClick();
		// The match then reports state 2 and its reset timer shows a dash.
		assertEquals(2, m.getState());
		assertEquals("-", text(s, R.id.TimerResetTime));
	}

	@Test
	public void introCountsDownToKickOff() throws Exception {
		// -10815 is 15 seconds before the live window opens, so the intro shows instead of the
		// map.
		matches(-10800 - 15);
		Stadion s = jump(HoolPlacesIDs.MATCH_STADIUM);
		assertEquals(View.VISIBLE, s.findViewById(R.id.stadionIncom).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.mainmap).getVisibility());
		Match m = MatchList.getLoggedPlayerList().getAktMatch();
		// Match seconds follow the real clock, so the test sleeps until kickoff passes, then
		// advances the looper 16 s to cover the 15 s countdown.
		while (m.getSecodns() <= -10800)
			Thread.sleep(100);
		tick(16000);
		// At kickoff the stadium jumps to itself again, swapping the intro for the map.
		assertEquals(HoolPlacesIDs.MATCH_STADIUM, Navigation.getLastJump());
		assertEquals(View.GONE, s.findViewById(R.id.stadionIncom).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.mainmap).getVisibility());
		// the restarted countdown runs on the live timer
		tick(2000);
		assertTrue(text(s, R.id.TimerActTime).matches("\\d+:\\d\\d:\\d\\d"));
	}

	@Test
	public void liveStadiumOnMapboxMap() {
		// The map type is global, so it is restored in finally for later tests.
		Game.mapType = SolenMap.MapTypes.MAPBOX_MAP;
		try {
			Stadion s = jump(HoolPlacesIDs.MATCH_STADIUM);
			assertEquals(View.VISIBLE, s.findViewById(R.id.mainmap).getVisibility());
			assertEquals(View.GONE, s.findViewById(R.id.mapGoogleMap).getVisibility());
			s.onWindowFocusChanged(true);
			Dzielnia away = Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).getDzielnia(27);
			int wall = away.getWall();
			HoolMap.setMojadzielnia(away);
			s.findViewById(R.id.MainIBAttack).performClick();
			// The hit is awaited through hitList before the wall is checked.
			until(() -> s.hitList.size() == 1);
			assertTrue(away.getWall() < wall);
		} finally {
			Game.mapType = SolenMap.MapTypes.GOOGLE_MAP;
		}
	}

	@Test
	public void timeIsUpWhenTheLiveMatchEnds() throws Exception {
		// The current match has 30 seconds left; 31 s of looper time carries it past its end.
		matches(-30, -20000);
		Stadion s = jump(HoolPlacesIDs.MATCH_STADIUM);
		assertEquals(View.VISIBLE, s.findViewById(R.id.mainmap).getVisibility());
		tick(31000);
		assertTrue(dialog().contains(str(R.string.time_s_up)));
		assertEquals("-", text(s, R.id.TimerActTime));
	}

	@Test
	public void matchSchedule() {
		Stadion s = jump(HoolPlacesIDs.MATCH_LIST);
		ListView l = (ListView) s.findViewById(R.id.matchesShedule);
		assertEquals(View.VISIBLE, l.getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.mainmap).getVisibility());
		String club = com.calrania.hools.model.elements.User.getLoggedUser().getClub_name();
		// The schedule shows five matches, each with the player's club on one side.
		assertEquals(5, l.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View r = row(l, i);
			assertTrue(text(r, R.id.homeName).equals(club) || text(r, R.id.awayName).equals(club));
		}
	}

	@Test
	public void lastMatchesLogoOpensClub() {
		// Rare data is synced before the list of six past matches is opened.
		DataSyncService.syncRareData();
		Stadion s = jump(HoolPlacesIDs.MATCH_LAST_MATCHES);
		ListView l = (ListView) s.findViewById(R.id.matchesShedule);
		assertEquals(6, l.getAdapter().getCount());
		View r = row(l, 5);
		assertTrue(text(r, R.id.points).matches("\\d+ : \\d+"));
		// Tapping the away crest opens the club screen for that club and records CLUB_INFO as the
		// last jump.
		r.findViewById(R.id.awayLogo).performClick();
		assertEquals("com.calrania.hools.view.CLUB", next().getAction());
		assertEquals(HoolPlacesIDs.CLUB_INFO, Navigation.getLastJump());
		assertEquals(text(r, R.id.awayName), com.calrania.hools.view.Club.activeClub.getName());
	}

	@Test
	public void matchTitleFollowsTheLiveWindow() throws Exception {
		// With -30 and -10 both in the live window, the current match is the second copy, and its
		// title reads as playing with an unknown score.
		matches(-30, -10, 20);
		Match akt = MatchList.getLoggedPlayerList().getAktMatch();
		assertSame(MatchList.getLoggedPlayerList().getMatches().get(1), akt);
		View v = View.inflate(RuntimeEnvironment.getApplication(), R.layout.elem_match_info, null);
		akt.fillElemView(v);
		assertEquals(str(R.string.playing_right_now), text(v, R.id.matchTitle));
		assertEquals("? : ?", text(v, R.id.points));
		// A match 100 s before the live window (-10900 against -10800) is titled coming soon,
		// until it is given 3 home districts, after which it is titled ended.
		matches(-10900);
		MatchList.getLoggedPlayerList().getAktMatch().fillElemView(v);
		assertEquals(str(R.string.coming_soon), text(v, R.id.matchTitle));
		MatchList.getLoggedPlayerList().getAktMatch().setHome_districts(3);
		MatchList.getLoggedPlayerList().getAktMatch().fillElemView(v);
		assertEquals(str(R.string.match_ended), text(v, R.id.matchTitle));
	}
}
