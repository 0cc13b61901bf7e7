/*
 * Shows the logged-in user's referral link and nick, and offers two ways to invite others: an
 * Android share chooser with a prebuilt message, and a Facebook requests dialog. The Facebook path
 * first checks the active session. If there is none, or it is not open, it opens one with the
 * permissions below and shows the dialog only once the callback reports OPENED. The complete and
 * error callbacks handed to the superclass in onCreate only write to the log.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Logger;

import java.util.ArrayList;
import java.util.List;

public class Invite extends HoolActivity {

	/**
	 * Refers to this activity, so the anonymous listeners and session callbacks can pass it where
	 * an Activity is needed.
	 */
	Activity context = this;

	 /**
	  * Permissions asked for whenever this screen opens a session. The double-brace form builds an
	  * anonymous ArrayList subclass once, when the class loads.
	  */
	 private static final List<String> PERMISSIONS = new ArrayList<String>() {{
	        add("user_friends");
	        add("public_profile");
	    }};
	    
	    /**
	     * Builds the requests dialog on whatever session is active right now. Both calls in the
	     * Facebook button listener reach it only after the session is known to be open.
	     */
	    private void inviteThem() {
	    	Bundle params = new Bundle();
	        params.putString("message", "Play Hools!");
	        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(context,
	                Session.getActiveSession(),
	                params))
	                .build();
	        requestsDialog.show();
	    
	    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the superclass's onCreate already runs with
		// the views inflated.
		super.setContentView(R.layout.invite);

		super.onCreate(savedInstanceState);

		super.setFejsOnComplete(new Runnable() {

			@Override
			public void run() {
				Logger.putLocError("jest ok");

			}
		});

		super.setFejsOnErr(new Runnable() {

			@Override
			public void run() {
				Logger.putLocError("jest do dupy");

			}
		});

		TextView link = (TextView) this.findViewById(R.id.Invite_textView4);
		// The referral code loses its first character: a code of "X12AB" yields "ref=12AB". An
		// empty code would make substring(1) throw.
		link.setText("http://game-site.example/registration?ref="
				+ User.getLoggedUser().getCode().substring(1));

		TextView code = (TextView) this.findViewById(R.id.Invite_textView6);
		code.setText(User.getLoggedUser().getNick());

		Button shareButton = (Button) this.findViewById(R.id.inviteButton);

		shareButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/html");
				// The shared text is three string resources interleaved with the user's club name
				// and nick, in that order.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						v.getContext().getString(R.string.hi_let_s_support_)
								+ User.getLoggedUser().getMyClub().getName()
								+ v.getContext().getString(R.string._together_in_hools_football_club_territory_this_is_my_nick_)
								+ User.getLoggedUser().getNick()
								+ v.getContext().getString(R.string._enter_it_at_full_registration_download_game_from_play_google_com_store_apps_details_id_com_calrania_hools));
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, v.getContext().getString(R.string.hools_invitation));
				// createChooser lets the user pick the target app, titled with the invite_ string.
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.invite_)));
			}
		});
		
		ImageButton fejsInv = (ImageButton) this.findViewById(R.id.inviteFacebookButton);
		fejsInv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				
		        Session session = Session.getActiveSession();
		        // The dialog is shown directly only for an open session. Otherwise a session is
		        // opened with UI allowed, and the callback shows the dialog only for the OPENED
		        // state, so any other state leaves the click with no visible effect.
		        if (session == null || !session.isOpened()) 
		        	Session.openActiveSession(context, true, PERMISSIONS, new Session.StatusCallback() {
						@Override
						public void call(Session session, SessionState state, Exception exception) {
							if(state == SessionState.OPENED)
								inviteThem();
							
						}
					});
		        else  
		        	inviteThem();

					
				
				
			
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Returns true when the active session is already open. Otherwise it starts opening one and
	 * returns false at once. Its callback then starts FacebookFriendPicker with request code 1 on
	 * every state it receives, not only OPENED.
	 */
	private boolean ensureOpenSession() {
        if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
            Session.openActiveSession(this, true, PERMISSIONS, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                	startActivityForResult(IntentFactory.buildIntent("com.calrania.hools.view.FacebookFriendPicker",context), 1);
                }
            });
            return false;
        }
        return true;
    }
	
}
