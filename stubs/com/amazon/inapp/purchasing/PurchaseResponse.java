package com.amazon.inapp.purchasing;

// Stand-in for Amazon In-App Purchasing's PurchaseResponse.
public class PurchaseResponse {
	private PurchaseResponse() {
	}
}
