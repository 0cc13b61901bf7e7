package com.calrania.hools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void launcherAndPinnedIds() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.calrania.hools");
		start(main);
		assertEquals(0x7f050014, R.raw.startowe_converted);
	}

	@Test
	public void firstRunGoesToSettings() {
		Splash s = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.calrania.hools"));
		View go = s.findViewById(R.id.continueWithGame);
		until(() -> go.getVisibility() == View.VISIBLE);
		go.performClick();
		assertEquals("com.calrania.hools.view.SETTINGS", next().getAction());
	}
}
