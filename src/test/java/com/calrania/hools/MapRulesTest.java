/*
 * Checks the map rules against fixed points: how a longitude and latitude become a grid cell and
 * an estimated district id, how a box's packed density splits it into districts, what an attack
 * costs by distance from the player, and how several attack answers merge into one. Before each
 * test, loggedIn initializes the game with the application and logs in the test account, so the
 * crime rates and the player's location come from that account.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;

import com.calrania.hools.controler.DzielniaAttackMultiRequest;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.BoxOfDzielnia;
import com.calrania.hools.model.GroupOfDzielnia;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MapRulesTest extends AppTest {
	@Before
	public void loggedIn() {
		Game.initialize(RuntimeEnvironment.getApplication());
		User.login("test@example.com", "test");
		LocListen.setLocationDialog(null);
	}

	/** A box whose eight density bytes are all c. */
	static BoxOfDzielnia box(int c) throws Exception {
		// Shifts the long left a byte eight times and ORs c in each time, so box(5) holds
		// 0x0505050505050505; a c above 255 would spill into the neighbouring bytes.
		long d = 0;
		for (int k = 0; k < 8; k++)
			d = d << 8 | c;
		return box(d);
	}

	static BoxOfDzielnia box(long d) throws Exception {
		BoxOfDzielnia b = new BoxOfDzielnia();
		// The density goes in as the long's decimal string, and the box is loaded for cell 1206,
		// 393, which gridCellsOfPoints finds for the point 21.0122, 52.2297.
		b.loadFullBox(new JSONHolder(new JSONObject().put("status", "S").put("density", "" + d)), 1206, 393);
		return b;
	}

	static int sid(BoxOfDzielnia b, int column, int row) {
		// Offsets are in quarters of szer and wys, and each point sits half a step into its column
		// and row; y is negated so that rows count downward from the box's top edge.
		return b.getSidOfPoint((column + 0.5) * BoxOfDzielnia.szer / 4, -(row + 0.5) * BoxOfDzielnia.wys / 4);
	}

	@Test
	public void gridCellsOfPoints() {
		assertEquals(1206, Mapa.getXOfPoint(21.0122));
		assertEquals(393, Mapa.getYOfPoint(52.2297));
		assertEquals(52.25, Mapa.getLatitudeOfPoint(393), 1e-9);
		assertEquals(21.0, Mapa.getLongitudeOfPoint(1206), 1e-9);
		assertEquals(10, Mapa.getEstimatedSid(19 + 9.5 / 96, 52 + 11.95 / 12));
		// south and west of zero: the cell still starts at its west and north edges
		assertEquals(3 * 16 + 11 + 1, Mapa.getEstimatedSid(-58.3816, -34.6037));
		LocListen.setPoint(-58.3816, -34.6037);
		// Once the player is placed at that point, the current district reports id 1, not the
		// estimated id above.
		assertEquals(1, Mapa.getAktDzielnia().getSid());
	}

	@Test
	public void sidsFollowTheDensityOfTheBox() throws Exception {
		// In uniform boxes a denser byte gives a different id for the same kind of step, which is
		// what the following asserts pin down.
		assertEquals(1, sid(box(5), 9, 13));
		assertEquals(133, sid(box(30), 5, 9));
		assertEquals(3 + 32, sid(box(100), 2, 3));
		assertEquals(3 + 16, sid(box(200), 2, 1));
		// only the top right quadrant (bytes 2 and 3) is sparse enough to be one district
		assertEquals(9, sid(box(0x6464050564646464L), 13, 5));
		// In the same box, a point in the left column falls in a dense quadrant and gets 1 + 64
		// instead of the single district 9.
		assertEquals(1 + 64, sid(box(0x6464050564646464L), 1, 5));
		assertEquals(14.72, box(200).getProperZoom(), 0.01);
	}

	@Test
	public void attackCostsDependOnDistanceFromThePlayer() {
		// Places the player, so getAktDzielnia returns the district the player stands in.
		LocListen.setPoint(21.0122, 52.2297);
		int crime = User.getLoggedUser().getCrime_rate(), x = Mapa.getXOfPoint(21.0122), y = Mapa.getYOfPoint(52.2297);
		int here = Mapa.getAktDzielnia().getSid(), est = Mapa.getEstimatedSid(21.0122, 52.2297);
		// mine uses the player's own id, near uses the estimated id on the same cell, and far uses
		// a cell 3 steps away in x and 2 in y.
		Dzielnia mine = Dzielnia.getEmpty(x, y, here), near = Dzielnia.getEmpty(x, y, est), far = Dzielnia.getEmpty(x + 3, y + 2, 1);
		assertEquals(50, est);
		// The energy cost rises by 10 on top of the crime rate with each step of distance: 10 for
		// the own district, 20 near, 30 far.
		assertEquals(10 + crime, mine.getEngCost());
		assertEquals(100, mine.getMoneyCost());
		assertEquals(20 + crime, near.getEngCost());
		assertEquals(0, near.getMoneyCost());
		assertEquals(0, near.getSuperMoneyCost());
		assertEquals(30 + crime, far.getEngCost());
		assertEquals(1000, far.getMoneyCost());
		assertEquals(5, far.getSuperMoneyCost());
		assertEquals(1, Dzielnia.getEmpty(x + 3, y + 1, 1).getSuperMoneyCost());
		// Three attacks already taken raise far's energy cost from 30 to 36 above the crime rate.
		far.setAttacks_taken(3);
		assertEquals(36 + crime, far.getEngCost());
		// Cell (-2, -5) with id 3 is charged with the stadium crime rate instead of the ordinary
		// one.
		assertEquals(10 + User.getLoggedUser().getStadium_crime_rate(), Dzielnia.getEmpty(-2, -5, 3).getEngCost());
		GroupOfDzielnia g = new GroupOfDzielnia(far, 1);
		g.setTimes(3);
		// A group of three repeats costs three single energy costs plus 8, and the money cost is
		// three times 1000.
		assertEquals(3 * far.getEngCost() + 2 + 6, g.getEngCost());
		assertEquals(3000, g.getMoneyCost());
	}

	@Test
	public void multiAttackAnswersAreSummed() throws Exception {
		JSONArray rs = new JSONArray().put(new JSONObject().put("status", "S").put("bounty", "20").put("respectgained", "5")
				.put("communication", "You conquered the district!")).put(new JSONObject().put("status", "F").put("error", "enough energy"));
		// The success gives bounty and respect, the failure gives its error, and the status stays
		// "S"; the lowercase key "respectgained" comes back as "respectGained".
		JSONObject a = new DzielniaAttackMultiRequest().agregateResponse(new JSONObject().put("responses", rs));
		assertEquals(20, a.getInt("bounty"));
		assertEquals(5, a.getInt("respectGained"));
		assertEquals("S", a.getString("status"));
		assertEquals("enough energy", a.getString("error"));
		assertEquals("You conquered the district!", a.getString("communication"));
	}
}
