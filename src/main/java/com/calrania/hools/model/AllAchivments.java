/*
 * Groups two lists of Achivment objects, one for the club and one for the user.
 */
package com.calrania.hools.model;

import com.calrania.hools.model.elements.Achivment;

import java.util.ArrayList;

public class AllAchivments {
	ArrayList<Achivment> clubAchiments;
	ArrayList<Achivment> userAchiments;
	static void loadAchivments(){
	}
	
}
