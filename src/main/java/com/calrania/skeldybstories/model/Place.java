/*
 * One story location loaded from JSON fields. It can fill a story view: its name and description
 * go into text views. For each id in connections, a row is inflated with that place's short
 * description and a button. The button's click listener jumps to that place.
 */
package com.calrania.skeldybstories.model;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.Loadable;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

public class Place extends Loadable {
	public String name;
	public String description;
	public String code;
	public String short_description;
	public String connections;     //3,4
	public String longitude, latitude, people;
	public int id;

	@Override
	public String toString() {
		return "Place{" +
				"name='" + name + '\'' +
				", description='" + description + '\'' +
				", short_description='" + short_description + '\'' +
				", connections='" + connections + '\'' +
				", id=" + id +
				'}';
	}

	@Override
	public void fillElemView(View view){
		if (view == null) {
			Logger.putLocError("view null");
			return;
		}

        view.findViewById(R.id.storieLayout);
        view.findViewById(R.id.storieLayout).findViewById(R.id.title);
        ((TextView)view.findViewById(R.id.storieLayout).findViewById(R.id.title)).setText(name);
		((TextView)view.findViewById(R.id.storieLayout).findViewById(R.id.locationDescription)).setText(description);

		String[] direct = connections.split(",");

		LinearLayout line = (LinearLayout) view.findViewById(R.id.directions);
		View krainaView;
		// Old rows are removed first, so each call shows only the current place's exits.
		line.removeAllViews();
		// For connections "2,5" this adds two rows. Each entry must parse as an int, or
		// Integer.parseInt throws NumberFormatException.
		for( int i = 0; i < direct.length; i++){
			krainaView = LayoutInflater.from(Game.getContext()).inflate(R.layout.elem_kraina, null, false);
			Place p = Januszolandia.gi().getKraina().getPlaceById(Integer.parseInt(direct[i]));
			((TextView)krainaView.findViewById(R.id.krainaDescription)).setText(p.getShort_description());
			View b = krainaView.findViewById(R.id.krainaButton);
			// The button's view id is set to the target place id.
			b.setId(Integer.parseInt(direct[i]));
			b.setOnClickListener(new JumpingButtonClickListener(Integer.parseInt(direct[i])) );
			line.addView(krainaView);

		}
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getShort_description() {
		return short_description;
	}
}
