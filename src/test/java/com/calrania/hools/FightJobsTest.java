/*
 * Fights duels and multi-fights on the test server: tap fights, running away, accelerometer-driven
 * fights, and epic multi-fights created directly in server memory through reflection. field() and
 * call() reach private fields and methods. newMulti uses them while holding the server's lock to
 * add a fight with the given fighters, and startedMulti then joins that fight through the Duel
 * list and waits for it to begin.
 */
package com.calrania.hools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Sensor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MultiKickassList;
import com.calrania.hools.view.Duel;
import com.calrania.hools.view.DuelFightNew;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.MultiFight;

public class FightJobsTest extends SixBase {
	/** These duels are fought against a weak Pitt; the tutorial's Pitt is stronger. */
	@org.junit.Before
	public void weakPitt() throws Exception {
		// Sets both hp and maxhp of the server's Pitt to 40, so tap fights end within the tap
		// bound below.
		Object pitt = call(field(server, "st"), "byNick", new Class<?>[] {String.class}, "Pitt");
		for (String f : new String[] {"maxhp", "hp"}) {
			java.lang.reflect.Field x = pitt.getClass().getDeclaredField(f);
			x.setAccessible(true);
			x.setInt(pitt, 40);
		}
	}

	static DuelFightNew fight(String nick) {
		Duels.setFrajer(nick);
		return start(IntentFactory.buildIntent("com.calrania.hools.view.DUEL_FIGHT_NEW", RuntimeEnvironment.getApplication()));
	}

	/** Taps the head until the fight is over; returns the taps made. */
	static int tapToTheEnd(DuelFightNew f) {
		int taps = 0;
		// Each tap waits for the hit list to grow, so every hit is applied before hp is read
		// again. The assertion fails the test at the 30th tap.
		while (Duels.getFrajer().getHp() > 0 && User.getLoggedUser().getHp() > 0) {
			int n = Duels.getHitList().size();
			f.findViewById(R.id.DuelFightCelIV1).performClick();
			until(() -> Duels.getHitList().size() > n);
			assertTrue(++taps < 30);
		}
		return taps;
	}

	@Test
	public void tapFightEndsInAPopup() {
		DuelFightNew f = fight("Pitt");
		assertEquals("Pitt", text(f, R.id.DuelFightEnemyNickTVV));
		assertEquals(View.GONE, f.findViewById(R.id.startingFightLayout).getVisibility());
		assertFalse(f.findViewById(R.id.duelButton2).isEnabled());
		assertTrue(f.findViewById(R.id.DuelFightButton3).isEnabled());
		f.findViewById(R.id.duelButton1).performClick();
		// duelButton1 selects weapon 0, and DuelFightButton5 must show four dialogs.
		assertEquals(0, Duels.getActiveWeapon());
		int shown = ShadowDialog.getShownDialogs().size();
		f.findViewById(R.id.DuelFightButton5).performClick();
		assertEquals(shown + 4, ShadowDialog.getShownDialogs().size());
		tapToTheEnd(f);
		Dialog end = shown("Victory");
		assertTrue(end.isShowing());
		assertEquals(View.GONE, f.findViewById(R.id.DuelFightCelownikiLL).getVisibility());
		end.findViewById(R.id.DialogButton1).performClick();
		assertTrue(f.isFinishing());
	}

	@Test
	public void runAwayCostsRespect() {
		DuelFightNew f = fight("Pitt");
		int respect = User.getLoggedUser().getRespect();
		f.findViewById(R.id.DuelFightButton1).performClick();
		assertTrue(dialog().contains(str(R.string.if_you_run_away_you_will_lose_much_of_your_respect_)));
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		// Running away costs 50 respect, checked both locally and after reloading the user from
		// the server.
		assertEquals(respect - 50, User.getLoggedUser().getRespect());
		assertTrue(f.isFinishing());
		User.getLoggedUser().loadUser();
		assertEquals(respect - 50, User.getLoggedUser().getRespect());
	}

	@Test
	public void motionFightWithAnAccelerometer() {
		// With listener registration allowed to succeed and an accelerometer present, the fight
		// starts behind startingFightLayout instead of with tap targets.
		shadowOf(sensors()).setForceListenersToFail(false);
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		DuelFightNew f = fight("Pitt");
		assertEquals(View.VISIBLE, f.findViewById(R.id.startingFightLayout).getVisibility());
		int hp = Duels.getFrajer().getHp();
		f.findViewById(R.id.duelFightStart).performClick();
		assertEquals(View.GONE, f.findViewById(R.id.startingFightLayout).getVisibility());
		// Advancing 21 s of clock lets the motion fight land at least one hit.
		tick(21000);
		until(() -> Duels.getHitList().size() > 0);
		assertTrue(Duels.getFrajer().getHp() < hp);
	}

	/** Joins a new epic fight of the given players, starting in the given time, from its list and waits for its start. */
	static MultiFight startedMulti(long in, String... nicks) throws Exception {
		int id = newMulti(in, nicks);
		// Fetching all fights and reloading the list makes the newly created fight appear. The
		// scan below throws if its id is missing.
		MultiKickassList.getAllKickasses();
		MultiKickassList.reload();
		Duel d = jump(HoolPlacesIDs.KICKASS_MULTI_EPIC);
		ListView l = (ListView) d.findViewById(R.id.DuelListMultiKickass);
		int at = 0;
		while (((MultiKickass) l.getAdapter().getItem(at)).getId() != id)
			at++;
		MultiKickass m = (MultiKickass) l.getAdapter().getItem(at);
		// The first click joins the fight; once Tester is among the fighters, the second click
		// opens it.
		row(l, at).findViewById(R.id.joinMultiKickass).performClick();
		until(() -> m.getFrajers().hasFrajer("Tester"));
		row(l, at).findViewById(R.id.joinMultiKickass).performClick();
		Duels.setActiveWeapon(4); // as running away from a duel leaves it
		MultiFight f = start(next());
		assertEquals(View.VISIBLE, f.findViewById(R.id.multiFightTimer).getVisibility());
		// Waits in real time until the server reports the start time as passed, then advances the
		// clock 30 s so the fighters list replaces the timer.
		while (MultiKickass.getActiveMultiKickass().getSecodns() < 1)
			Thread.sleep(100);
		tick(30000);
		until(() -> f.findViewById(R.id.multiKickassFightersList).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, f.findViewById(R.id.multiFightTimer).getVisibility());
		return f;
	}

	@Test
	public void multiFight() throws Exception {
		String newbie = "Rookie" + System.nanoTime() % 100000;
		User.quickRegister(newbie, null);
		login();
		MultiFight f = startedMulti(25000, "Pitt", newbie);
		ListView fighters = (ListView) f.findViewById(R.id.multiKickassFightersList);
		assertEquals(2, fighters.getAdapter().getCount());
		// Each round finds the newbie's row again, attacks, and waits until that row's hp text
		// changes or victory shows; there are at most 30 rounds.
		for (int i = 0; i < 30 && shown("Victory") == null; i++) {
			int k = ((User) fighters.getAdapter().getItem(0)).getNick().equals(newbie) ? 0 : 1;
			String hp = text(row(fighters, k), R.id.multiKickassFrajerHpp);
			row(fighters, k).findViewById(R.id.multiKickassAttackFrajer).performClick();
			until(() -> !text(row(fighters, k), R.id.multiKickassFrajerHpp).equals(hp) || shown("Victory") != null);
		}
		assertTrue(shown("Victory").isShowing());
	}

	@Test
	public void multiFightWithNobodyElseMayBeLeft() throws Exception {
		MultiFight f = startedMulti(60000); // the first fight in a JVM takes long to open its list
		f.findViewById(R.id.DuelFightButton1).performClick();
		assertTrue(f.isFinishing());
	}

	/** A stand-in epic fight of the given players, starting in the given time. */
	@SuppressWarnings("unchecked")
	static int newMulti(long in, String... nicks) throws Exception {
		Object st = field(server, "st");
		synchronized (server) {
			// The start time is absolute: now plus in, so in=25000 starts the fight 25 s later.
			// Holding the server's lock keeps the fighter list edit and the id read together.
			Object multi = call(st, "multi", new Class<?>[] {int.class, long.class, int.class}, 1, System.currentTimeMillis() + in, 0);
			for (String n : nicks)
				((java.util.List<Object>) field(multi, "fighters")).add(call(st, "byNick", new Class<?>[] {String.class}, n));
			return (Integer) field(multi, "id");
		}
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the runtime class itself, not inherited
		// ones.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Object call(Object o, String name, Class<?>[] types, Object... args) throws Exception {
		// getDeclaredMethod needs the exact parameter types, so int.class and long.class must be
		// passed; invoke unboxes the Integer and Long arguments.
		java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(o, args);
	}
}
