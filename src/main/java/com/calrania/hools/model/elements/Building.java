/*
 * Parses a building record from a JSON object into plain fields and formats them in toString.
 */
package com.calrania.hools.model.elements;

import org.json.JSONException;
import org.json.JSONObject;

public class Building{
	public static Building loadBuilding(JSONObject o) {
		Building out=new Building();
		// getInt and getString throw on a missing or wrong-typed key. The catch then returns the
		// object with the fields read so far and defaults (0 or null) for the rest, so a missing
		// "type" leaves type, bonus, name and description unset.
		try {
			out.id_buliding=o.getInt("id_buliding");
			out.modyfikator=o.getInt("modyfikator");
			out.builder_id=o.getInt("builder_id");
			out.type=o.getInt("type");
			out.bonus=o.getInt("bonus");
			out.name=o.getString("name");
			out.description=o.getString("description");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out;
	}
	int id_buliding;
	int modyfikator;
	int builder_id;
	int type;
	int bonus;
	String name;
	String description;
	@Override
	public String toString() {
		return "Building [, id_buliding=" + id_buliding + ", modyfikator="
				+ modyfikator + ", builder_id=" + builder_id + ", type=" + type
				+ ", bonus=" + bonus + ", name=" + name + ", description="
				+ description + "]";
	}
}
