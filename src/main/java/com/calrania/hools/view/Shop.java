/*
 * Shop screen that exchanges a typed amount for in-game money and lists shop items by category in
 * one shared list. onCreate sets the layout, builds the item adapter over myList and calls update.
 * The first window focus runs creating once, which starts the billing helper, binds both lists and
 * wires the exchange field and the category buttons. afterJump then shows the money panel or one
 * item sub-menu according to siteId. Every category handler and afterJump branch clears myList in
 * place, refills it through Shops.addItems and notifies myarrayAdapter, so the list must never be
 * replaced by another instance.
 */
package com.calrania.hools.view;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.billingutil.IabHelper;
import com.calrania.billingutil.IabResult;
import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.Shops;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.listadapters.ItemMoneyListAdapter;
import com.calrania.hools.view.listadapters.ItemShopListAdapter;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.util.ArrayList;

public class Shop extends HoolActivityWithMenu {

	/**
	 * Built in onCreate over myList; it must exist before update or creating run, since both call
	 * notifyDataSetChanged on it.
	 */
	ItemShopListAdapter myarrayAdapter;
	/**
	 * Backing list of myarrayAdapter; it is only cleared and refilled, never reassigned, so the
	 * adapter keeps seeing its contents.
	 */
	private ArrayList<Przedmiot> myList = new ArrayList<Przedmiot>();
	/**
	 * Replaced in creating by the list Shops.getMoneyList returns, which the money adapter then
	 * shows.
	 */
	private ArrayList<Przedmiot> myListMoney = new ArrayList<Przedmiot>();

	/**
	 * Created at most once per activity instance by creating; onActivityResult dereferences it, so
	 * it relies on creating having run first.
	 */
	public IabHelper mHelper = null;

	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Runs once, from the first onWindowFocusChanged, after onCreate has set the layout and built
	 * myarrayAdapter. It starts billing, binds both lists, wires the amount field, the exchange
	 * button and every category button, and shows the shop tutorial on first use.
	 */
	protected void creating() {
		super.creating();

		// The null check keeps billing setup from starting twice on the same helper.
		if (mHelper == null) {
			// The money adapter's status text moves from this value to either the setup error text
			// or "OK" once the asynchronous setup reports back.
			ItemMoneyListAdapter.setMoneyError("Started setuping");

			mHelper = new IabHelper(this, base64EncodedPublicKey);

			mHelper.enableDebugLogging(Game.developer);

			Logger.putLocError("Start");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Logger.putLocError("Setup finished.");

					// On failure the result is shown to the user through the money adapter and
					// also logged globally, prefixed with the logged-in user's nick.
					if (!result.isSuccess()) {

						ItemMoneyListAdapter
								.setMoneyError(getString(R.string.problem_setting_up_in_app_billing_)
										+ result
										+ getString(R.string.try_to_clear_cashe_and_restart_you_google_play_));

						Logger.putGlobalError(User.getLoggedUser().getNick()
								+ " "
								+ getString(R.string.problem_setting_up_in_app_billing_)
								+ result
								+ getString(R.string.try_to_clear_cashe_and_restart_you_google_play_));
					} else {
						ItemMoneyListAdapter.setMoneyError("OK");

						Logger.putLocError("Setup successful. Querying inventory.");
					}
				}
			});
		}
		RelativeLayout listItem;
		RelativeLayout listMoney;

		listItem = (RelativeLayout) findViewById(R.id.ShopListItem);
		listMoney = (RelativeLayout) findViewById(R.id.ShopListMoney);

		ListView lvm = (ListView) listMoney
				.findViewById(R.id.ListItemsListView1);

		// The fresh list is handed to Shops.getMoneyList, and whatever list it returns is the one
		// kept and shown.
		myListMoney = new ArrayList<Przedmiot>();
		myListMoney = Shops.getMoneyList(myListMoney);
		ItemMoneyListAdapter mymoneyArrayAdapter = new ItemMoneyListAdapter(
				this, myListMoney);
		lvm.setAdapter(mymoneyArrayAdapter);

		lvm.setTextFilterEnabled(true);

		mymoneyArrayAdapter.notifyDataSetChanged();

		ListView lv = (ListView) listItem.findViewById(R.id.ListItemsListView1);

		// myarrayAdapter starts over whatever myList holds; the category handlers and afterJump
		// fill it later.
		lv.setAdapter(myarrayAdapter);

		lv.setTextFilterEnabled(true);

		myarrayAdapter.notifyDataSetChanged();

		RelativeLayout costRL = (RelativeLayout) findViewById(R.id.ShopIncludeExchangeCost1);
		ImageView priceIcon = (ImageView) costRL.findViewById(R.id.CostIV);
		final TextView price = (TextView) costRL.findViewById(R.id.CostMoney);
		priceIcon.setImageResource(R.drawable.mic_money);
		// With no amount typed, the cost reads as a formula with the fixed rate of 200 per unit.
		price.setText("X * " + Integer.toString(200));
		final Button exchange = (Button) findViewById(R.id.ShopMoneyButton2);
		final EditText ammount = (EditText) findViewById(R.id.ShopMoneyEditText1);
		ammount.addTextChangedListener(new TextWatcher() {

			// Recomputes the shown cost after each edit: empty text restores the "X * 200"
			// formula, otherwise the typed number times 200 is shown, for example "3" gives 600.
			public void afterTextChanged(Editable s) {

				if (ammount.getText().length() == 0) {
					price.setText("X * "
							+ Integer.toString(200));
				} else {
					price.setText(Integer.toString(Integer
									.parseInt(ammount.getText().toString())
							* 200));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});
		exchange.setOnClickListener(new View.OnClickListener() {
			// Hides the keyboard first, then sends the exchange only when the field is non-empty.
			// An "F" status shows a popup with the server's old response minus its first
			// character; update runs whatever the status, and the field is cleared even when
			// nothing was sent.
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ammount.getWindowToken(), 0);
				if (ammount.getText().length() != 0) {

					JSONHolder resp = User.getLoggedUser().moneyExchange(
							Integer.parseInt(ammount.getText().toString()));

					if (resp.getString("status").equals("F")) {
						PopupFactory.getSimple(
								context,
								getString(R.string.pi_coins_exchange),
								resp.getString("oldresponse").substring(1), 2)
								.show();
					}

					update();
				}

				ammount.setText("");
			}

		});

		final ImageButton district = (ImageButton) findViewById(R.id.ShopButton04);
		final ImageButton usableHelath = (ImageButton) findViewById(R.id.ShopButton08);
		final ImageButton usableEnergy = (ImageButton) findViewById(R.id.ShopButton07);
		// Health and energy buttons form one group: the tapped one is marked selected, the other
		// cleared, and the list is refilled with just that button's Shops.addItems number.
		usableHelath.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				usableHelath.setSelected(true);
				usableEnergy.setSelected(false);
				myList.clear();
				Shops.addItems(15, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});
		usableEnergy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				usableHelath.setSelected(false);
				usableEnergy.setSelected(true);
				myList.clear();
				Shops.addItems(14, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});

		final ImageButton clothesHead = (ImageButton) findViewById(R.id.ShopButton13);
		final ImageButton clothesTorso = (ImageButton) findViewById(R.id.ShopButton14);
		final ImageButton clothesLegs = (ImageButton) findViewById(R.id.ShopButton15);
		final ImageButton clothesShoes = (ImageButton) findViewById(R.id.ShopButton16);
		final ImageButton clothesAparel = (ImageButton) findViewById(R.id.ShopButton17);
		// Each clothes button selects itself, clears the other four and loads its own number into
		// the list; the apparel button differs by loading six numbers, 8 through 13, one after
		// another.
		clothesHead.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				clothesHead.setSelected(true);
				clothesTorso.setSelected(false);
				clothesLegs.setSelected(false);
				clothesShoes.setSelected(false);
				clothesAparel.setSelected(false);
				myList.clear();
				Shops.addItems(4, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});
		clothesTorso.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				clothesHead.setSelected(false);
				clothesTorso.setSelected(true);
				clothesLegs.setSelected(false);
				clothesShoes.setSelected(false);
				clothesAparel.setSelected(false);
				myList.clear();
				Shops.addItems(5, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});
		clothesLegs.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				clothesHead.setSelected(false);
				clothesTorso.setSelected(false);
				clothesLegs.setSelected(true);
				clothesShoes.setSelected(false);
				clothesAparel.setSelected(false);
				myList.clear();
				Shops.addItems(6, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});
		clothesShoes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				clothesHead.setSelected(false);
				clothesTorso.setSelected(false);
				clothesLegs.setSelected(false);
				clothesShoes.setSelected(true);
				clothesAparel.setSelected(false);
				myList.clear();
				Shops.addItems(7, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});
		clothesAparel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				clothesHead.setSelected(false);
				clothesTorso.setSelected(false);
				clothesLegs.setSelected(false);
				clothesShoes.setSelected(false);
				clothesAparel.setSelected(true);
				myList.clear();
				Shops.addItems(8, myList);
				Shops.addItems(9, myList);
				Shops.addItems(10, myList);
				Shops.addItems(11, myList);
				Shops.addItems(12, myList);
				Shops.addItems(13, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});

		final ImageButton weponStreet = (ImageButton) findViewById(R.id.ShopButton10);
		final ImageButton weponBlade = (ImageButton) findViewById(R.id.ShopButton11);
		final ImageButton weponGun = (ImageButton) findViewById(R.id.ShopButton12);
		// The weapon buttons share a group with the district button, so each of the four clears
		// the other three before loading its own number.
		weponStreet.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				weponStreet.setSelected(true);
				weponBlade.setSelected(false);
				weponGun.setSelected(false);
				district.setSelected(false);
				myList.clear();
				Shops.addItems(0, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});
		weponBlade.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				weponStreet.setSelected(false);
				weponBlade.setSelected(true);
				weponGun.setSelected(false);
				district.setSelected(false);
				myList.clear();
				Shops.addItems(1, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});
		weponGun.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				weponStreet.setSelected(false);
				weponBlade.setSelected(false);
				weponGun.setSelected(true);
				district.setSelected(false);
				myList.clear();
				Shops.addItems(2, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});
		district.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				district.setSelected(true);
				weponStreet.setSelected(false);
				weponBlade.setSelected(false);
				weponGun.setSelected(false);
				myList.clear();
				Shops.addItems(3, myList);
				myarrayAdapter.notifyDataSetChanged();
			}
		});

		// The tutorial popup shows only while "tutorialShop" is missing; "done" is committed
		// before showing it, so it appears once per install of these preferences.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String tutek = prefs.getString("tutorialShop", "n/a");
		if (tutek.equals("n/a")) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("tutorialShop", "done");
			edit.commit();

			PopupFactory
					.getSimple(
							this,
							getString(R.string.tutorial),
							getString(R.string.here_you_can_buy_some_equipment_when_you_done_just_press_back_button_),
							0).show();
		}
	}

	/**
	 * Overrides without super's annotation; the adapter is built before update so update's notify
	 * call has an adapter to act on.
	 */
	protected  void onCreate(Bundle savedInstanceState){

		// The shop layout is set before the superclass's onCreate runs, so it is already in place
		// for that call.
		setContentView(R.layout.shop);
		super.onCreate(savedInstanceState);
		
		myarrayAdapter = new ItemShopListAdapter(this, myList);

		update();
	}

	/**
	 * The billing helper gets the result first; only results it does not handle go to the
	 * superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Logger.putLocError("onActivityResult(" + requestCode + ","
				+ resultCode + "," + data);

		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Refreshes the superclass state, then redraws the item list from myList's current contents.
	 */
	public void update() {
		super.update();

		myarrayAdapter.notifyDataSetChanged();

	}

	/**
	 * Picks the panel from siteId: 0 shows the money panel and hides the item list and sub-menu
	 * bar; 1, 2 and 3 show the item list with the usable, weapons or clothes sub-menu, fill myList
	 * with every number of that group and clear the group's selected buttons. Any other siteId
	 * changes nothing.
	 */
	public void afterJump() {
		super.afterJump();
		HorizontalScrollView menu2;
		LinearLayout menu2Usable;
		LinearLayout menu2Clothes;
		LinearLayout menu2Weapons;

		LinearLayout moneyRL;
		RelativeLayout listItem;
		RelativeLayout listMoney;
		menu2 = (HorizontalScrollView) findViewById(R.id.ShopHScrollView2);
		menu2Usable = (LinearLayout) findViewById(R.id.ShopUsableLL);
		menu2Clothes = (LinearLayout) findViewById(R.id.ShopClothesLL);
		menu2Weapons = (LinearLayout) findViewById(R.id.ShopWeaponsLL);

		moneyRL = (LinearLayout) findViewById(R.id.Money);
		listItem = (RelativeLayout) findViewById(R.id.ShopListItem);
		listMoney = (RelativeLayout) findViewById(R.id.ShopListMoney);

		final ImageButton district = (ImageButton) findViewById(R.id.ShopButton04);
		final ImageButton usableHelath = (ImageButton) findViewById(R.id.ShopButton08);
		final ImageButton usableEnergy = (ImageButton) findViewById(R.id.ShopButton07);
		final ImageButton weponStreet = (ImageButton) findViewById(R.id.ShopButton10);
		final ImageButton weponBlade = (ImageButton) findViewById(R.id.ShopButton11);
		final ImageButton weponGun = (ImageButton) findViewById(R.id.ShopButton12);
		final ImageButton clothesHead = (ImageButton) findViewById(R.id.ShopButton13);
		final ImageButton clothesTorso = (ImageButton) findViewById(R.id.ShopButton14);
		final ImageButton clothesLegs = (ImageButton) findViewById(R.id.ShopButton15);
		final ImageButton clothesShoes = (ImageButton) findViewById(R.id.ShopButton16);
		final ImageButton clothesAparel = (ImageButton) findViewById(R.id.ShopButton17);
		if (siteId == 0) {
			menu2.setVisibility(HorizontalScrollView.GONE);
			moneyRL.setVisibility(RelativeLayout.VISIBLE);
			listItem.setVisibility(RelativeLayout.GONE);
			listMoney.setVisibility(RelativeLayout.VISIBLE);
		} else if (siteId == 1) {
			// The usable view loads 14, 15 and 18, although the two sub-menu buttons only load 15
			// or 14 alone.
			myList.clear();
			Shops.addItems(14, myList);
			Shops.addItems(15, myList);
			Shops.addItems(18, myList);
			myarrayAdapter.notifyDataSetChanged();
			usableHelath.setSelected(false);
			usableEnergy.setSelected(false);
			menu2.setVisibility(HorizontalScrollView.VISIBLE);
			moneyRL.setVisibility(RelativeLayout.GONE);
			listItem.setVisibility(RelativeLayout.VISIBLE);
			listMoney.setVisibility(RelativeLayout.GONE);
			menu2Usable.setVisibility(LinearLayout.VISIBLE);
			menu2Clothes.setVisibility(LinearLayout.GONE);
			menu2Weapons.setVisibility(LinearLayout.GONE);
		} else if (siteId == 2) {
			district.setSelected(false);
			weponStreet.setSelected(false);
			weponBlade.setSelected(false);
			weponGun.setSelected(false);
			myList.clear();
			// The combined weapons list loads 0, 1 and 2 but not 3, which only the district button
			// loads.
			Shops.addItems(0, myList);
			Shops.addItems(1, myList);
			Shops.addItems(2, myList);
			myarrayAdapter.notifyDataSetChanged();
			menu2.setVisibility(HorizontalScrollView.VISIBLE);
			moneyRL.setVisibility(RelativeLayout.GONE);
			listItem.setVisibility(RelativeLayout.VISIBLE);
			listMoney.setVisibility(RelativeLayout.GONE);
			menu2Usable.setVisibility(LinearLayout.GONE);
			menu2Clothes.setVisibility(LinearLayout.GONE);
			menu2Weapons.setVisibility(LinearLayout.VISIBLE);

		} else if (siteId == 3) {
			myList.clear();
			Shops.addItems(4, myList);
			Shops.addItems(5, myList);
			Shops.addItems(6, myList);
			Shops.addItems(7, myList);
			Shops.addItems(8, myList);
			Shops.addItems(9, myList);
			Shops.addItems(10, myList);
			Shops.addItems(11, myList);
			Shops.addItems(12, myList);
			Shops.addItems(13, myList);
			clothesHead.setSelected(false);
			clothesTorso.setSelected(false);
			clothesLegs.setSelected(false);
			clothesShoes.setSelected(false);
			clothesAparel.setSelected(false);
			myarrayAdapter.notifyDataSetChanged();
			menu2.setVisibility(HorizontalScrollView.VISIBLE);
			moneyRL.setVisibility(RelativeLayout.GONE);
			listItem.setVisibility(RelativeLayout.VISIBLE);
			listMoney.setVisibility(RelativeLayout.GONE);
			menu2Usable.setVisibility(LinearLayout.GONE);
			menu2Clothes.setVisibility(LinearLayout.VISIBLE);
			menu2Weapons.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * The created flag makes creating run on the first focus change only; the loading view is
	 * hidden on every focus change.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (!created) {
			creating();
			created = true;
		}

		loading.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		// Shared items held by AvatarFactory are cleared before the superclass tears the activity
		// down.
		AvatarFactory.itemsclear();
		super.onDestroy();
	}

}
