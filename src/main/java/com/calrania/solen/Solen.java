/*
 * Holds a global test-mode flag that SolenActivity reads to run random-click tests.
 */
package com.calrania.solen;

public class Solen {

	private static boolean testOn = false;

	public static boolean isTestOn() {
		return testOn;
	}

	public static void setTestOn(boolean testOn) {
		Solen.testOn = testOn;
	}

}
