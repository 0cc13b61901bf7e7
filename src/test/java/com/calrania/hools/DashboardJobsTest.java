/*
 * Drives the Startowe start screen after logging in as the test account: the next-match tile, the
 * counters on the other tiles, the top-list images, collecting the payout, and the sound toggle
 * with its music service. dashboard() logs in and starts the activity. Tiles are read through the
 * three-argument text helper, which first finds the tile include and then the view inside it.
 */
package com.calrania.hools;

import static com.calrania.hools.AccountJobsTest.dialogText;
import static com.calrania.hools.AccountJobsTest.idleFor;
import static com.calrania.hools.AccountJobsTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.Club;
import com.calrania.hools.view.Startowe;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class DashboardJobsTest extends AppTest {
	/**
	 * The same child id, such as eStatV1, appears in several tile includes, so the lookup starts
	 * from the tile.
	 */
	static String text(android.app.Activity parent, int tile, int id) {
		return ((TextView) parent.findViewById(tile).findViewById(id)).getText().toString();
	}

	static Startowe dashboard() {
		return start(launch("test@example.com", "test"));
	}

	@Test
	public void dashboardShowsNextMatchTilesAndTopLists() {
		Startowe s = dashboard();
		assertTrue(DataSyncService.readyToSync);
		String club = User.getLoggedUser().getClub_name();
		assertTrue(club.equals(text(s, R.id.incomingMatch, R.id.homeName)) || club.equals(text(s, R.id.incomingMatch, R.id.awayName)));
		// The two allowed titles are joined with "|" as regex alternatives, so the title must
		// equal one of them in full.
		assertTrue(text(s, R.id.incomingMatch, R.id.matchTitle).matches(str(R.string.playing_right_now) + "|" + str(R.string.coming_soon)));
		// Idling just over a second lets the countdown tick once before its format is checked;
		// "12:05:09" matches the pattern.
		idleFor(1100);
		assertTrue(text(s, R.id.incomingMatch, R.id.time).matches("\\d+:\\d\\d:\\d\\d"));
		// Each tile counter must equal Wall.countNotRead for its kinds: kind 300 on tile 1_2, and
		// the sum for 11 and 12 on tile 2_1.
		int priv = Wall.countNotRead(300, null);
		assertTrue(priv > 0);
		assertEquals("" + priv, text(s, R.id.startInclude_1_2, R.id.eStatV1));
		int won = Wall.countNotRead(11, null) + Wall.countNotRead(12, null);
		assertEquals("" + won, text(s, R.id.startInclude_2_1, R.id.eStatV1));
		int dist = User.getLoggedUser().getMyClub().getDistrict_count();
		assertTrue(dist > 0);
		assertEquals("" + dist, text(s, R.id.startInclude_2_2, R.id.eStatV2));
		// With a district count of 3, the second field reads "(+3)" and 3 is saved under
		// lastClubsDistCount.
		assertEquals("(+" + dist + ")", text(s, R.id.startInclude_2_2, R.id.eStatV2Second));
		assertEquals(dist, prefs().getInt("lastClubsDistCount", -1));
		assertEquals(View.VISIBLE, s.findViewById(R.id.startInclude_1_1).getVisibility());
		assertNotNull(((ImageView) s.findViewById(R.id.topListImg)).getDrawable());
		assertNotNull(((ImageView) s.findViewById(R.id.topListImg2)).getDrawable());
		s.findViewById(R.id.incomingMatch).findViewById(R.id.homeLogo).performClick();
		assertEquals("com.calrania.hools.view.CLUB", next().getAction());
		// Tapping the home logo opens the club screen and sets Club.activeClub to the home club
		// shown on the tile.
		assertEquals(text(s, R.id.incomingMatch, R.id.homeName), Club.activeClub.getName());
	}

	@Test
	public void collectingLootAddsPayoutOnce() {
		Startowe s = dashboard();
		View collect = s.findViewById(R.id.StartoweButton1);
		User u = User.getLoggedUser();
		int money = u.getMoney(), payout = u.getPayout();
		assertTrue(payout > 0 && collect.isEnabled());
		collect.performClick();
		// With 500 money and a payout of 120, the balance becomes 620.
		assertEquals(money + payout, User.getLoggedUser().getMoney());
		assertFalse(collect.isEnabled());
		assertEquals(View.GONE, s.findViewById(R.id.StartoweTextMoney).getVisibility());
		assertTrue(dialogText().startsWith("You collected " + payout));
		// A second collect is refused with status F and leaves the balance unchanged, so the
		// payout is added only once.
		assertEquals("F", User.getLoggedUser().collectMoney().getString("status"));
		assertEquals(money + payout, User.getLoggedUser().getMoney());
	}

	@Test
	public void soundButtonStopsAndRestartsTheMusicService() {
		// Registers the raw track so ShadowMediaPlayer can prepare it: 60000 ms long with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.calrania.hools/" + R.raw.dunno),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created, so the test can count players and find the one made
		// after sound is turned back on.
		ShadowMediaPlayer.setCreateListener((p, sp) -> players.add(p));
		// Lets Robolectric bind the real music service. It is cleared in finally so other tests
		// don't inherit it.
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			Startowe s = dashboard();
			idleFor(100);
			assertEquals(1, players.size());
			assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
			View sound = s.findViewById(R.id.SoundOnOff);
			sound.performClick();
			idleFor(100);
			assertEquals("OFF", prefs().getString("preferences_sound", null));
			// Turning sound off releases the first player, leaving it in the END state; turning it
			// on again creates a second player at index 1.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
			sound.performClick();
			idleFor(100);
			assertEquals("ON", prefs().getString("preferences_sound", null));
			assertTrue(players.get(1).isPlaying());
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}
	}
}
