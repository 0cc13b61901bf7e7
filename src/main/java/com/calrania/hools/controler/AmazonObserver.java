/*
 * Receives Amazon in-app purchasing callbacks by passing the context to the library's base
 * observer, and handles neither item data nor purchase responses, so both callbacks do nothing.
 */
package com.calrania.hools.controler;

import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;

public class AmazonObserver extends BasePurchasingObserver {

	
	  public AmazonObserver(Context c) {
		super(c);
	}

	/**
	   * {@inheritDoc}
	   */
	  @Override
	  public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
	  }

	  /**
	   * {@inheritDoc}
	   */
	  @Override
	  public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
	  }
}
