/*
 * A lazily created singleton holding the story world. It keeps the places parsed from an embedded
 * JSON list, the current place, and the Stories screen to refresh. Moving with gotoKraina replaces
 * the current place and calls the screen's update, which redraws from getActivePlace. So
 * setContext must run before any move, as Stories.onCreate does, or gotoKraina throws
 * NullPointerException.
 */
package com.calrania.skeldybstories.model;

import com.calrania.skeldybstories.view.Stories;

import org.json.JSONArray;
import org.json.JSONException;

public class Januszolandia {

	private Stories context;
	private Place activePlace;
	private Places kraina = new Places();
	/**
	 * Created on the first gi call and shared by every caller after that.
	 */
	private static Januszolandia instance;

	private Januszolandia(){
		try {
			// Each connections field is a comma-separated list of place ids. Place 5 links to 1
			// through 4, and each of 1 through 4 links to 5; places 1, 2 and 3 also link to the
			// next id.
			JSONArray a = new JSONArray("[\n" +
					"  {\n" +
					"    \"id\":0,\n" +
					"    \"name\":\"dummy\",\n" +
					"    \"short_description\":\"\",\n" +
					"    \"description\":\"\",\n" +
					"    \"image\":\"\",\n" +
					"    \"connections\":\"a\",\n" +
					"    \"items\":\"a\",\n" +
					"    \"items_needed\":\"a\",\n" +
					"    \"monsters\":\"a\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"id\":1,\n" +
					"    \"name\":\"las wilkow lesnych\",\n" +
					"    \"short_description\":\"w tym mrocznym lesie az sie roi od wilkow lesnych na pewno jakiegos upolujemy\",\n" +
					"    \"description\":\"wkroczyles do lasu\",\n" +
					"    \"image\":\"\",\n" +
					"    \"connections\":\"2,5\",\n" +
					"    \"items\":\"\",\n" +
					"    \"items_needed\":\"\",\n" +
					"    \"monsters\":\"\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"id\":2,\n" +
					"    \"name\":\"step wilkow stepowych\",\n" +
					"    \"short_description\":\"na tym bezkresnym stepie az sie roi od wilkow stepowych na pewno jakiegos upolujemy\",\n" +
					"    \"description\":\"wkroczyles na step\",\n" +
					"    \"image\":\"\",\n" +
					"    \"connections\":\"3,5\",\n" +
					"    \"items\":\"\",\n" +
					"    \"items_needed\":\"\",\n" +
					"    \"monsters\":\"\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"id\":3,\n" +
					"    \"name\":\"jaskinia wilkow jaskiniowych\",\n" +
					"    \"short_description\":\"w tej mrocznej jaskini az sie roi od wilkow jaskiniowych na pewno jakiegos upolujemy\",\n" +
					"    \"description\":\"wkroczyles do jaskini, jaja poca ci sie ze strachu\",\n" +
					"    \"image\":\"\",\n" +
					"    \"connections\":\"4,5\",\n" +
					"    \"items\":\"\",\n" +
					"    \"items_needed\":\"\",\n" +
					"    \"monsters\":\"\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"id\":4,\n" +
					"    \"name\":\"miasto wilkow miejskich\",\n" +
					"    \"short_description\":\"w tym mrocznym miescie az sie roi od wilkow miejskich na pewno jakiegos upolujemy\",\n" +
					"    \"description\":\"widzisz miasto wilkow, no bo kurwa czemu nie!\",\n" +
					"    \"image\":\"\",\n" +
					"    \"connections\":\"5\",\n" +
					"    \"items\":\"\",\n" +
					"    \"items_needed\":\"\",\n" +
					"    \"monsters\":\"\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"id\":5,\n" +
					"    \"name\":\"dom Janusza\",\n" +
					"    \"short_description\":\"W tym domu mieszka Janusz, czyli ty.\",\n" +
					"    \"description\":\"normalny januszowy kwadrat. Buc – miejscowość i gmina we Francji, w regionie Île-de-France, w departamencie Yvelines.\n" +
					"\n" +
					"Według danych na rok 1990 gminę zamieszkiwało 5434 osoby, a gęstość zaludnienia wynosiła 673 osób/km² (wśród 1287 gmin regionu Île-de-France Buc plasuje się na 316. miejscu pod względem liczby ludności, natomiast pod względem powierzchni na miejscu 483.).\",\n" +
					"    \"image\":\"\",\n" +
					"    \"connections\":\"1,2,3,4\",\n" +
					"    \"items\":\"\",\n" +
					"    \"items_needed\":\"\",\n" +
					"    \"monsters\":\"\"\n" +
					"  }\n" +
					"]");
			kraina.load(a, new Place());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The story starts at place 5.
		activePlace = kraina.getPlaceById(5);
	}

	public Place getActivePlace(){
		return activePlace;
	}

	public static Januszolandia gi(){
		if(instance==null)
			instance = new Januszolandia();
		return instance;
	}

	public Places getKraina() {
		return kraina;
	}

	/**
	 * An id with no place sets activePlace to null, and the following update then works from that
	 * null place.
	 */
	public void gotoKraina(int id){
		activePlace = getKraina().getPlaceById(id);
		context.update();
	}

	public void setContext(Stories context) {
		this.context = context;
	}

	public Stories getContext() {
		return context;
	}
}
