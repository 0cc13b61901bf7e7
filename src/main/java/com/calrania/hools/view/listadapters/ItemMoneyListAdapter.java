package com.calrania.hools.view.listadapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calrania.billingutil.IabHelper;
import com.calrania.billingutil.IabResult;
import com.calrania.billingutil.Purchase;
import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.PopupFactory;
import com.calrania.hools.view.Shop;
import com.calrania.solen.Logger;

import java.util.ArrayList;

public class ItemMoneyListAdapter extends ItemListAdapter {

	static final int RC_REQUEST = 10001;
	private static String moneyError = "";
	static int ammountVal = 0;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Logger.putLocError("Purchase finished: " + result
					+ ", purchase: " + purchase);

			if (result.isFailure()) {
				Logger.putLocError("Error purchasing: " + result);
				PopupFactory.getSimple(context,
						getContext().getString(R.string.money),
						getContext().getString(R.string.you_failed_to_purchase_pi_coins), 2).show();
				return;
			} else if (!verifyDeveloperPayload(purchase)) {
				Logger.putLocError("Error purchasing. Authenticity verification failed.");
				PopupFactory.getSimple(context,
						getContext().getString(R.string.money),
						getContext().getString(R.string.error_purchasing_authenticity_verification), 2).show();
				return;
			}

			Logger.putLocError("Purchase successful.");

			
			if (User.getLoggedUser().buyMoney(ammountVal, purchase.getToken())) {
				Logger.putLocError("Starting money consumption.");
				context.mHelper.consumeAsync(purchase,
						mConsumeFinishedListener);
				PopupFactory.getSimple(context,
						getContext().getString(R.string.money),
						getContext().getString(R.string.you_succesfuly_bought_pi_coins), 2).show();
				User.getLoggedUser().setSupermoney(User.getLoggedUser().getSupermoney()+ammountVal);
				context.update();
			} else{
				Logger.putGlobalError("Error with buying coins!!!"+ammountVal);
				PopupFactory.getSimple(context,
						getContext().getString(R.string.error),
						getContext().getString(R.string.during_transaction_ocured_error_please_contact_with_), 2).show();
			}
			
			
		}
	};
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Logger.putLocError("Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			if (result.isSuccess()) {
				Logger.putGlobalError("Consumption successful. Provisioning.");
			} else {
				Logger.putGlobalError("Error while consuming: " + result);
			}
			Logger.putLocError("End consumption flow.");
		}
	};

	Shop context;

	public static void setMoneyError(String moneyError) {
		ItemMoneyListAdapter.moneyError = moneyError;
	}

	public ItemMoneyListAdapter(Shop context, ArrayList<Przedmiot> values) {
		super(context, values);
		this.context = context;
	}

	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		Button buyequip = (Button) rowView.findViewById(R.id.EIbutton3);
		buyequip.setVisibility(View.GONE);
		RelativeLayout costRL = (RelativeLayout) rowView
				.findViewById(R.id.EITIncludeCost);
		ImageView priceIcon = (ImageView) costRL.findViewById(R.id.CostIV);
		priceIcon.setImageResource(R.drawable.euro);
		rowView.findViewById(R.id.ItemOwnLL).setVisibility(View.INVISIBLE);
		ProgressBar status = (ProgressBar) rowView
				.findViewById(R.id.itemStatusBar);
		status.setVisibility(View.GONE);

		Button buy = (Button) rowView.findViewById(R.id.EIbutton2);
		if (values.get(position).getCode().equals("#free_picoins")) {
			buy.setText(R.string.get);
			rowView.findViewById(R.id.ItemCostLL).setVisibility(View.INVISIBLE);
			buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(IntentFactory.buildIntent(
							"com.calrania.hools.view.FREE_COINS", context)
							.setFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP));

				}
			});
		} else {
			buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (moneyError.equals("OK")) {
						String payload = "";

						ammountVal = values.get(position).getSuper_price();
						context.mHelper
								.launchPurchaseFlow(context, values
										.get(position).getCode()
										.substring(1), RC_REQUEST,
										mPurchaseFinishedListener, payload);
					} else if (moneyError.equals("Start")) {
						PopupFactory.getSimple(
								context,
								getContext().getString(R.string.money),
								getContext()
										.getString(
												R.string.error_connection_to_google_play_takes_longer), 2).show();
					} else {
						PopupFactory.getSimple(context,
								getContext().getString(R.string.money),
								moneyError,
								2).show();
					}

				}
			});

		}

		return rowView;
	}

}
