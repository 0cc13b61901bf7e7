/*
 * Turns the club list rows into join rows. Rows come from ClubListAdapter and are changed only
 * when the club is not a dummy placeholder. The row's own click is replaced with a listener that
 * does nothing, the info button opens the club info place in join mode, and the second button
 * tries to join the club. On a successful join the activity refreshes; on a failure a popup shows
 * the server's message.
 */
package com.calrania.hools.view.listadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.view.Club;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.PopupFactory;
import com.calrania.solen.Extra;
import com.calrania.solen.Extras;
import com.calrania.solen.Navigation;

import java.util.ArrayList;

public class ClubJoinListAdapter  extends ClubListAdapter {
    private final HoolActivity context;
    private final ArrayList<Clubs> values;

    public ClubJoinListAdapter(HoolActivity context, ArrayList<Clubs> values) {
        super(context, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(final int position,final View convertView, ViewGroup parent) {

        View rowView = super.getView(position, convertView, parent);
        // Dummy placeholder rows come back from the parent as a plain layout with none of these
        // buttons, so they are returned untouched.
        if(!values.get(position).isDummy()) {
            // Replaces the parent's listener that opens the club screen, so tapping the row body
            // does nothing here.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


            Button infobutton = (Button) rowView.findViewById(R.id.elemClubbutton2);
            infobutton.setText(R.string.check_info);
            infobutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Club.activeClub is static and is read by the club screen, so it must be
                    // loaded before the jump.
                    Club.activeClub = new Clubs();
                    Club.activeClub.loadClub(values.get(position).getName());
                    // Registers or updates the CLUB_INFO navigation place before the jump, then
                    // passes the extra forJoin=1 so the target knows it was opened from the join
                    // list.
                    Navigation.Place.getPlace(1, "com.calrania.hools.view.CLUB", false
                            , R.drawable.icon_menu_profile_info_bw
                            , R.drawable.icon_menu_profile_info
                            , HoolActivityWithMenu.HoolPlacesIDs.CLUB_INFO
                            , ClubJoinListAdapter.this.getContext().getString(R.string.info)).setAgresiveVisibility(false);
                    Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.CLUB_INFO, context, true, 1, new Extras(new Extra("forJoin", 1)));
                }
            });

            Button join = (Button) rowView.findViewById(R.id.elemClubButton1);
            join.setText(R.string.join_to_club);
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONHolder ret = values.get(position).pickClub();
                    // Status "S" means success and triggers context.update(); any other status
                    // shows the "communication" text under the pick-a-club title.
                    if (ret.getString("status").equals("S")) {
                        context.update();
                    } else {
                        PopupFactory.getSimple(context
                                , ClubJoinListAdapter.this.getContext().getString(R.string.pick_a_club)
                                , ret.getString("communication")
                                , 1
                        ).show();
                    }
                }
            });
        }
        return rowView;

    }
}
