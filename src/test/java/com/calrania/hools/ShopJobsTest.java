/*
 * Drives the shop screens through their list rows and buttons and checks the logged user's money,
 * pi-coins and equipment both in memory and after a reload. As the expectations show, fresh()
 * gives a user holding 10 pi-coins. list and row find an item's row by its code inside an included
 * list. reloaded re-runs loadUser, so a change made only in memory fails the second assertion.
 * Store purchases are faked by swapping the shop's IabHelper for one that reports success at once.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import com.calrania.billingutil.IabHelper;
import com.calrania.billingutil.IabResult;
import com.calrania.billingutil.Purchase;
import com.calrania.hools.model.Shops;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.Shop;

import standin.ServerState;

public class ShopJobsTest extends JobsTest {
	/**
	 * Each shop list sits in an included layout, so the include is found by its id first and the
	 * ListView inside it second.
	 */
	static ListView list(Shop s, int id) {
		return (ListView) s.findViewById(id).findViewById(R.id.ListItemsListView1);
	}

	/** The row of the item with the code. */
	static View row(Shop s, String code) {
		// Scans the adapter in order and returns the first row whose item code matches; a missing
		// code fails the test with an AssertionError instead of returning null.
		ListView l = list(s, R.id.ShopListItem);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (((Przedmiot) l.getAdapter().getItem(i)).getCode().equals(code))
				return row(l, i);
		throw new AssertionError("no item " + code);
	}

	/**
	 * Re-reads the user through loadUser and returns whatever getLoggedUser gives afterwards, so
	 * assertions on it see the stored state rather than only the in-memory change.
	 */
	static User reloaded() {
		User.getLoggedUser().loadUser();
		return User.getLoggedUser();
	}

	@Test
	public void exchangeShowsThePriceAndTradesPiCoinsForMoney() {
		int money = fresh().getMoney();
		Shop s = open(HoolPlacesIDs.MARKET_KANTOR);
		EditText amount = (EditText) s.findViewById(R.id.ShopMoneyEditText1);
		amount.setText("3");
		// Three pi-coins are priced at 600, that is 200 money each.
		assertEquals("600", text(s.findViewById(R.id.ShopIncludeExchangeCost1), R.id.CostMoney));
		s.findViewById(R.id.ShopMoneyButton2).performClick();
		assertEquals(7, User.getLoggedUser().getSupermoney());
		// Money is checked after the reload and pi-coins both before and after it, so both sides
		// of the trade must be stored: 10 - 3 leaves 7.
		assertEquals(money + 600, reloaded().getMoney());
		assertEquals(7, User.getLoggedUser().getSupermoney());
		amount.setText("12345678901");
		// The expected cost is 1234567 × 200 = 246913400, so only the first seven digits of the
		// entered amount take effect.
		assertEquals("246913400", text(s.findViewById(R.id.ShopIncludeExchangeCost1), R.id.CostMoney));
		amount.setText("8");
		s.findViewById(R.id.ShopMoneyButton2).performClick();
		// Asking for 8 with 7 left is refused, and the reload shows nothing was taken.
		assertEquals("You don't have so many pi-coins", popup());
		assertEquals(7, reloaded().getSupermoney());
	}

	@Test
	public void piCoinPacksAreCreditedOnlyWhenPaid() {
		fresh();
		Shop s = open(HoolPlacesIDs.MARKET_KANTOR);
		ListView l = list(s, R.id.ShopListMoney);
		click(row(l, 1), R.id.EIbutton2);
		// Without a faked helper the purchase fails and the balance stays at its starting 10.
		assertEquals(s.getString(R.string.you_failed_to_purchase_pi_coins), popup());
		assertEquals(10, reloaded().getSupermoney());
		String token = ServerState.paidToken(server);
		// The replacement helper skips the store and calls the finish listener at once with
		// response 0 and a purchase carrying the token from ServerState.paidToken, which the
		// server then credits.
		s.mHelper = new IabHelper(s, "") {
			@Override
			public void launchPurchaseFlow(Activity a, String sku, int code, OnIabPurchaseFinishedListener f, String payload) {
				f.onIabPurchaseFinished(new IabResult(0, "Purchase successful"), new Purchase(sku, payload, token));
			}
		};
		click(row(l, 1), R.id.EIbutton2);
		assertEquals(s.getString(R.string.you_succesfuly_bought_pi_coins), popup());
		// Row 1 credits 10 pi-coins: 10 becomes 20, in memory and after the reload.
		assertEquals(20, User.getLoggedUser().getSupermoney());
		assertEquals(20, reloaded().getSupermoney());
		// Row 0 is not a pack; it opens the free-coins screen.
		click(row(l, 0), R.id.EIbutton2);
		assertEquals("com.calrania.hools.view.FREE_COINS", next().getAction());
	}

	@Test
	public void itemsAreBoughtOrBoughtAndEquipped() {
		int money = fresh().getMoney();
		// Removing this flag makes the shop show its tutorial popup on open.
		prefs().edit().remove("tutorialShop").commit();
		Shop s = open(HoolPlacesIDs.MARKET_WEAPONS);
		assertEquals(s.getString(R.string.here_you_can_buy_some_equipment_when_you_done_just_press_back_button_), popup());
		click(row(s, "#bat"), R.id.EIbutton2);
		assertEquals(money - 500, User.getLoggedUser().getMoney());
		assertEquals(money - 500, reloaded().getMoney());
		// EIbutton3 buys a second bat and equips it; slot 1 is polled because it is not filled
		// within the click.
		click(row(s, "#bat"), R.id.EIbutton3);
		until(() -> User.getLoggedUser().getEquipment().getSlot(1).getCode().equals("#bat"));
		assertEquals("#bat", reloaded().getEquipment().getSlot(1).getCode());
		// Two bats at 500 each: money drops by 1000 in total.
		assertEquals(money - 1000, User.getLoggedUser().getMoney());
		// the stand-in refuses every sale: nothing is credited and the bat stays
		Przedmiot sold = User.getLoggedUser().getEquipment().getSlot(1);
		assertFalse(Shops.sellItem(sold));
		assertEquals(money - 1000, User.getLoggedUser().getMoney());
		// The amount counts both bought bats.
		assertEquals(2, sold.getAmmount());
		ListView l = list(s, R.id.ShopListItem);
		View bat = row(s, "#bat");
		assertEquals(View.VISIBLE, bat.findViewById(R.id.ItemEquipped).getVisibility());
		// The pipe may be in either of the first two rows, so its index is found before the check.
		int pipe = ((Przedmiot) l.getAdapter().getItem(0)).getCode().equals("#pipe") ? 0 : 1;
		assertEquals("#pipe", ((Przedmiot) l.getAdapter().getItem(pipe)).getCode());
		// Rendering the pipe into the bat's recycled row must hide the equipped marker, so a
		// reused row does not keep the bat's state.
		assertEquals(View.GONE, l.getAdapter().getView(pipe, bat, l).findViewById(R.id.ItemEquipped).getVisibility());
		// ShopButton11 filters the list down to blade items, and every remaining row is checked.
		s.findViewById(R.id.ShopButton11).performClick();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			assertEquals("blade", ((Przedmiot) l.getAdapter().getItem(i)).getType().getName());
	}

	@Test
	public void itemsOnlyForTheOtherSupportersCannotBeBought() {
		fresh();
		Shop s = open(HoolPlacesIDs.MARKET_WEAPONS);
		View machete = row(s, "#machete");
		// The machete is for the other supporters: both buy buttons are disabled and the
		// description ends with the only_for_hools text, while the knife's buy button stays
		// enabled.
		assertFalse(machete.findViewById(R.id.EIbutton2).isEnabled());
		assertFalse(machete.findViewById(R.id.EIbutton3).isEnabled());
		assertTrue(text(machete, R.id.itemDescription).endsWith(s.getString(R.string.only_for_hools)));
		assertTrue(row(s, "#knife").findViewById(R.id.EIbutton2).isEnabled());
	}

	@Test
	public void aRefusedBuyShowsWhyAndTakesNothingAPiCoinBuyTakesPiCoins() {
		int money = fresh().getMoney();
		Shop s = open(HoolPlacesIDs.MARKET_WEAPONS);
		click(row(s, "#knife"), R.id.EIbutton2);
		click(row(s, "#pistol"), R.id.EIbutton2);
		// The knife is bought for 800, then the pistol is refused; the balance reflects only the
		// knife.
		assertEquals("You don't have enough money", popup());
		assertEquals(money - 800, User.getLoggedUser().getMoney());
		s = jump(HoolPlacesIDs.MARKET_UPS, s);
		// This upgrade costs 3 pi-coins: 10 leaves 7.
		click(row(s, "#du7e94lkd7ru45i"), R.id.EIbutton2);
		assertEquals(7, User.getLoggedUser().getSupermoney());
	}
}
