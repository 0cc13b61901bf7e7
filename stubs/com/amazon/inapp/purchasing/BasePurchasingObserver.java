package com.amazon.inapp.purchasing;

import android.content.Context;

// Stand-in for Amazon In-App Purchasing's BasePurchasingObserver: no store ever answers, so
// neither method is called.
public abstract class BasePurchasingObserver {
	private final Context context;

	public BasePurchasingObserver(Context context) {
		this.context = context;
	}

	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
	}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
	}
}
