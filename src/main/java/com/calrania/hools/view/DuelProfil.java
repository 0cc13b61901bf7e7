/*
 * Shows an opponent's public profile, taken from Duels.getFrajer(), with a message button and an
 * attack button. onCreate sets the layout, then sets infoUser, fullView and the info container for
 * WithUserInfo. The creating hook wires the buttons and may disable the attack button with a note
 * saying why. A one-time tutorial popup is tracked in the default shared preferences.
 */
package com.calrania.hools.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.User;

public class DuelProfil extends WithUserInfo {

	@Override
	protected void creating() {
		super.creating();
		RelativeLayout frajerProfile = (RelativeLayout) findViewById(R.id.DuelProfilIncludeProfil);
		Button sendMessageButton = (Button) frajerProfile.findViewById(R.id.pInfoButton2);
		sendMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a message popup addressed to the opponent's nick from Duels.
				PopupFactory.getSendMessage(context,Duels.getFrajernick()).show();
			}
		});
        TextView addnotation = (TextView) frajerProfile.findViewById(R.id.pInfoAdnotation);
		Button attackButton = (Button) frajerProfile.findViewById(R.id.pInfoButton1);
		// Only a negative HP disables the attack here, so a user at exactly 0 HP is not blocked by
		// this check.
		if(User.getLoggedUser().getHp()<0){
			attackButton.setEnabled(false);
			addnotation.setText(R.string.attack_not_posible_you_have_to_first_heal_yourself);
			addnotation.setVisibility(View.VISIBLE);		
		}
		// The listener is attached even when the button is disabled; a disabled button gets no
		// clicks, so a fight only opens when every check passed.
		attackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DuelFight.openPropperFight(context);
				DuelProfil.this.finish();
			}
		});
		// These checks run after the HP check and overwrite its note, so the last matching reason
		// is the one shown.
		if (Duels.getFrajer().getNick().equals("Error")) {
			attackButton.setEnabled(false);
			addnotation.setText(R.string.attack_not_posible_error_with_user_info_);
			addnotation.setVisibility(View.VISIBLE);
		}else if(User.getLoggedUser().getLevel()*4/5 - Duels.getFrajer().getLevel() - 1 >0){
			attackButton.setEnabled(false);
			addnotation.setText(R.string.attack_not_posible_your_opponent_isn_t_skilled_enough_);
			addnotation.setVisibility(View.VISIBLE);
		}
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as "n/a", so the tutorial appears only once; commit writes
		// synchronously before the popup opens.
		String  tutorial = preferences.getString("tutorialDuelProfile", "n/a");
		if(tutorial.equals("n/a")){
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("tutorialDuelProfile", "done");
			edit.commit();
			PopupFactory.getSimple(this, getString(R.string.tutorial),getString(R.string._this_is_public_profile_of_your_opponent_you_can_see_his_basic), 0).show(); 
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.duel_profile);
		super.onCreate(savedInstanceState);
		infoUser = Duels.getFrajer();
		fullView  =false;
		info = (RelativeLayout) findViewById(R.id.DuelProfilIncludeProfil);
	}
}
