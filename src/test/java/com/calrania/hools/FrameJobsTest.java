/*
 * Exercises the frame that every in-game screen shares: the drop-down menu, the top panel, chat,
 * plecy and achievements, the speech bubble, and the dialogs for level-up, the incoming multi
 * fight, quitting and failed actions. Each test logs in through dashboard(). Intents a click
 * starts are read with next(), and until() polls for results that arrive later. Tests that change
 * static game state (level, active multi fight, running-activity count, upsDialog) put it back in
 * finally blocks or before the next step, because later tests reuse the same statics.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calrania.hools.controler.GcmBroadcastReceiver;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MultiKickassList;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.MainMapView;
import com.calrania.hools.view.PopupFactory;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.extensions.RozwijableButton;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FrameJobsTest extends InGame {
	/**
	 * The whole window tree of the dialog, so text() can find the title and buttons by id.
	 */
	static View title(Dialog d) {
		return d.getWindow().getDecorView();
	}

	@Test
	public void menuDropDownJumpsAndMarks() {
		HoolActivityWithMenu s = dashboard();
		RozwijableButton hood = (RozwijableButton) s.findViewById(R.id.MenuButt1);
		// Clicking the main button unfolds the entries. Entry 3 starts MAIN_ACTIVITY with siteid
		// 2.
		hood.findViewById(R.id.przycisk_glowny).performClick();
		assertTrue(hood.findViewById(R.id.przycisk_rozwijable).getVisibility() != View.GONE);
		hood.findViewById(R.id.subMenu3).performClick();
		Intent i = next();
		assertEquals("com.calrania.hools.view.MAIN_ACTIVITY", i.getAction());
		assertEquals(2, i.getIntExtra("siteid", -1));
		MainMapView m = focused(start(i));
		((RozwijableButton) m.findViewById(R.id.MenuButt1)).findViewById(R.id.subMenu4).performClick();
		// On the map screen, entry 4 switches the same screen in place to site 3 without starting
		// a new one.
		assertEquals(3, m.getSiteId());
		// the entry of the place shown does not jump again; another entry does
		Object list = ((ListView) m.findViewById(R.id.districtsList)).getAdapter();
		((RozwijableButton) m.findViewById(R.id.MenuButt1)).findViewById(R.id.subMenu4).performClick();
		// Clicking the entry of the site already shown keeps the same adapter instance, so nothing
		// was rebuilt.
		assertTrue(list == ((ListView) m.findViewById(R.id.districtsList)).getAdapter());
		((RozwijableButton) m.findViewById(R.id.MenuButt1)).findViewById(R.id.subMenu3).performClick();
		assertEquals(2, m.getSiteId());
		RozwijableButton profil = (RozwijableButton) m.findViewById(R.id.MenuButt6);
		// The marker icon on profile entry 3 is shown while the buzz feed place asks for
		// attention. Storing a read time later than any message clears that on the next update.
		assertEquals(View.VISIBLE, profil.findViewById(R.id.subMenu3).findViewById(R.id.m2iv1).getVisibility());
		assertTrue(Navigation.getPlaceById(HoolPlacesIDs.BUZZ_FEED).isAttention());
		prefs().edit().putString("buzzRead", "2999-01-01 00:00:00").commit();
		m.update();
		assertTrue(!Navigation.getPlaceById(HoolPlacesIDs.BUZZ).isAttention());
	}

	@Test
	public void panelShowsOwnStatusAfterEachJump() {
		HoolActivityWithMenu s = dashboard();
		View top = s.findViewById(R.id.PanelTop);
		assertEquals("Tester", text(s.getWindow().getDecorView(), R.id.PanelNickTVV));
		assertEquals("" + User.getLoggedUser().getMoney(), text(top.findViewById(R.id.PanelKasa), R.id.resourcesValue));
		User.getLoggedUser().setMoney(1234);
		// Money is changed between jumps; both the newly started screen and the in-place jump to
		// GPS must show the new value.
		MainMapView m = jump(s, HoolPlacesIDs.HOOD_CHAMPIONSHIP);
		assertEquals("1234", text(m.findViewById(R.id.PanelTop).findViewById(R.id.PanelKasa), R.id.resourcesValue));
		User.getLoggedUser().setMoney(99);
		Navigation.jump(HoolPlacesIDs.HOOD_GPS, m, true);
		assertEquals("99", text(m.findViewById(R.id.PanelTop).findViewById(R.id.PanelKasa), R.id.resourcesValue));
		ProgressBar exp = (ProgressBar) m.findViewById(R.id.PanelLevel).findViewById(R.id.ResourcesBarProgressBar);
		// The level bar keeps progress between 20 and 100.
		assertTrue(exp.getProgress() >= 20 && exp.getProgress() <= 100);
		assertTrue(text(m.getWindow().getDecorView(), R.id.panelGameFeedText).contains(" *** "));
	}

	@Test
	public void globalChat() {
		MainMapView s = jump(dashboard(), HoolPlacesIDs.HOOD_CHAMPIONSHIP);
		// Chat needs the push registration id stored in the settings first.
		until(() -> !prefs().getString("google-id", "").isEmpty());
		View toggle = s.findViewById(R.id.chatRozwijabler), big = s.findViewById(R.id.ChatBigRL);
		ListView small = (ListView) s.findViewById(R.id.chatListView), bigList = (ListView) s.findViewById(R.id.ChatBigListView);
		// Each click moves the chat toggle to its next state; at most three clicks reach the big
		// chat.
		for (int i = 0; i < 3 && big.getVisibility() != View.VISIBLE; i++)
			toggle.performClick();
		assertEquals(View.GONE, small.getVisibility());
		((EditText) s.findViewById(R.id.ChatBigMes)).setText("anyone at the stadium");
		s.findViewById(R.id.ChatBigSentButton).performClick();
		until(() -> bigList.getAdapter() != null);
		assertEquals("anyone at the stadium", text(row(bigList, 0), R.id.elemChatLine1));
		toggle.performClick();
		assertEquals(View.GONE, big.getVisibility());
		toggle.performClick();
		assertEquals(View.VISIBLE, small.getVisibility());
		// A push in the chat collapse group, fields split by "!". The first field is the sender's
		// nick, which a later row click reads back as "Pitt".
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.calrania.hools")
				.putExtra("message", "Pitt!Iron Wolves!hello is anyone at the stadium tonight").putExtra("collapse_key", "chat");
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(push, null);
		until(() -> small.getAdapter().getCount() == 2);
		// the long line's rest shows on a row recycled from the short one
		View line = small.getAdapter().getView(0, small.getAdapter().getView(1, null, small), small);
		assertEquals(View.VISIBLE, line.findViewById(R.id.elemChatLine2).getVisibility());
		assertEquals(" tonight", text(line, R.id.elemChatLine2));
		// The small and the big list share one adapter.
		assertEquals(small.getAdapter(), bigList.getAdapter());
		// Clicking the user's own message starts nothing; clicking Pitt's row opens his duel
		// profile.
		small.getAdapter().getView(1, null, small).performClick();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		View row = small.getAdapter().getView(0, null, small);
		row.performClick();
		assertEquals("com.calrania.hools.view.DUEL_PROFILE", next().getAction());
		assertEquals("Pitt", Duels.getFrajernick());
	}

	@Test
	public void plecyAndAchievements() {
		HoolActivityWithMenu s = dashboard();
		assertEquals("" + User.getLoggedUser().getPlecys().size(), text(s.getWindow().getDecorView(), R.id.plecyCount));
		s.findViewById(R.id.menuPlecyLay).performClick();
		// Opening plecy records that their tutorial info was shown. Two dialogs follow:
		// achievements is the latest, and the invite dialog is the one before it.
		assertEquals(1, prefs().getInt("plecyTutInfo", 0));
		Dialog ach = ShadowDialog.getLatestDialog();
		assertTrue(((ListView) ach.findViewById(R.id.achivmentsList)).getAdapter().getCount() > 0);
		Dialog invite = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		invite.findViewById(R.id.DialogButton1).performClick();
		assertEquals("com.calrania.hools.view.INVITE", next().getAction());
	}

	@Test
	public void speechBubbleWithNewestMessage() {
		HoolActivityWithMenu s = dashboard();
		// Without a stored read mark, update shows the newest buzz message as "nick from ...:
		// text" and stores the mark.
		prefs().edit().remove("buzzReadForChlopek").commit();
		s.update();
		String shown = text(s.getWindow().getDecorView(), R.id.panelTutTextView2);
		assertTrue(shown, shown.endsWith(": see you on the streets"));
		assertTrue(!prefs().getString("buzzReadForChlopek", "n/a").equals("n/a"));
		s.findViewById(R.id.panelTutTextView2).performClick();
		assertEquals("com.calrania.hools.view.DUEL_PROFILE", next().getAction());
		// The bubble's click picks its author as the duel opponent.
		assertTrue(shown.startsWith(Duels.getFrajernick() + " from "));
	}

	@Test
	public void levelUpLeadsToSkillPoints() {
		MainMapView m = jump(dashboard(), HoolPlacesIDs.HOOD_CHAMPIONSHIP);
		int level = User.getLoggedUser().getLevel();
		// Only the local level goes up, so the next in-place jump sees a level-up and shows its
		// dialog. Its button opens profile site 2.
		User.getLoggedUser().setLevel(level + 1);
		try {
			Navigation.jump(HoolPlacesIDs.HOOD_DIDSTRICT_LIST, m, true);
			Dialog up = ShadowDialog.getLatestDialog();
			assertEquals(m.getString(R.string.level_up_), text(title(up), R.id.DialogTitle));
			up.findViewById(R.id.DialogButton1).performClick();
			Intent i = next();
			assertEquals("com.calrania.hools.view.PROFIL3", i.getAction());
			assertEquals(2, i.getIntExtra("siteid", -1));
		} finally {
			// The old level is restored, and afterJump runs again with it, whether or not the
			// asserts passed.
			User.getLoggedUser().setLevel(level);
			m.afterJump();
		}
	}

	@Test
	public void incomingMultiFightCountdown() {
		HoolActivityWithMenu s = dashboard();
		MultiKickass epic = null;
		// The last listed fight of type 1 whose seconds are negative is picked. If there is none,
		// f stays null and the next line throws.
		for (MultiKickass k : MultiKickassList.getAllKickasses().getList())
			if (k.getType() == 1 && k.getSecodns() < 0)
				epic = k;
		MultiKickass f = epic;
		f.registerInMultiKickass(f.getId(), s);
		// Registration goes through the server, so the test waits until the roster contains the
		// test nick.
		until(() -> f.getFrajers().hasFrajer("Tester"));
		MultiKickass.setActiveMultiKickass(f);
		try {
			MainMapView m = jump(s, HoolPlacesIDs.HOOD_CHAMPIONSHIP);
			View panel = m.findViewById(R.id.panel_multifight);
			assertEquals(View.VISIBLE, panel.getVisibility());
			until(() -> text(panel, R.id.incomingFight).matches("\\d+:\\d\\d:\\d\\d"));
			// Idling 2 - seconds moves the clock past the countdown. For seconds -30 it idles 32
			// s, after which the multi-fight screen starts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2 - f.getSecodns()));
			assertEquals("com.calrania.hools.view.DUEL_MULTI_FIGHT", next().getAction());
			m.findViewById(R.id.hideIncomingMultiFight).performClick();
			assertEquals(View.GONE, panel.getVisibility());
		} finally {
			MultiKickass.setActiveMultiKickass(null);
		}
	}

	@Test
	public void quitDialogOnLastScreen() {
		HoolActivityWithMenu s = dashboard();
		// The counter is lowered to 1 so the dashboard counts as the last screen. The finally
		// block adds the same number back.
		int others = Navigation.getActivitiesRun() - 1;
		for (int i = 0; i < others; i++)
			Navigation.descActivityCount();
		try {
			// The first back shows no counted dialog. The second must add exactly one, the quit
			// dialog, whose button finishes the screen.
			s.onBackPressed();
			int before = ShadowDialog.getShownDialogs().size();
			s.onBackPressed();
			Dialog quit = ShadowDialog.getLatestDialog();
			assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
			quit.findViewById(R.id.DialogButton1).performClick();
			assertTrue(s.isFinishing());
		} finally {
			for (int i = 0; i < others; i++)
				Navigation.incActivityCount();
		}
	}

	/**
	 * A failure answer with status "F" and the same text as error and communication, with Pitt as
	 * opponent; PopupFactory chooses the dialog from this text.
	 */
	static Dialog failed(HoolActivityWithMenu s, String error) {
		JSONHolder r = new JSONHolder();
		r.put("status", "F");
		r.put("error", error);
		r.put("communication", error);
		r.put("opponent", "Pitt");
		Dialog d = PopupFactory.getPropper(s, "", r);
		d.show();
		return d;
	}

	@Test
	public void failedActionDialogs() {
		HoolActivityWithMenu s = dashboard();
		int money = User.getLoggedUser().getMoney();
		// Confirming "too many ups" costs 2000 money, checked after reloading the user from the
		// server.
		failed(s, "too many ups").findViewById(R.id.DialogButton1).performClick();
		User.getLoggedUser().loadUser();
		assertEquals(money - 2000, User.getLoggedUser().getMoney());
		Dialog market = failed(s, "enough money");
		assertEquals(str(R.string.go_for_it_), text(title(market), R.id.DialogButton1));
		market.findViewById(R.id.DialogButton1).performClick();
		assertEquals(0, next().getIntExtra("siteid", -1));
		// "in battle" sets the opponent from the answer and starts a duel fight screen.
		failed(s, "in battle").findViewById(R.id.DialogButton1).performClick();
		assertEquals("Pitt", Duels.getFrajernick());
		assertTrue(next().getAction().startsWith("com.calrania.hools.view.DUEL_FIGHT"));
		Dialog ups = failed(s, "have to heal");
		ups.findViewById(R.id.DialogButton1).performClick();
		assertEquals(1, next().getIntExtra("siteid", -1));
		// A success carrying an achievement adds achievement_value, here 5, to supermoney and
		// names the achievement in the dialog.
		JSONHolder won = new JSONHolder();
		won.put("status", "S");
		won.put("achievement", "Conqueror 1");
		won.put("achievement_value", "5");
		int pi = User.getLoggedUser().getSupermoney();
		PopupFactory.getPropper(s, "", won).show();
		assertEquals(pi + 5, User.getLoggedUser().getSupermoney());
		assertEquals("Conqueror 1", text(title(ShadowDialog.getLatestDialog()), R.id.DialogDescription));
		// Cleared so the next failure builds a fresh ups dialog instead of reusing the old one.
		s.upsDialog = null;
		java.util.ArrayList<com.calrania.hools.model.elements.items.Przedmiot> kits = new java.util.ArrayList<>();
		// kits is filled with the equipment items for the argument 15. Clicking the first ups
		// image must use up one of the first of them.
		User.getLoggedUser().getEquipment().addItemsWithAddingEmpty(15, kits);
		int left = kits.get(0).getAmmount();
		failed(s, "have to heal").findViewById(R.id.Ups1).findViewById(R.id.UpsImage).performClick();
		until(() -> kits.get(0).getAmmount() == left - 1);
	}
}
