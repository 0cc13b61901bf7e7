package com.amazon.inapp.purchasing;

// Stand-in for Amazon In-App Purchasing's ItemDataResponse.
public class ItemDataResponse {
	private ItemDataResponse() {
	}
}
