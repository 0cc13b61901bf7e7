/*
 * Drives the More hub and the screens it opens (forum page, invite, FAQ, credits, settings, free
 * coins, tutorial, bug report, full registration and logout) as a user would. Each test checks
 * which intent a button fires, what the opened screen shows, or what reaches the server and the
 * stored preferences. The helpers more, shown, fulRegForTempAccount and register hold the shared
 * steps. fulRegForTempAccount first quick-registers a new temporary account, because only then is
 * the full-registration button shown.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.calrania.hools.model.Duels;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.Bug;
import com.calrania.hools.view.Credits;
import com.calrania.hools.view.FulReg;
import com.calrania.hools.view.More;
import com.calrania.hools.view.PopupFactory;
import com.calrania.hools.view.Strona;
import com.calrania.solen.Game;
import com.calrania.solen.model.TitleInfo;

import standin.ServerState;

public class MoreJobsTest extends JobTest {
	/**
	 * Prefix of the action strings that open the app's screens, so V + "MORE" names the hub.
	 */
	static final String V = "com.calrania.hools.view.";

	static More more() {
		// Starts a fresh hub from its action intent; tests that change account or build flags call
		// it again to see the new state.
		return start(new Intent(V + "MORE"));
	}

	static int shown(Activity a, int id) {
		// Returns the view's visibility constant, compared against View.VISIBLE or View.GONE.
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void moreButtonsOpenTheirScreens() {
		More m = more();
		assertEquals(V + "STRONA", click(m, R.id.MoreForum).getAction());
		// The forum button passes the login as URL-encoded post data, with '@' sent as %40.
		assertEquals("email=test%40example.com&password=test", Strona.getPostData());
		// The post data is held statically, so it is cleared here to keep it from reaching later
		// tests.
		Strona.setPostData(null);
		assertEquals("https://www.facebook.com/examplegamepage", click(m, R.id.MoerFejs).getDataString());
		// ids and to are parallel arrays: button i must fire V + to[i], so both need the same
		// length.
		int[] ids = {R.id.MoreMenuInvite, R.id.MoreMenuFAQ, R.id.MoreMenuCredits, R.id.Button02, R.id.MoreFreePiCoins};
		String[] to = {"INVITE", "FAQ", "CREDITS", "SETTINGS", "FREE_COINS"};
		for (int i = 0; i < ids.length; i++)
			assertEquals(V + to[i], click(m, ids[i]).getAction());
		// Only the clock text's end is checked, as HH:MM:SS digits.
		assertTrue(text(m, R.id.moreSystemClock).matches(".*\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(V + "TUTORIAL_FIGHT_NEW", click(m, R.id.MoreTutorial).getAction());
		// The tutorial button sets the opponent nick to "Pitt" and finishes the hub.
		assertEquals("Pitt", Duels.getFrajernick());
		assertTrue(m.isFinishing());
	}

	@Test
	public void hubShowsButtonsByAccountAndBuild() {
		More m = more();
		// For a regular account in a non-developer build, all five of these buttons are hidden.
		for (int id : new int[] {R.id.MoreMenuFulReg, R.id.MoreMenuLogout, R.id.MoreMenuBugReport, R.id.MoreAdsOff,
				R.id.MoreFejsShare})
			assertEquals(View.GONE, shown(m, id));
		// The developer flag is static and is read when the hub is built, so a new hub is started
		// after setting it.
		Game.developer = true;
		m = more();
		assertEquals(View.VISIBLE, shown(m, R.id.MoreMenuLogout));
		assertEquals(V + "BUG", click(m, R.id.MoreMenuBugReport).getAction());
	}

	@Test
	public void writeToAdminSendsMessage() {
		More m = more();
		m.findViewById(R.id.MoreWirteToAdmin).performClick();
		// The write-to-admin button opens a dialog; the message is typed into it and sent with its
		// button.
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.sMeditText1)).setText("hello admin");
		d.findViewById(R.id.sMButton3).performClick();
		// The wall's last message is the sender's nick, "to admin:" and the typed text.
		assertEquals("Tester to admin: hello admin", Wall.messages.get(Wall.messages.size() - 1).getMess());
	}

	@Test
	public void facebookShareWithoutSessionCreditsNoBonus() {
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fb);
		More m = more();
		int coins = User.getLoggedUser().getSupermoney();
		assertEquals(View.VISIBLE, shown(m, R.id.MoreFejsShare));
		assertEquals("fb://profile/000000000000000", click(m, R.id.MoerFejs).getDataString());
		m.findViewById(R.id.MoreFejsShare).performClick();
		// Confirming the share without a session ends in the sharing-error popup.
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		assertTrue(popup().startsWith(str(R.string.error_sharing_on_facebook)));
		// Logging in again reloads the account from the server, so the asserts below check the
		// stored coins and bonus, not just local values.
		User.login("test@example.com", "test");
		assertEquals(coins, User.getLoggedUser().getSupermoney());
		assertEquals(0, User.getLoggedUser().getFacebook_bonus_taken());
	}

	@Test
	public void adsOffHandlerAsksTheServer() {
		// nanoTime modulo 1000000 gives a new temporary nick on each run, so an earlier account
		// does not clash with it.
		User.quickRegister("Temp" + System.nanoTime() % 1000000, more());
		More m = more();
		m.findViewById(R.id.MoreAdsOff).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		assertEquals("Turning ads off costs 50 pi-coins", popup());
	}

	/** A quick-registered account opens the form from More or from the tutorial's closing popup. */
	static FulReg fulRegForTempAccount(boolean fromTutorialPopup) {
		// A quick-registered account is what makes the full-registration button visible.
		User.quickRegister("Temp" + System.nanoTime() % 1000000, more());
		More m = more();
		assertEquals(View.VISIBLE, shown(m, R.id.MoreMenuFulReg));
		if (fromTutorialPopup)
			PopupFactory.getFullReg(m).show();
		Intent i = fromTutorialPopup ? click(ShadowDialog.getLatestDialog(), R.id.DialogButton1) : click(m, R.id.MoreMenuFulReg);
		// The whole flag set must be exactly REORDER_TO_FRONT.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, i.getFlags());
		return start(i);
	}

	/**
	 * Fills the e-mail and both password fields, then submits; the two passwords must match for
	 * the form to go on.
	 */
	static void register(FulReg f, String mail, String p1, String p2) {
		((EditText) f.findViewById(R.id.FReditText1)).setText(mail);
		((EditText) f.findViewById(R.id.FReditText2)).setText(p1);
		((EditText) f.findViewById(R.id.FReditText3)).setText(p2);
		f.findViewById(R.id.FRbutton1).performClick();
	}

	@Test
	public void fullRegistrationMakesTempAccountReal() {
		FulReg f = fulRegForTempAccount(false);
		// A mail built from the temporary nick keeps the address unique on each run.
		String nick = User.getLoggedUser().getNick(), mail = nick + "@mail.example";
		((EditText) f.findViewById(R.id.referalEditText)).setText("Tester");
		((RadioButton) f.findViewById(R.id.FRradio1)).setChecked(true);
		register(f, mail, "secret", "secret");
		// After success the form finishes, the login becomes the new mail, the nick is kept, and
		// the credentials are stored in preferences.
		assertTrue(f.isFinishing());
		assertEquals(mail, User.getLoggedUser().getLogin());
		assertEquals(nick, User.getLoggedUser().getNick());
		assertEquals(mail, prefs().getString("username", ""));
		assertEquals("secret", prefs().getString("pass", ""));
	}

	@Test
	public void fullRegistrationRefusesBadInput() {
		FulReg f = fulRegForTempAccount(true);
		String temp = User.getLoggedUser().getLogin();
		// The passwords differ only in the case of one letter, and that is still refused.
		register(f, "a@mail.example", "secret", "secreT");
		assertEquals(str(R.string.passwords_don_t_match_), popup());
		// Empty, with no '@', with no dot in the domain, with a trailing dot, and with a space:
		// each must be refused.
		for (String bad : new String[] {"", "a.mail.example", "a@mail", "a@mail.example.", "a b@mail.example"}) {
			register(f, bad, "secret", "secret");
			// The bad input is the assert's message, so a failure names the address that got
			// through.
			assertEquals(bad, str(R.string.invalid_e_mail_address), popup());
		}
		// An address already in use is refused by the server, and the form stays open with the
		// temporary login unchanged.
		register(f, "test@example.com", "secret", "secret");
		assertEquals("This e-mail is already registered", popup());
		assertFalse(f.isFinishing());
		assertEquals(temp, User.getLoggedUser().getLogin());
	}

	@Test
	public void logoutClearsCredentialsAndGoesToLogin() {
		// A hidelogout value of 1 makes the logout button visible for this account.
		prefs().edit().putString("username", "test@example.com").putString("pass", "test").putString("firstLog", "done")
				.putInt("SkledybSettings-hidelogout", 1).commit();
		// Called after writing the preferences, so the new settings value is in effect before the
		// hub is built.
		com.calrania.hools.view.SolenSettings.applyLanguage(RuntimeEnvironment.getApplication());
		More m = more();
		assertEquals(View.VISIBLE, shown(m, R.id.MoreMenuLogout));
		Intent i = click(m, R.id.MoreMenuLogout);
		assertEquals(V + "STARTOWE", i.getAction());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Logout overwrites these three keys with "n/a", sets google-id to empty, and resets the
		// logged user to the nick "Error".
		for (String k : new String[] {"username", "pass", "firstLog"})
			assertEquals("n/a", prefs().getString(k, ""));
		assertEquals("", prefs().getString("google-id", "x"));
		assertEquals("Error", User.getLoggedUser().getNick());
		// The start screen, opened with CLEAR_TOP, then forwards to the login screen.
		start(i);
		assertEquals(V + "LOGIN", next().getAction());
	}

	@Test
	public void inviteShowsReferralAndShares() {
		Activity v = start(new Intent(V + "INVITE"));
		// The referral link uses the user's code without its first character.
		assertEquals("http://game-site.example/registration?ref=" + User.getLoggedUser().getCode().substring(1),
				text(v, R.id.Invite_textView4));
		assertEquals("Tester", text(v, R.id.Invite_textView6));
		Intent c = click(v, R.id.inviteButton);
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/html", s.getType());
		assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).contains("Tester"));
		v.findViewById(R.id.inviteFacebookButton).performClick();
		// The Facebook invite button opens no dialog here.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void faqListsQuestionsWithAnswers() {
		String[] faq = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.faqlist);
		ListView l = start(new Intent(V + "FAQ")).findViewById(R.id.listView);
		// faqlist alternates questions and answers, so the list has half as many items, and the
		// last item pairs the last two strings.
		assertEquals(faq.length / 2, l.getAdapter().getCount());
		TitleInfo last = (TitleInfo) l.getAdapter().getItem(faq.length / 2 - 1);
		assertEquals(faq[faq.length - 2], last.getTitle());
		assertEquals(faq[faq.length - 1], last.getInfo());
	}

	@Test
	public void creditsOpenAttributionAndGoBack() {
		Credits c = start(new Intent(V + "CREDITS"));
		Strona s = start(click(c, R.id.CreditsAtr));
		// The attribution page loads in the app's web view with no JavaScript interface named
		// "Android".
		assertEquals("http://ccmixter.org/files/grapes/16626", loaded(s));
		assertNull(shadowOf((android.webkit.WebView) s.findViewById(R.id.WebWebView1)).getJavascriptInterface("Android"));
		c.findViewById(R.id.CreditsBack).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void bugReportGoesToGlobalLog() {
		Game.developer = true;
		// The bug screen is set up directly while the developer flag is on.
		Bug b = Robolectric.setupActivity(Bug.class);
		((EditText) b.findViewById(R.id.VStatystykiUserInfo)).setText("map froze");
		// This screen uses the CreditsBack id for its send button.
		b.findViewById(R.id.CreditsBack).performClick();
		// The report is logged as an error under the tag "Solen" with a "USER ERROR!" prefix, and
		// until polls until the server's log holds it too.
		assertTrue(ShadowLog.getLogsForTag("Solen").stream()
				.anyMatch(l -> l.type == Log.ERROR && l.msg.equals("USER ERROR!map froze")));
		until(() -> ServerState.logs(server).contains("USER ERROR!map froze"));
	}

	@Test
	public void freeCoinsListsFourWays() {
		Activity f = start(new Intent(V + "FREE_COINS"));
		// inc and titles are parallel: included row i must show title i.
		int[] inc = {R.id.freeIncludeElem1, R.id.freeIncludeElem2, R.id.freeIncludeElem3, R.id.freeIncludeElem4};
		int[] titles = {R.string.fulfill_achivments, R.string.help_us_develop, R.string.invite_friends, R.string.share_hools};
		for (int i = 0; i < 4; i++)
			assertEquals(str(titles[i]), ((android.widget.TextView) f.findViewById(inc[i]).findViewById(R.id.elemTitle))
					.getText().toString());
	}
}
