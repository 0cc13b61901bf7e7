/*
 * Checks the duel rules that Duels applies for the logged user. Duels holds static state: the
 * enemy chosen by setFrajer, the active weapon, and the last damage on each side. Each jebnijMu
 * call answers with a JSON status, and the asserts read back what it changed on the logged user
 * and on the enemy. The fight screen is driven only by the enemy's hp and by calling update, so
 * the tests set hp directly. The multi-fight case feeds refreshHP a hand-built server list and
 * checks how the local roster follows it.
 */
package com.calrania.hools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.DuelFightNew;

public class FightRulesTest extends SixBase {
	/** The strongest bot of the basic list that a hit from the logged player doesn't knock out. */
	static String sturdy() {
		// The list is built for the logged user's code and filled from the game's bot list by
		// loadFrajers.
		PlayersList l = new PlayersList(User.getLoggedUser().getCode());
		l.loadFrajers();
		// The search starts from the first bot, so an empty list would throw here. The strict
		// comparison below keeps the first of equal levels: for levels 3, 5, 5 the first 5 wins.
		User best = l.getFrajers().get(0);
		for (User u : l.getFrajers())
			if (u.getLevel() > best.getLevel())
				best = u;
		return best.getNick();
	}

	@Test
	public void hitChangesHpExpEnergyAndRespect() {
		Duels.setFrajer(sturdy());
		Duels.setActiveWeapon(5);
		User me = User.getLoggedUser();
		int respect = me.getRespect(), energy = me.getEnergy(), exp = me.getExpirience();
		// A call with weapon 5 and these arguments must succeed and leave respect unchanged; it is
		// what allows the hit that follows.
		assertEquals("S", Duels.jebnijMu(0, 1, 1).getString("status"));
		assertEquals(respect, me.getRespect());
		int enemyHp = Duels.getFrajer().getHp(), hp = me.getHp();
		Duels.setActiveWeapon(0);
		// The old-style answer is split on "!": field 1 is the damage dealt and field 2 the damage
		// taken. For "x!12!7", dealt is 12 and taken is 7.
		String[] r = Duels.jebnijMu(1, 2, 100).getString("oldresponse").split("!");
		int dealt = Integer.parseInt(r[1]), taken = Integer.parseInt(r[2]);
		assertTrue(Duels.getFrajer().getHp() > 0);
		assertEquals(enemyHp - dealt, Duels.getFrajer().getHp());
		assertEquals(dealt, Duels.getLastdmgattacker());
		assertEquals(hp - taken, me.getHp());
		assertEquals(taken, Duels.getLastdmgdefender());
		// Experience grows by exactly the damage dealt, each hit costs 5 energy, and respect rises
		// by 2, or by 4 while the fourth bonus timer still has minutes left.
		assertEquals(exp + dealt, me.getExpirience());
		assertEquals(energy - 5, me.getEnergy());
		assertEquals(respect + (me.getBonusesMinutes()[3] > 0 ? 4 : 2), me.getRespect());
		Duels.setActiveWeapon(4);
		Duels.jebnijMu(1, 0, 1);
	}

	@Test
	public void hitOutsideAFightChangesNothing() {
		Duels.setFrajer(sturdy());
		Duels.setActiveWeapon(0);
		User me = User.getLoggedUser();
		int energy = me.getEnergy(), enemyHp = Duels.getFrajer().getHp();
		// With these arguments the server answers "F", and neither the player's energy nor the
		// enemy's hp may move.
		assertEquals("F", Duels.jebnijMu(0, 0, 100).getString("status"));
		assertEquals(energy, me.getEnergy());
		assertEquals(enemyHp, Duels.getFrajer().getHp());
	}

	@Test
	public void fightIsOverWhenTheEnemyIsDown() {
		Duels.setFrajer("Pitt");
		DuelFightNew f = start(IntentFactory.buildIntent("com.calrania.hools.view.DUEL_FIGHT_NEW", org.robolectric.RuntimeEnvironment.getApplication()));
		// While the enemy is standing, back is swallowed and the aiming layout stays shown.
		f.onBackPressed();
		assertFalse(f.isFinishing());
		assertEquals(View.VISIBLE, f.findViewById(R.id.DuelFightCelownikiLL).getVisibility());
		// At half hp the enemy picture is kick_ass_3; at 0 it becomes kick_ass_6, aiming is
		// hidden, hp reads "0/max", and back closes the screen.
		Duels.getFrajer().setHp(Duels.getFrajer().getMaxhp() / 2);
		f.update();
		assertEquals(R.drawable.kick_ass_3, picture(f));
		Duels.getFrajer().setHp(0);
		f.update();
		assertEquals(R.drawable.kick_ass_6, picture(f));
		assertEquals(View.GONE, f.findViewById(R.id.DuelFightCelownikiLL).getVisibility());
		assertEquals("0/" + Duels.getFrajer().getMaxhp(), text(f, R.id.DuelFightEnemyHpTVV));
		f.onBackPressed();
		assertTrue(f.isFinishing());
		Duels.setActiveWeapon(4);
		Duels.jebnijMu(1, 0, 1);
	}

	/** The enemy picture of a fight screen. */
	static int picture(DuelFightNew f) {
		ImageView v = (ImageView) f.findViewById(R.id.DuelFightImageView1);
		// The shadow keeps the resource id the drawable was created from, so the picture can be
		// compared by id.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void multiFightHpFollowsTheServerList() throws Exception {
		// Three local fighters a, b and c. The server list has c at 5 hp, a at 0 hp, an unknown z,
		// and the logged user at 33 hp.
		MultiKickass m = new MultiKickass();
		ArrayList<User> l = new ArrayList<User>();
		for (String code : new String[] {"#aaaaaaaaaaaaaaa", "#bbbbbbbbbbbbbbb", "#ccccccccccccccc"}) {
			User u = new User(code);
			u.setCode(code);
			l.add(u);
		}
		m.getFrajers().setFrajers(l);
		JSONArray a = new JSONArray().put(fighter("#ccccccccccccccc", 5)).put(fighter("#aaaaaaaaaaaaaaa", 0))
				.put(fighter("#zzzzzzzzzzzzzzz", 9)).put(fighter(User.getLoggedUser().getCode(), 33));
		m.refreshHP(new JSONHolder(new JSONObject().put("frajers", a)));
		ArrayList<User> now = m.getFrajers().getFrajers();
		// Only fighters found in both lists stay, in the server's order: c and then a. b is
		// dropped, z is not added, and the logged user's own entry sets their hp instead.
		assertEquals(2, now.size());
		assertEquals("#ccccccccccccccc", now.get(0).getCode());
		assertEquals(5, now.get(0).getHp());
		assertEquals(0, now.get(1).getHp());
		assertEquals(33, User.getLoggedUser().getHp());
	}

	static JSONObject fighter(String code, int hp) throws Exception {
		return new JSONObject().put("code", code).put("hp", hp).put("current_maxhp", 100);
	}
}
