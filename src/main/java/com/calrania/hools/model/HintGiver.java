package com.calrania.hools.model;

import android.content.Context;

import com.calrania.hools.R;

public class HintGiver {

	// przechowywnie listy wskazowek
	static String hints[];

	public static void initHintGiver(Context context) {
		hints = context.getResources().getStringArray(
				R.array.hintlist);
	}

	public static String getHint() {
		// Before initHintGiver runs, an empty string is returned.
		if (hints == null)
			return "";
		return getHint((int) (Math.random() * hints.length));
	}

	// zwraca podpowiedz o danym numerze, przy zlym numerze losowa
	public static String getHint(int number) {
		// Negative or too-large numbers fall back to a random hint.
		if (number < 0 || number >= hints.length)
			return getHint();
		return hints[number];
	}
}
