/*
 * Fills each player row built by PlayerListAdapter with a club logo, club name, level, an online
 * marker and a peace or war icon, and wires the row's action buttons. getView first lets the
 * superclass build or recycle the row. Then, for a User that is not a dummy, it overwrites the
 * extra widgets. The click handlers read values.get(position) only when tapped, and each call
 * replaces them, so a recycled row acts on its current player. The profile and duel actions both
 * store the chosen nick in Duels before leaving the list.
 */
package com.calrania.hools.view.listadapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.Pakt;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.DuelFight;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.PopupFactory;
import com.calrania.hools.view.extras.ButtonFlyInAnimator;
import com.calrania.solen.Logger;

import java.util.ArrayList;

/**
 * Adapter for User objects.
 * Shows players in a list <br>
 * Extension of PlayerListAdapter that shows club, level, login state and club diplomacy of each player.
 * <br> Allows to send message, duel, view profile of a user
 */
public class PlayerMainListAdapter extends PlayerListAdapter
{

	/**
	 * Typed as HoolActivity so the click handlers can show its loading view and start activities
	 * from it.
	 */
	HoolActivity context;
	
	public PlayerMainListAdapter(HoolActivity context, ArrayList<User> values) {
		super(context, R.layout.elem_player_new, values);
		this.context = context;
		this.values = values;
	}
	
	 @Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 // The superclass inflates or recycles the row; this method only fills the widgets that
		 // elem_player_new adds.
		 View rowView = super.getView(position, convertView, parent);
		 
		 // Dummy entries keep only what the superclass set and get no club, level, marker or
		 // buttons.
		 if(!values.get(position).isDummy())
		 {

			  
			  ImageView logo = (ImageView) rowView.findViewById(R.id.ElemMainAvatar);
			  String clubCode = values.get(position).getMyClub().getCode();
			  Logger.putLocError(clubCode);
			  logo.setImageBitmap(AvatarFactory.getClubAvatar(clubCode, logo));
	      
	      	  
	      	  TextView frajerClub = (TextView) rowView.findViewById(R.id.ElemPlayerClubV);
	      	  TextView frajerLvl = (TextView) rowView.findViewById(R.id.ElemPlayerLevV);
	      	  TextView frajerClubT = (TextView) rowView.findViewById(R.id.ElemPlayerClubT);
	      	  TextView frajerLvlT = (TextView) rowView.findViewById(R.id.ElemPlayerLevT);
	      	  // The labels are set together with the values on every call, since a recycled row
	      	  // may come from any position.
	      	  frajerClubT.setText(R.string.club);
	      	  frajerLvlT.setText(R.string.level);
	      	  frajerClub.setText(values.get(position).getMyClub().getName());
	      	  frajerLvl.setText(Integer.toString(values.get(position).getLevel()));
	      	  
	      	  
	      	  ImageView loginBall = (ImageView) rowView.findViewById(R.id.loginBall);
	      	  // The dot is green when the nick is in the logged-in players list and red otherwise.
	      	  // One of the two is always set, so a recycled row never keeps an old state.
	      	  if (PlayersList.getLoggedIn().hasFrajer(values.get(position).getNick())) 
	      	  {
	      	  		loginBall.setImageResource(R.drawable.active_green);
	      	  }
	      	  else
	      	  {
	      	  		loginBall.setImageResource(R.drawable.active_red);
	      	  }
	      	  
	      	  
	      	  final Button actions = (Button) rowView.findViewById(R.id.ePActBut);
	      	  // When the layout has no actions button, none of the three buttons get listeners and
	      	  // their visibility is left unchanged.
	      	  if(actions != null)
	      	  {
		      	  final Button messageButton = (Button) rowView.findViewById(R.id.elemPlayClubbutton);
		      	  final Button duelButton = (Button) rowView.findViewById(R.id.elemPlayAttackbutton);
		      	  final Button profileButton = (Button) rowView.findViewById(R.id.elemPlayInfobutton);
		      	  final View butony = rowView.findViewById(R.id.ElemPlayButtons);
		      	  
	
		      	  actions.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A new animator is built on each tap from the trigger button, the button
						// container and the three buttons it brings in.
						ButtonFlyInAnimator flyin = new ButtonFlyInAnimator(actions, butony, messageButton, duelButton, profileButton);
						flyin.animate((Activity) v.getContext());
					}
				   });
		      	  
		      	  // messageButton opens the send-message popup, so it is hidden for the player named
		      	  // "admin" and shown again for others on a recycled row.
		      	  if(values.get(position).getNick().equals("admin"))
		      	  {
		      	        messageButton.setVisibility(View.GONE);
		      	  }
		      	  else
		      	        messageButton.setVisibility(View.VISIBLE);
		      	  profileButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The loading view is shown first, and the chosen nick is stored in Duels
						// before the profile activity starts.
						context.loading.setVisibility(View.VISIBLE);
						Duels.setFrajer(values.get(position).getNick());
		        	  	context.startActivity(IntentFactory.buildIntent("com.calrania.hools.view.DUEL_PROFILE",context));
					}
				});
		      	  
		      	  // duelButton starts a duel, so it is hidden for "admin" as well.
		      	  if(values.get(position).getNick().equals("admin"))
		      	  {
		      	        duelButton.setVisibility(View.GONE);
		      	  }
		      	  else
		      	        duelButton.setVisibility(View.VISIBLE);
		      	  duelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						context.loading.setVisibility(View.VISIBLE);
						// Same order as the profile action: the target nick goes into Duels, then
						// DuelFight.openPropperFight opens the fight.
						Duels.setFrajer(values.get(position).getNick());
						DuelFight.openPropperFight(context);
					}
				   });
		        
		        messageButton.setOnClickListener(new View.OnClickListener() {
		      	  @Override
				  public void onClick(View v) {
		      		  
		    	  		PopupFactory.getSendMessage(context, values.get(position).getNick()).show();
		      	  }
				});
	      	  }
		    	// Looks up a pact between the logged user's club and this row's club by club name;
		    	// null means there is no pact.
		    	Pakt p = User.getLoggedUser().getMyClub().getPacts().getPact(values.get(position).getClub_name());
		    	ImageView diplomacy = (ImageView)rowView.findViewById(R.id.clubDiplomacy);
		    	if(p!=null)
		    	{
		    		diplomacy.setVisibility(View.VISIBLE);
		    		// Type 0 shows the peace icon and any other type shows the war icon.
		    		if(p.getType() == 0)
		    		{
		    			diplomacy.setImageResource(R.drawable.peace);
		    		}
		    		else
		    		{
		    			diplomacy.setImageResource(R.drawable.war);
		    		}
		    	}
		    	else
		    	{
		    		// The icon is hidden explicitly, so a recycled row from a club with a pact
		    		// does not keep that club's icon.
		    		diplomacy.setVisibility(View.GONE);
		    	}
	        	  
		 }
		
	    return rowView;
	  }
  
}
