/*
 * Fills chat rows, each showing the sender as nick and club followed by the message, split over
 * two lines when it is long. A recycled row view is reused when one is given; otherwise a new one
 * is inflated. Tapping a row stores the sender in Duels and opens the duel profile, except in
 * tutorial mode or when the sender is the logged-in user.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.Message;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.HoolActivity;

import java.util.ArrayList;

public class ChatListAdapter extends ArrayAdapter<Message> {
        private final HoolActivity context;
        private final ArrayList<Message> values;

    public ChatListAdapter(HoolActivity context, ArrayList<Message> values) {
                super(context, R.layout.elem_mes, values);
                this.context = context;
                this.values = values;
        }

        @Override
        public View getView(final int position,final View convertView, ViewGroup parent) {
                // 1. Create inflater
                View rowView;
                // A recycled row gets its text and click listener fully rewritten below, so no
                // content from the previous position remains.
                if(convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // 2. Get rowView from inflater
                    rowView = inflater.inflate(R.layout.elem_chat, parent, false);
                }else{
                    rowView=convertView;
                }
                // 3. Get  views from the rowView
                TextView mess1 = (TextView) rowView.findViewById(R.id.elemChatLine1);
                TextView mess2 = (TextView) rowView.findViewById(R.id.elemChatLine2);
                TextView sender = (TextView) rowView.findViewById(R.id.elemChatNick);


                // Produces e.g. "Nick (Club): " from the message's sender and sender club.
                sender.setText(values.get(position).getSender()+" ("+values.get(position).getSenderClub()+"): ");
                // The first 30 characters go on line one and the rest on line two: a 45-character
                // message gives 30 and 15. A message of exactly 30 characters still shows line
                // two, holding an empty string.
                if(values.get(position).getMess().length()>=30){
                    mess1.setText(values.get(position).getMess().substring(0,30));
                    mess2.setText(values.get(position).getMess().substring(30));
                    mess2.setVisibility(View.VISIBLE);
                }else{
                    mess1.setText(values.get(position).getMess());
                    mess2.setVisibility(View.GONE);
                }

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // Both conditions must hold: no duel navigation during the tutorial and no
                    // dueling oneself. CLEAR_TOP brings an existing duel profile activity to the
                    // top rather than stacking another copy.
                    if(context.isTutorial()==false && !values.get(position).getSender().equals(User.getLoggedUser().getNick())) {
                        Duels.setFrajer(values.get(position).getSender());

                            context.startActivity(IntentFactory.buildIntent("com.calrania.hools.view.DUEL_PROFILE", context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                    }
                });

                return rowView;
        }
}
