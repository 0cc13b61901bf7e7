/*
 * Builds message rows and keeps the list from being shown empty. notifyDataSetChanged adds a dummy
 * message to an empty list and removes one dummy once another entry exists; getView gives a dummy
 * the elem_dummy layout and fills real messages into an elem_mes row. A real row shows the
 * subject, text, sender, a date and time cut from the post date, and an icon chosen by type. It
 * also has profile, message and attack buttons that act on the nick Wall.interpetNick finds in the
 * text. Type 2 messages also get a map button that focuses the map on coordinates read from the
 * message's last word.
 */
package com.calrania.hools.view.listadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.Message;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.DuelFight;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.HoolMap;
import com.calrania.hools.view.PopupFactory;
import com.calrania.solen.Extra;
import com.calrania.solen.Extras;
import com.calrania.solen.Navigation;

import java.util.ArrayList;

public class MessagesListAdapter extends ArrayAdapter<Message> {

	private final HoolActivity context;
	private final ArrayList<Message> values;

	public MessagesListAdapter(HoolActivity context, ArrayList<Message> values) {
		super(context, R.layout.elem_mes, values);
		this.context =  context;
		this.values = values;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View rowView; 
		if (values.get(position).isDummy()) {
			rowView= inflater.inflate(R.layout.elem_dummy, parent, false);
		} else {
			if(convertView==null)
			{
				rowView= inflater.inflate(R.layout.elem_mes, parent, false);
			}
			else
				rowView=convertView;
			// A recycled view may have come from the dummy layout, which has no EMTextView2. A
			// null result therefore means a fresh elem_mes row is inflated.
			TextView mess = (TextView) rowView.findViewById(R.id.EMTextView2);
			if(mess==null){
				rowView= inflater.inflate(R.layout.elem_mes, parent, false);
				mess = (TextView) rowView.findViewById(R.id.EMTextView2);
			}
			TextView subj = (TextView) rowView.findViewById(R.id.EMTextView4);
			TextView date = (TextView) rowView.findViewById(R.id.EMTextView3);
			TextView time = (TextView) rowView.findViewById(R.id.EMTextView5);
			TextView from = (TextView) rowView.findViewById(R.id.EMTextView7);

			subj.setText(values.get(position).getSubject());
			mess.setText(values.get(position).getMess());
			// A post date of 16 or more characters is cut by position: characters 0 to 9 become
			// the date and 11 to 15 the time, and character 10 is skipped. A shorter string shows
			// a dash in both fields.
			if(values.get(position).getPostdate().length()>=16){
				date.setText(values.get(position).getPostdate().substring(0, 10));
				time.setText(values.get(position).getPostdate().substring(11, 16));
			}
			else{
				date.setText("-");
				time.setText("-");
			}
			from.setText(values.get(position).getSender());

			ImageView logo = (ImageView) rowView.findViewById(R.id.messageIcon);
			// The types are checked one after another. A type matching none of them keeps the icon
			// the row already has.
			if(values.get(position).getType() == 1)
			{
				logo.setImageResource(R.drawable.eye_icon);
			}
			if(values.get(position).getType() == 2)
			{
				logo.setImageResource(R.drawable.icon_menu_hood_bw);
			}
			if(values.get(position).getType() == 4)
			{
				logo.setImageResource(R.drawable.unkle);
			}
			if(values.get(position).getType() == 5)
			{
				logo.setImageResource(R.drawable.icon_menu_match);
			}
			if(values.get(position).getType() >= 10 && values.get(position).getType() <= 12)
			{
				logo.setImageResource(R.drawable.icon_menu_duel_bw);
			}
			if(values.get(position).getType() == 20)
			{
				logo.setImageResource(R.drawable.icon_menu_profil_inv);
			}
			if(values.get(position).getType() == 100)
			{
				logo.setImageResource(R.drawable.icon_menu_mes_club);
			}
			if(values.get(position).getType() == 200)
			{
				logo.setImageResource(R.drawable.icon_menu_mes_shout);
			}
			if(values.get(position).getType() == 300)
			{
				logo.setImageResource(R.drawable.icon_menu_mes_priv);
			}
			final Button infobut = (Button) rowView.findViewById(R.id.eMbutton2);
			// Each listener reads values at the captured position when it is clicked, so it sees
			// the list as it is then, not as it was when the row was built.
			infobut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// An empty nick means no player was found in the text, and the click does
					// nothing.
					if (!Wall.interpetNick(values.get(position).getMess()).equals("")){
						context.loading.setVisibility(View.VISIBLE);
						Duels.setFrajer(Wall.interpetNick(values.get(position).getMess()));
						context.startActivity(IntentFactory.buildIntent("com.calrania.hools.view.DUEL_PROFILE",context));
					}
				}
			});

			final Button messbut = (Button) rowView.findViewById(R.id.eMButton4);
			messbut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!Wall.interpetNick(values.get(position).getMess()).equals("")){
						PopupFactory.getSendMessage(context, Wall.interpetNick(values.get(position).getMess())).show();
					}
				}
			});

			final Button attackbut = (Button) rowView.findViewById(R.id.eMbutton1);

			// Attack is disabled while the logged user's hp is below zero.
			if (User.getLoggedUser().getHp()<0)
				attackbut.setEnabled(false);
			attackbut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!Wall.interpetNick(values.get(position).getMess()).equals("")){
						context.loading.setVisibility(View.VISIBLE);
						Duels.setFrajer(Wall.interpetNick(values.get(position).getMess()));
						DuelFight.openPropperFight(context);
					}
				}
			});

			if(values.get(position).getType() == 2)
			{
				// the last word of the message holds the coordinates as x:y:sid
				String[] cords = values.get(position).getMess().split(" ")[
				                                                           values.get(position).getMess().split(" ").length-1].split(":");
				if(cords.length == 0){
				}
				else{
					int x = 0;
					int y = 0;
					int sid =0;

					try{	
						// A message ending in "12:7:30" gives x 12, y 7 and sid 30. A non-numeric
						// part switches x and y to fixed map points and takes sid from the second
						// part. Any other failure, such as fewer than three parts, is swallowed;
						// values already parsed are kept and the rest stay 0.
						try{
							x = Integer.parseInt(cords[0]);
							y = Integer.parseInt(cords[1]);
							sid = Integer.parseInt(cords[2]);
						}catch (NumberFormatException e) {
							x = Mapa.getXOfPoint(18.577165603637695);
							y = Mapa.getYOfPoint(-33.961727142333984);
							sid = Integer.parseInt(cords[1]);
						}
					}catch (Exception e) {
					}

					LinearLayout butLL = (LinearLayout)  rowView.findViewById(R.id.eMesLLButtony);
					// The weight sum is set to 12 while the map button is shown. The else branch
					// sets it to -1, and a weight sum that is not positive makes LinearLayout add
					// up its children's weights instead.
					butLL.setWeightSum(12);
					Button goToMap = (Button) rowView.findViewById(R.id.eMbutton3);
					goToMap.setText(R.string.map);
					// x, y and sid are reassigned above, so they cannot be captured by the
					// anonymous class. setThem copies them into the listener's own fields and
					// returns the listener, so it can be passed straight to setOnClickListener.
					goToMap.setOnClickListener(new View.OnClickListener() {
						int x=0;
						int y=0;
						int sid=0;
						View.OnClickListener setThem(int x,int y,int sid){
							this.x=x;
							this.y=y;
							this.sid=sid;
							return this;
						}

						@Override
						public void onClick(View v) {
							// Longitude moves by ((sid-1) mod 16) steps and latitude by -(sid/16)
							// steps with integer division. For sid 18 that adds 1 longitude step
							// and subtracts 1 latitude step.
							Mapa.setFocPoint((float) Mapa.getLongitudeOfPoint(x)+(((sid-1)%16)*0.010416667f), (float) Mapa.getLatitudeOfPoint(y)+((-sid/16)*0.0052083335f));
							HoolMap.setMojadzielnia(Mapa.getDzielnia(x, y,sid));


							// The focus point and the district are both set before the jump with
							// the extra focus=1.
							Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS, context,true, 1,new Extras(new Extra("focus",1)));
						}
					}.setThem(x, y, sid));
					goToMap.setVisibility(View.VISIBLE);
				}

			}else{
				// a recycled row drops the map button and its weight sum
				((LinearLayout) rowView.findViewById(R.id.eMesLLButtony)).setWeightSum(-1);
				rowView.findViewById(R.id.eMbutton3).setVisibility(View.GONE);
			}

			// The three player buttons are hidden when no nick is found or when the nick is the
			// logged user's own, and shown otherwise, which also brings them back on a recycled
			// row.
			if(Wall.interpetNick(values.get(position).getMess()).equals("") || Wall.interpetNick(values.get(position).getMess()).equals(User.getLoggedUser().getNick())){
				infobut.setVisibility(View.GONE);
				attackbut.setVisibility(View.GONE);
				messbut.setVisibility(View.GONE);
			}else{
				infobut.setVisibility(View.VISIBLE);
				attackbut.setVisibility(View.VISIBLE);
				messbut.setVisibility(View.VISIBLE);
			}
		}
		return rowView;
	}
	@Override
	public void notifyDataSetChanged(){
		// At most one dummy is removed per call, and only while another entry exists. The loop
		// stops right after removing because the list cannot change during iteration. An empty
		// list gets a single dummy.
		if(values.size()!=0){
			for (Message u:values) {
				if(u.isDummy() && values.size()>1){
					values.remove(u);
					break;
				}
			}
		}else{
			Message t= new Message("","",0);
			t.setDummy(true);
			values.add(t);
		}

		super.notifyDataSetChanged();
	}
}
