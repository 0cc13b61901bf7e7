/*
 * Exercises the profile screens (inventory, training, skill advancement and full stats) through
 * their views, then reloads the logged-in user from the server to check that each change was
 * stored. Tests start from fresh or login and open a Profil tab with open. items and gym pick
 * sub-views out of list rows, and plasters counts what slot 15 holds. reloaded calls loadUser on
 * the logged-in user and returns that same user, so values can be compared after the round trip.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;

import com.calrania.hools.model.Shops;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.Club;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.Profil;

public class ProfileJobsTest extends JobsTest {
	static ListView items(Profil p) {
		// The inventory list sits inside an included layout, so it is looked up in two steps.
		return (ListView) p.findViewById(R.id.inwentoryList).findViewById(R.id.ListItemsListView1);
	}

	static User reloaded() {
		// Reloads the shared logged user in place, so earlier references to it see the new values
		// as well.
		User.getLoggedUser().loadUser();
		return User.getLoggedUser();
	}

	@Test
	public void slotListEquipsAnOwnedItem() {
		fresh();
		Shops.buyItem(Shops.getPrzedmiotByCode("#bat"));
		Profil p = open(HoolPlacesIDs.PROFIL_INWENTORY);
		// Slot 1's list starts with an empty row, and that row view is kept for recycling.
		p.findViewById(R.id.PInvImageButton1).performClick();
		View empty = row(items(p), 0);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.elemItemEmptyT).getVisibility());
		p.findViewById(R.id.PInvImageButton6).performClick();
		// Passing the empty row as convertView checks that the adapter shows the item part again
		// and hides the empty text when a row is reused.
		View r = items(p).getAdapter().getView(0, empty, items(p));
		assertEquals(View.VISIBLE, r.findViewById(R.id.AllLL).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.elemItemEmptyT).getVisibility());
		assertEquals("Baseball bat", text(r, R.id.itemName));
		click(r, R.id.EIbutton2);
		// The bat lands in slot 1 locally and stays there after a reload.
		assertEquals("#bat", User.getLoggedUser().getEquipment().getSlot(1).getCode());
		assertEquals("#bat", reloaded().getEquipment().getSlot(1).getCode());
	}

	@Test
	public void upsAreBoughtMoreAndUsed() {
		fresh();
		Shops.buyItem(Shops.getPrzedmiotByCode("#2kzwtywayy8z4dg"));
		Profil p = open(HoolPlacesIDs.PROFIL_INWENTORY);
		// The first usable-item button selects slot 15.
		p.findViewById(R.id.PInvIBUsable1).performClick();
		assertEquals(15, Profil.getActiveInvSlot());
		// Buying more adds one to the one already owned, for 2, and the reload confirms the server
		// agrees.
		click(row(items(p), 0), R.id.EIbutton3);
		assertEquals(2, plasters());
		reloaded();
		assertEquals(2, plasters());
		p.findViewById(R.id.PInvIBUsable1).performClick();
		View r = row(items(p), 0);
		// Using one lowers the count to 1, both in the row and on the server.
		click(r, R.id.EIbutton2);
		assertEquals("1", text(r, R.id.itemAmmount));
		User.getLoggedUser().loadUser();
		assertEquals(1, plasters());
		// an owned item, as loaded with the user, keeps its pi-coin price when bought more
		Shops.buyItem(Shops.getPrzedmiotByCode("#du7e94lkd7ru45i"));
		reloaded();
		p.findViewById(R.id.PInvIBUsable1).performClick();
		r = row(items(p), 1);
		assertEquals("Medkit", text(r, R.id.itemName));
		click(r, R.id.EIbutton3);
		// The medkit's second purchase is charged in pi-coins, leaving 4.
		assertEquals(4, User.getLoggedUser().getSupermoney());
	}

	static int plasters() {
		// addItems fills the list with what slot 15 holds; an empty list counts as 0, otherwise
		// the first item's amount is returned.
		ArrayList<Przedmiot> l = new ArrayList<Przedmiot>();
		User.getLoggedUser().getEquipment().addItems(15, l);
		return l.isEmpty() ? 0 : l.get(0).getAmmount();
	}

	@Test
	public void shopButtonFollowsTheTabAndTheScreenOpensOnASlot() {
		login();
		Profil p = open(HoolPlacesIDs.PROFIL_INWENTORY);
		p.findViewById(R.id.PInvButClothesSwitcher).performClick();
		// Idling the main looper for a second lets the tab switch finish before its selected state
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(p.findViewById(R.id.PInvButClothesSwitcher).isSelected());
		p.findViewById(R.id.PInvButton1).performClick();
		Intent i = next();
		assertEquals("com.calrania.hools.view.SHOP", i.getAction());
		// With the clothes tab selected, the shop button opens the shop on site 3.
		assertEquals(3, i.getIntExtra("siteid", 0));
		// The start slot is static and is read when the screen opens, so 4 selects the weapon tab
		// and shows the picking-up panel.
		Profil.setInventoryStartSlot(4);
		p = open(HoolPlacesIDs.PROFIL_INWENTORY);
		assertTrue(p.findViewById(R.id.PInvButWeaponSwitcher).isSelected());
		assertEquals(View.VISIBLE, p.findViewById(R.id.PInvPickingUp).getVisibility());
		assertEquals(4, Profil.getActiveInvSlot());
	}

	static View gym(ListView l, int pos) {
		// Each training row holds its gyms as includes, and this returns the row's first.
		return row(l, pos).findViewById(R.id.TrainPlaceInclude1);
	}

	@Test
	public void trainingIsFreeOnceThenCostsUntilItCannotBePaid() {
		int s = fresh().getStrength();
		Profil p = open(HoolPlacesIDs.PROFIL_TRAIN);
		ListView l = (ListView) p.findViewById(R.id.TrainingListView);
		// The first training costs nothing and adds 5 strength.
		assertEquals("0", text(gym(l, 0).findViewById(R.id.moneyCost), R.id.CostMoney));
		click(gym(l, 0), R.id.TrainButton1);
		assertEquals(s + 5, User.getLoggedUser().getStrength());
		String no = p.getString(R.string.you_can_t_train_);
		// Up to four paid sessions, stopping once the popup refuses training; the assert after the
		// loop needs that refusal to come within four tries.
		for (int n = 0; n < 4 && !popup().startsWith(no); n++) {
			int money = User.getLoggedUser().getMoney();
			int cost = Integer.parseInt(text(gym(l, 0).findViewById(R.id.moneyCost), R.id.CostMoney));
			// The cost is -(sqrt(S) * 3 * S), where S is the strength before that session: S = 16
			// gives -(4 * 3 * 16) = -192.
			assertEquals((int) -(Math.sqrt(s + 5 + 5 * n) * 3 * (s + 5 + 5 * n)), cost);
			click(gym(l, 0), R.id.TrainButton1);
			// A refusal leaves money as it was; otherwise the negative cost is added to it.
			assertEquals(popup().startsWith(no) ? money : money + cost, reloaded().getMoney());
		}
		assertTrue(popup().startsWith(no));
	}

	@Test
	public void favouredSkillOfTheSupporterTypeGainsSeven() {
		int dodge = fresh().getDodge();
		Profil p = open(HoolPlacesIDs.PROFIL_TRAIN);
		ListView l = (ListView) p.findViewById(R.id.TrainingListView);
		// The second row's first gym is the one favoured for this supporter type, so it shows the
		// "train 7" label and adds 7 dodge.
		View wingChun = gym(l, 1);
		assertEquals(p.getString(R.string.train_7_), text(wingChun, R.id.TrainButton1));
		click(wingChun, R.id.TrainButton1);
		assertEquals(dodge + 7, reloaded().getDodge());
		// a row recycled from a favoured skill shows the plain label for one that is not
		assertEquals(p.getString(R.string.training), text(gym(l, 0), R.id.TrainButton1));
		// Row 1's view, recycled into position 0, must go back to the plain label.
		View r = l.getAdapter().getView(0, row(l, 1), l);
		assertEquals(p.getString(R.string.training), text(r.findViewById(R.id.TrainPlaceInclude1), R.id.TrainButton1));
		// Row 6's second gym is favoured; recycled into position 2, it shows the plain label
		// again.
		r = row(l, 6);
		assertEquals(p.getString(R.string.train_7_), text(r.findViewById(R.id.TrainPlaceInclude2), R.id.TrainButton1));
		r = l.getAdapter().getView(2, r, l);
		assertEquals(p.getString(R.string.training), text(r.findViewById(R.id.TrainPlaceInclude2), R.id.TrainButton1));
	}

	@Test
	public void skillPointsAreSpentAndTheUserReloaded() {
		User u = login();
		int left = u.getSkillPointsLeft(), attack = u.getAttack();
		Profil p = open(HoolPlacesIDs.PROFIL_ADVANCMENT);
		assertEquals(View.VISIBLE, p.findViewById(R.id.ProfilIncludeAdvance).getVisibility());
		// Each plus lowers the shown points left by one, and accept sends the change and reloads
		// the user.
		click(p.findViewById(R.id.includeAttack), R.id.levelPlus);
		assertEquals(Integer.toString(left - 1), text(p, R.id.pointsLeftV));
		p.findViewById(R.id.LevelAccept).performClick();
		assertEquals(left - 1, User.getLoggedUser().getSkillPointsLeft());
		assertEquals(attack + 1, User.getLoggedUser().getAttack());
		View a = p.findViewById(R.id.includeAttack);
		click(a, R.id.levelPlus);
		assertEquals(Integer.toString(left - 2), text(p, R.id.pointsLeftV));
		assertEquals(Integer.toString(attack + 2), text(a, R.id.LevelPoints));
		// A plus followed by a minus cancels out, so the next accept leaves the points at left -
		// 1.
		click(a, R.id.levelMinus);
		p.findViewById(R.id.LevelAccept).performClick();
		assertEquals(left - 1, User.getLoggedUser().getSkillPointsLeft());
		p.findViewById(R.id.InviteAdvancmentBut).performClick();
		assertEquals("com.calrania.hools.view.INVITE", next().getAction());
	}

	@Test
	public void noMorePointsThanLeftAreAssignedOrTaken() {
		User u = login();
		int left = u.getSkillPointsLeft(), energy = u.getMax_energy(), attack = u.getAttack();
		Profil p = open(HoolPlacesIDs.PROFIL_ADVANCMENT);
		View e = p.findViewById(R.id.includeEnergy);
		// Two presses more than the points left: the count stops at 0, and energy rises by 10 per
		// assigned point.
		for (int i = 0; i < left + 2; i++)
			click(e, R.id.levelPlus);
		assertEquals("0", text(p, R.id.pointsLeftV));
		assertEquals(Integer.toString(energy + 10 * left), text(e, R.id.LevelPoints));
		// Taking one back returns a single point.
		click(e, R.id.levelMinus);
		assertEquals("1", text(p, R.id.pointsLeftV));
		// Asking the server for one attack point more than are left is refused, so attack is
		// unchanged after the reload.
		u.levelUp(left + 1, 0, 0, 0);
		assertEquals(attack, reloaded().getAttack());
	}

	@Test
	public void fullStatsShowBonusesSkillsAndTheClub() {
		User u = login();
		Profil p = open(HoolPlacesIDs.PROFIL_INFO);
		assertEquals(View.VISIBLE, p.findViewById(R.id.ProfilIncludeInfo).getVisibility());
		assertEquals("Tester", text(p, R.id.profilNick));
		// The first bonus shows its time left in minutes.
		assertEquals(Long.toString(u.getBonusesMinutes()[0]), text(p.findViewById(R.id.profilBonus0), R.id.bonusTimeLeft));
		assertEquals(Integer.toString(u.getDistricts_conquered()), text(p.findViewById(R.id.PInfoStatDist1), R.id.statValue));
		p.findViewById(R.id.infoSkillFist).performClick();
		View att = p.findViewById(R.id.PInfoIncludeStats1);
		assertEquals("Strength", text(att, R.id.Stat3WeaponTit));
		// The fist total is the current attack plus the fist skill plus strength.
		assertEquals(Integer.toString(u.getCurrent_attack() + u.getAttack_fist() + u.getStrength()), text(att, R.id.stat3TotalValue));
		// Tapping the club logo sets the active club to the user's club and opens the club screen.
		p.findViewById(R.id.profilClubLogo).performClick();
		assertEquals("com.calrania.hools.view.CLUB", next().getAction());
		assertEquals(u.getClub_name(), Club.activeClub.getName());
	}

	@Test
	public void anUpGivesWhatTheCatalogueSaysOnBothSides() {
		fresh();
		for (int i = 0; i < 3; i++)
			User.getLoggedUser().train(13);
		User u = reloaded();
		int energy = u.getEnergy();
		Shops.buyItem(Shops.getPrzedmiotByCode("#big_can"));
		ArrayList<Przedmiot> l = new ArrayList<Przedmiot>();
		u.getEquipment().addItems(14, l);
		// Equipping the can from slot 14 adds 50 energy, capped at the current maximum, and the
		// reload shows the same value.
		u.getEquipment().equip(l.get(0), 14);
		assertEquals(Math.min(u.getCurrent_max_energy(), energy + 50), u.getEnergy());
		assertEquals(u.getEnergy(), reloaded().getEnergy());
	}
}
