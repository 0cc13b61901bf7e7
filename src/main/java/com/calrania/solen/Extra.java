/*
 * A key paired with an integer value; both fields are public and mutable.
 */
package com.calrania.solen;

public class Extra {
	public String key;
	public int val;

	public Extra(String key, int val) {
		this.key = key;
		this.val = val;
	}
}
