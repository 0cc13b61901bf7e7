/*
 * Holds permission name strings as constants in a nested permission class.
 */
package com.calrania.hools;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE="com.calrania.hools.permission.MAPS_RECEIVE";
	}
}
