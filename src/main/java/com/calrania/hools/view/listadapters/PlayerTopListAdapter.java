/*
 * Fills each top-list row built by PlayerListAdapter with the player's fan avatar, a smaller club
 * avatar and the level. Dummy entries keep only what the superclass set.
 */
package com.calrania.hools.view.listadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;

/**
 * Adapter for User objects.
 * Shows players in a top list <br>
 * Extension of PlayerListAdapter that displays a club icon next to the user icon and the player's level.
 */
public class PlayerTopListAdapter extends PlayerListAdapter {

	public PlayerTopListAdapter(SolenActivity context,
			ArrayList<User> values) {
		super(context, R.layout.elem_toplist, values);
		this.context = context;
		this.values = values;
	}
	 @Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 // The superclass inflates or recycles the elem_toplist row.
		 View rowView = super.getView(position, convertView, parent);
		 	
		 if(!values.get(position).isDummy())
		 {
			 
			  ImageView logo = (ImageView) rowView.findViewById(R.id.ElemMainAvatar);
			  logo.setImageBitmap(AvatarFactory.getFanAvatar(values.get(position).getCode()));
			  
			  ImageView logo2 = (ImageView) rowView.findViewById(R.id.elemSecondaryAvatar);
			  // Unlike the fan avatar call, the club avatar call also receives the target
			  // ImageView.
			  logo2.setImageBitmap(AvatarFactory.getClubAvatar(values.get(position).getMyClub().getCode(), logo2));
			  
	      
	      	  TextView points = (TextView) rowView.findViewById(R.id.topPointsValue);
	      	  // The points field shows the player's level as a plain integer.
	      	  points.setText(Integer.toString(values.get(position).getLevel()));
		 }
		 
		 return rowView;
	 }
	
}
