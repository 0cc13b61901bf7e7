/*
 * Checks that the static Game.gameType switch makes the app build each variant's own screens and
 * data classes, and fall back to the hools ones where a variant has none. as() starts the game for
 * a variant, logs in, reaches a place through the More hub and starts the activity that navigation
 * asked for. The tests then check that activity's class and which of its views show. backToHools
 * resets gameType after each test because the field is static, and without the reset every later
 * test would run as the last variant.
 */
package com.calrania.hools;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrania.hools.model.BoxOfDzielnia;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.skeldybstories.view.Stories;
import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VariantJobsTest extends AppTest {
	@After
	public void backToHools() {
		Game.gameType = Games.Hools;
	}

	/** Starts the game as the variant's build would and opens a place from the More hub. */
	static <T extends SolenActivity> T as(Games g, HoolPlacesIDs to) {
		Game.gameType = g;
		Game.initialize(RuntimeEnvironment.getApplication());
		User.login("test@example.com", "test");
		SolenActivity from = start(new Intent("com.calrania.hools.view.MORE"));
		Navigation.jump(HoolPlacesIDs.MORE, from, false);
		Navigation.jump(to, from, true);
		// T is taken on the caller's word, so a screen of another class fails with
		// ClassCastException in the test, not here.
		T t = start(next());
		t.onWindowFocusChanged(true);
		return t;
	}

	@Test
	public void skeldybProfileAndBoxes() {
		SolenActivity p = as(Games.Skeldyb, HoolPlacesIDs.PROFIL_ADVANCMENT);
		assertEquals(com.calrania.skeldyb.view.Profil.class, p.getClass());
		assertEquals(View.GONE, p.findViewById(R.id.pAdvExpPB).getVisibility());
		BoxOfDzielnia b = BoxOfDzielnia.loadFullBox(1, 1, true, false, null);
		assertEquals(com.calrania.skeldyb.model.BoxOfDzielnia.class, b.getClass());
	}

	@Test
	public void storyGame() {
		Stories s = as(Games.SkeldybStories, HoolPlacesIDs.STORIES_GAME);
		assertEquals(View.GONE, s.findViewById(R.id.storiesMap).getVisibility());
		TextView title = (TextView) s.findViewById(R.id.storyLay).findViewById(R.id.title);
		assertEquals("dom Janusza", title.getText().toString());
		ViewGroup ways = (ViewGroup) s.findViewById(R.id.directions);
		assertEquals(4, ways.getChildCount());
		// Clicks the view with id 1 inside the first direction row. The story moves on, so the
		// same title view now shows the new place and only two ways remain.
		ways.getChildAt(0).findViewById(1).performClick();
		assertEquals("las wilkow lesnych", title.getText().toString());
		assertEquals(2, ways.getChildCount());
	}

	@Test
	public void storyMap() throws Exception {
		Stories s = as(Games.SkeldybStories, HoolPlacesIDs.STORIES_MAP);
		assertEquals(View.VISIBLE, s.findViewById(R.id.storiesMap).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.storieLayout).getVisibility());
		BoxOfDzielnia b = BoxOfDzielnia.loadFullBox(1, 1, true, false, null);
		assertEquals(com.calrania.skeldybstories.model.BoxOfDzielnia.class, b.getClass());
		assertEquals("getFabula", b.loadFullBoxRequest(1, 1).getString("order"));
	}

	@Test
	public void intentFactoryTakesTheVariantScreenOnlyWhereOneExists() {
		Context c = RuntimeEnvironment.getApplication();
		// Each row is a variant, a screen and the expected package. For example, Skeldyb with MORE
		// expects com.calrania.hools.view.MORE, since that variant has no MORE screen of its own,
		// while Skeldyb with PROFIL3 gives com.calrania.skeldyb.view.PROFIL3.
		String[][] cases = {{"Hools", "PROFIL3", "hools"}, {"Skeldyb", "PROFIL3", "skeldyb"}, {"Skeldyb", "MORE", "hools"},
				{"SkeldybStories", "STORIES", "skeldybstories"}, {"SkeldybStories", "PROFIL3", "hools"}};
		for (String[] k : cases) {
			Game.gameType = Games.valueOf(k[0]);
			assertEquals("com.calrania." + k[2] + ".view." + k[1],
					IntentFactory.buildIntent("com.calrania.hools.view." + k[1], c).getAction());
		}
	}
}
