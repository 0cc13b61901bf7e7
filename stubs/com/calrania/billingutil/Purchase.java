package com.calrania.billingutil;

// Stand-in for the in-app billing helper's Purchase: one bought item.
public class Purchase {
	private final String sku, developerPayload, token;

	/**
	 * Takes its fields directly, unlike the billing helper's Purchase, which parses them from the
	 * store's purchase JSON.
	 */
	public Purchase(String sku, String developerPayload, String token) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku + " token " + token + " payload " + developerPayload;
	}
}
