/*
 * Tests the Buzz message screen: the order and attention marks of the feed, the reply buttons on
 * message rows, row recycling, the empty placeholder, club and game shouts, and a private message
 * shorter than a nick. login, open, click and fresh come from JobsTest. unread clears the read
 * marks, the tutorial-message flag and Wall's message buffer before each test, so every test loads
 * its messages anew.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.calrania.hools.model.Duels;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.Message;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.Buzz;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.Startowe;
import com.calrania.hools.view.listadapters.MessagesListAdapter;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

public class BuzzJobsTest extends JobsTest {
	@Before
	public void unread() {
		prefs().edit().remove("buzzRead").remove("tutorialMessage").commit();
		Wall.messbuf = null;
	}

	static ListView list(Buzz b) {
		return (ListView) b.findViewById(R.id.MesListView1);
	}

	/** The row of the first message containing the text. */
	static View row(Buzz b, String part) {
		return row(list(b), at(b, part));
	}

	/** The place of the first message containing the text. */
	static int at(Buzz b, String part) {
		// Returns the first match and throws AssertionError when none exists, so calls whose
		// result goes unused act as checks that a message is listed.
		ListView l = list(b);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (((Message) l.getAdapter().getItem(i)).getMess().contains(part))
				return i;
		throw new AssertionError("no message with " + part);
	}

	/** Types the text into the send dialog that is open and sends it. */
	static void send(String text) {
		// Uses the latest dialog, so it must come right after the click that opens the send
		// dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.sMeditText1)).setText(text);
		d.findViewById(R.id.sMButton3).performClick();
	}

	@Test
	public void feedsListNewestFirstAndOpeningClearsTheMarks() {
		login();
		// Loading messages before the feed is opened marks BUZZ_FEED for attention. Opening the
		// feed clears the mark and shows the tutorial popup.
		Wall.loadMessages(0);
		SolenActivity from = open(HoolPlacesIDs.PROFIL_INFO);
		assertTrue(Navigation.getPlaceById(HoolPlacesIDs.BUZZ_FEED).isAttention());
		Navigation.jump(HoolPlacesIDs.BUZZ_FEED, from, true);
		Buzz b = start(next());
		assertFalse(Navigation.getPlaceById(HoolPlacesIDs.BUZZ_FEED).isAttention());
		assertEquals(b.getString(R.string.keep_up_to_date_with_the_game_including_attacks_on_you_or_your_district_), popup());
		ListView l = list(b);
		assertTrue(l.getAdapter().getCount() >= 2);
		// Postdates must not increase down the list, and equal dates are allowed.
		for (int i = 1; i < l.getAdapter().getCount(); i++)
			assertTrue(((Message) l.getAdapter().getItem(i - 1)).getPostdate()
					.compareTo(((Message) l.getAdapter().getItem(i)).getPostdate()) >= 0);
		assertEquals(View.GONE, b.findViewById(R.id.buzzShout).getVisibility());
		Navigation.jump(HoolPlacesIDs.BUZZ_MESSAGES, b, true);
		// 300 is also the type the last test passes to Wall.sendMessage for its private message.
		assertEquals(300, ((Message) l.getAdapter().getItem(0)).getType());
	}

	@Test
	public void replyButtonsOpenTheProfileTheFightAndTheSendDialog() {
		login();
		Buzz b = open(HoolPlacesIDs.BUZZ_MESSAGES);
		View r = row(b, ": see you on the streets");
		// The nick is taken from the row's sender text. eMbutton2, eMbutton1 and eMButton4 then
		// open its profile, a fight and the send dialog.
		String nick = Wall.interpetNick(text(r, R.id.EMTextView2));
		click(r, R.id.eMbutton2);
		assertEquals("com.calrania.hools.view.DUEL_PROFILE", next().getAction());
		assertEquals(nick, Duels.getFrajernick());
		click(r, R.id.eMbutton1);
		assertEquals("com.calrania.hools.view.DUEL_FIGHT_NEW", next().getAction());
		click(r, R.id.eMButton4);
		send("hello " + nick);
		// The reply must appear as the logged nick, "to", the nick, then the text.
		row(b, "Tester to " + nick + ": hello " + nick);
	}

	@Test
	public void districtEventsFocusTheMapAndMessagesWithoutANickHaveNoButtons() {
		login();
		Buzz b = open(HoolPlacesIDs.BUZZ_FEED);
		// A message without a nick hides the profile button. A district attack shows it, and its
		// map button opens MAIN_ACTIVITY with focus 1.
		assertEquals(View.GONE, row(b, "Welcome to the game").findViewById(R.id.eMbutton2).getVisibility());
		View r = row(b, " attacked the district ");
		assertEquals(View.VISIBLE, r.findViewById(R.id.eMbutton2).getVisibility());
		click(r, R.id.eMbutton3);
		Intent i = next();
		assertEquals("com.calrania.hools.view.MAIN_ACTIVITY", i.getAction());
		assertEquals(1, i.getIntExtra("focus", 0));
	}

	/** A recycled row shows the buttons of the message it is given; an empty list keeps its placeholder. */
	@Test
	public void recycledRowsShowTheirOwnButtonsAndAnEmptyListKeepsItsPlaceholder() {
		login();
		Buzz b = open(HoolPlacesIDs.BUZZ_FEED);
		ListView l = list(b);
		int welcome = at(b, "Welcome to the game"), attack = at(b, " attacked the district ");
		// The welcome row is passed in as convertView, so the attack row must turn its hidden
		// buttons back on, and the reverse call must hide them again.
		View r = l.getAdapter().getView(attack, row(b, "Welcome to the game"), l);
		assertEquals(View.VISIBLE, r.findViewById(R.id.eMbutton2).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.eMbutton3).getVisibility());
		r = l.getAdapter().getView(welcome, r, l);
		assertEquals(View.GONE, r.findViewById(R.id.eMbutton2).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.eMbutton3).getVisibility());
		fresh();
		Wall.messbuf = null;
		b = open(HoolPlacesIDs.BUZZ_MESSAGES);
		// With no messages the list still counts one entry, the placeholder, and keeps it after
		// notifyDataSetChanged.
		assertEquals(1, list(b).getAdapter().getCount());
		((MessagesListAdapter) list(b).getAdapter()).notifyDataSetChanged();
		assertEquals(1, list(b).getAdapter().getCount());
	}

	@Test
	public void shoutsGoToTheClubOrToEveryone() {
		User u = login();
		Buzz b = open(HoolPlacesIDs.BUZZ_CLUBSHOUTS);
		b.findViewById(R.id.buzzShout).performClick();
		send("mates at noon");
		// A club shout is listed first, as the nick, "from", the club name and the text.
		assertEquals("Tester from " + u.getClub_name() + ": mates at noon", ((Message) list(b).getAdapter().getItem(0)).getMess());
		Navigation.jump(HoolPlacesIDs.BUZZ_GAMESHOUTS, b, true);
		b.findViewById(R.id.buzzShout).performClick();
		send("everyone at noon");
		// A game shout has type 200.
		assertEquals(200, ((Message) list(b).getAdapter().getItem(0)).getType());
		row(b, "Tester from " + u.getClub_name() + ": everyone at noon");
	}

	@Test
	public void aPrivateMessageShorterThanTheNickLeavesTheDashboardAndBuzzWorking() {
		User to = fresh("Receiver" + Long.toString(System.nanoTime(), 36));
		// The second account's nick is "N" plus at most six base-36 digits, which is longer than
		// the "hi" then sent to the receiver. The receiver's dashboard shows 1, and its Buzz lists
		// the message.
		User.quickRegister("N" + Long.toString(System.nanoTime() % 1000000000L, 36), null);
		Wall.sendMessage(to.getNick(), "hi", 300);
		Startowe s = start(AccountJobsTest.launch(to.getLogin(), to.getPassword()));
		assertEquals("1", DashboardJobsTest.text(s, R.id.startInclude_1_2, R.id.eStatV1));
		Buzz b = open(HoolPlacesIDs.BUZZ_MESSAGES);
		row(b, ": hi");
	}
}
