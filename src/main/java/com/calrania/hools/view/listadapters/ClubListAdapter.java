/*
 * Builds the club list rows, with a one-row placeholder layout standing in for a list that would
 * otherwise be empty. A real club row shows the club's name, fan count, district count, ranking,
 * flag colours, avatar and the pact icon from the logged-in user's club. Its two buttons and the
 * row itself load the club into the static Club.activeClub and navigate to club info, club members
 * or the club screen. notifyDataSetChanged keeps the placeholder in sync with the list's contents,
 * and ClubJoinListAdapter reuses getView, then rebinds the buttons.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.Pakt;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.Club;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.extensions.Flag;

import java.util.ArrayList;
import java.util.Iterator;

public class ClubListAdapter extends ArrayAdapter<Clubs> {
        private final HoolActivity context;
        private final ArrayList<Clubs> values;

    public ClubListAdapter(HoolActivity context, ArrayList<Clubs> values) {
                super(context, R.layout.elem_club_new, values);
                this.context = context;
                this.values = values;
        }

        @Override
        public View getView(final int position,final View convertView, ViewGroup parent) {
                // 1. Create inflater
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView;
                // Dummy rows always get a freshly inflated placeholder and never reuse
                // convertView, since the recycled view could be a club row.
                if(values.get(position).isDummy()){
                    rowView=inflater.inflate(R.layout.elem_dummy, parent, false);
                }else{
                    // 2. Get rowView from inflater

                    if (convertView == null) {
                        rowView = inflater.inflate(R.layout.elem_club_new, parent, false);
                    } else {
                        rowView = convertView;
                    }
                    // 3. Get  views from the rowView
                    TextView ClubName = (TextView) rowView.findViewById(R.id.elemClubName);
                    // A recycled view without elemClubName is the dummy layout, so a fresh club
                    // row is inflated in its place.
                    if (ClubName == null) {
                        rowView = inflater.inflate(R.layout.elem_club_new, parent, false);
                        ClubName = (TextView) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.elemClubName);
                    }
                    TextView ClubFans = (TextView) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.ClubListFansV);
                    TextView ClubDistricts = (TextView) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.ClubListDistV);
                    TextView ClubRank = (TextView) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.ClubListRankV);

                    TextView ClubFansT = (TextView) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.ClubListFansT);
                    TextView ClubDistrictsT = (TextView) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.ClubListDistT);
                    TextView ClubRankT = (TextView) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.ClubListRankT);


                    ClubFansT.setText(R.string.fans);
                    ClubDistrictsT.setText(R.string.districts);
                    ClubRankT.setText(R.string.ranking);

                    ClubName.setText(values.get(position).getName());
                    ClubFans.setText(Integer.toString(values.get(position).getFan_count()));
                    ClubDistricts.setText(Integer.toString(values.get(position).getDistrict_count()));
                    ClubRank.setText(Integer.toString(values.get(position).getPosition()));

                    Flag clubFlag = (Flag) rowView.findViewById(R.id.elemClubFlag);
                    clubFlag.setFlag(values.get(position).getColor1(), values.get(position).getColor2(), values.get(position).getColor3());
                    Bitmap ico;
                    ImageView logo = (ImageView) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.clubElemAvatar);
                    // A default_avatar of 0 loads the shared "default" avatar; any other value
                    // loads the avatar by club code.
                    if(values.get(position).getDefault_avatar()==0) {
                        ico = AvatarFactory.getClubAvatar("default", logo);
                    }else{
                        ico = AvatarFactory.getClubAvatar(values.get(position).getCode(), logo);
                    }

                    logo.setImageBitmap(ico);


                    LinearLayout ranking=(LinearLayout) rowView.findViewById(R.id.elemClubInfo).findViewById(R.id.clubElemRanking);

                    // A ranking position of 0 or less hides the whole ranking block, and any
                    // positive position shows it.
                    if(values.get(position).getPosition()<=0){
                        ranking.setVisibility(View.GONE);
                    }else{
                        ranking.setVisibility(View.VISIBLE);
                    }

                    Button infobutton = (Button) rowView.findViewById(R.id.elemClubbutton2);
                    infobutton.setText(R.string.check_info);
                    infobutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each button creates a new Clubs object and loads it by name, so the
                            // target screen sees this row's club, not the one opened last.
                            Club.activeClub = new Clubs();
                            Club.activeClub.loadClub(values.get(position).getName());
                            Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.CLUB_INFO, context, true);
                        }
                    });
                    Button membersbutton = (Button) rowView.findViewById(R.id.elemClubButton1);
                    membersbutton.setText(R.string.check_members);
                    membersbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Club.activeClub = new Clubs();
                            Club.activeClub.loadClub(values.get(position).getName());
                            Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.CLUB_MEMBERS, context, true);
                        }
                    });

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Club.activeClub=new Clubs();
                            Club.activeClub.loadClub(values.get(position).getName());
                            // firstPage is reset to 1 so the club screen opens on its first page;
                            // REORDER_TO_FRONT reuses a running club activity instead of starting
                            // a second one.
                            Club.firstPage=1;

                                context.startActivity(IntentFactory.buildIntent("com.calrania.hools.view.CLUB",context).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

                        }
                    });
                    // The pact is looked up by club name in the logged-in user's club. Type 0
                    // shows the peace icon and any other type shows war; with no pact, the icon
                    // is hidden.
                    Pakt p=User.getLoggedUser().getMyClub().getPacts().getPact(values.get(position).getName());
                    if(p!=null){
                        ImageView diplomacy=(ImageView)rowView.findViewById(R.id.clubDiplomacy);
                        diplomacy.setVisibility(View.VISIBLE);
                        if(p.getType()==0){
                            diplomacy.setImageResource(R.drawable.peace);
                        }else{
                            diplomacy.setImageResource(R.drawable.war);
                        }
                    }else{
                        rowView.findViewById(R.id.clubDiplomacy).setVisibility(View.GONE);
                    }
                }
                return rowView;
        }

    /**
     * On a non-empty list, at most one dummy entry is removed per call, the first one found, unless
     * it is the only entry. On an empty list, one dummy is added.
     */
    @Override
    public void notifyDataSetChanged() {
        // values is the same list that was handed to ArrayAdapter, so adding or removing here
        // changes what the adapter shows.
        if(values.size()!=0) {

            Iterator it = values.iterator();
            Clubs cl = null;
            while (it.hasNext()) {
                cl = (Clubs) it.next();
                if(cl.isDummy()){
                    break;
                }
            }
            // If the loop finds no dummy, cl is the last element and is not a dummy, so nothing is
            // removed. For example, [dummy, A] becomes [A], while [dummy] stays as it is.
            if(cl.isDummy() && values.size()>1){
                values.remove(cl);
            }
        }
        else{
            Clubs dum = new Clubs();
            dum.setDummy(true);

            values.add(dum);
        }
        super.notifyDataSetChanged();
    }
}
