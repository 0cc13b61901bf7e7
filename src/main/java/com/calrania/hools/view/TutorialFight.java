/*
 * Drives the tutorial layer of a duel screen through a helper bound to the DuelFight passed to
 * create(), whose views and fields it controls. create() wires the club search list and the
 * create-club button, which opens Strona with a login POST. It also sets up the intro overlay and
 * its start action, and stores the screen size in Game. slide is the tutorial step: it is -1
 * before the player starts and 0 after, and update() reports it and jumps it to 11 once the
 * opponent's hp reaches 0. After the web page was opened, onResume logs in again; if the account
 * now has a club, it saves the credentials and moves on to the next tutorial place.
 */
package com.calrania.hools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.ClubsList;
import com.calrania.hools.view.listadapters.ClubJoinListAdapter;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.extensions.Arrow;
import com.calrania.solen.view.extensions.HoolsAnimatedText;

import java.util.ArrayList;

public class TutorialFight {
	DuelFight here;
	HoolsAnimatedText mes;
	HoolsAnimatedText mes2;
	Arrow arrow;
	Arrow arrow2;
	Button createClub;
	Button nextPage;
	EditText naszEdit;
	Button searchb;
	ImageView[] cel;
	ClubJoinListAdapter clubAdapter;

	RelativeLayout tutek;
	RelativeLayout clubs;
	ListView listViewClub;
	ImageButton letsStart;
	RelativeLayout smaller;
	
	/**
	 * Tutorial step: -1 until the start overlay is dismissed, 0 after that, and 11 once the
	 * opponent is down; update() sends it truncated to int.
	 */
	float slide = -1;
	
	RelativeLayout clubsLay;
	
	boolean tutorialDone = false;
	/**
	 * Set once the create-club page was opened; onResume runs the re-login flow only while this
	 * and tutorialDone are both true.
	 */
	boolean webpicking = false;
	
	RelativeLayout chmurka;
	
	 /**
	  * Backs clubAdapter; each search passes this same list to getClubs and then notifies the
	  * adapter, so the list view shows whatever getClubs left in it.
	  */
	 protected ArrayList<Clubs> clubsList = new ArrayList<Clubs>();
	 protected ClubsList csearch = null;

	protected ServiceConnection connDownloader;
	
	
	@SuppressLint("NewApi")
	protected void create(DuelFight activity) {
		here = activity;
		mes2 = (HoolsAnimatedText) here.findViewById(R.id.tutTextView2);
		TutorialMain.wasInProfile = false;
		Connection.setStatinfo("tutorial_fight", -3);
		  here.getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		csearch = new ClubsList("for club joining");
		csearch.getClubs(clubsList);
		
		ImageButton chatRozwijabler = (ImageButton) here.findViewById(R.id.chatRozwijabler);
		chatRozwijabler.setEnabled(false);
		
		 searchb = (Button) here.findViewById(R.id.DuelButton5);
		 nextPage = (Button) here.findViewById(R.id.pickClubNextPage);
		 createClub = (Button) here.findViewById(R.id.createClub);
		 naszEdit = (EditText) here.findViewById(R.id.DuelEdittext1);
		 clubs = (RelativeLayout)here.findViewById(R.id.DuelIncludeClubs);
		 clubAdapter = new ClubJoinListAdapter(here, clubsList);
		 listViewClub = (ListView) clubs.findViewById(R.id.ListClubsListView1);
		 clubsLay = (RelativeLayout) here.findViewById(R.id.clubPicking);
		listViewClub.setAdapter(clubAdapter);
		listViewClub.setTextFilterEnabled(true);
		
		 searchb.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 // The typed text is the search query; the next-page button below passes "0"
				 // instead.
				 csearch = new ClubsList(naszEdit.getText().toString());
				 csearch.getClubs(clubsList);
				 clubAdapter.notifyDataSetChanged();
				 InputMethodManager imm = (InputMethodManager) here.getSystemService(Context.INPUT_METHOD_SERVICE);
			     imm.hideSoftInputFromWindow(naszEdit.getWindowToken(), 0);
			 }
		 });
		 
		 nextPage.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 csearch = new ClubsList("0");
				 csearch.getClubs(clubsList);
				 clubAdapter.notifyDataSetChanged();
			 }
		 });
		 
		 createClub.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				
				 // Builds a form body of URL-encoded email and password, which Strona POSTs to the
				 // login sub page set just below.
				 Strona.setPostData("email=" + java.net.URLEncoder.encode(User.getLoggedUser().getLogin()) + "&" + "password=" + java.net.URLEncoder.encode(User.getLoggedUser().getPassword()));
				 Logger.putLocError("email=" + User.getLoggedUser().getLogin());
				 Strona.setSubPage("/login?f=2&mobile=true");
				 
				 // Hides Strona's button bar, so the page is left with the back key; webpicking
				 // makes onResume run the re-login flow afterwards.
				 Strona.isBackEnabled = false;
				 here.startActivity(IntentFactory.buildIntent("com.calrania.hools.view.STRONA",here));
				 webpicking = true;
				 
			 }
		 });
		
		here.celownikiLL.setVisibility(View.INVISIBLE);
		
		mes = (HoolsAnimatedText)here.findViewById(R.id.tutFightTextView1);
		
		PopupFactory.getTerms(here).show();

		chmurka = (RelativeLayout)here.findViewById(R.id.tutSmallBubleRL);
		 chmurka.setOnClickListener(new OnClickListener() {
		    	
				public void onClick(View dd) {  	
					dd.setVisibility(View.GONE);
					return;
				}
			});
		 
		mes.setCharacterDelay(50);
		mes.animateText(here.getString(R.string.you_want_to_join_us_first_show_me_what_you_can_));
		
		letsStart = (ImageButton)here.findViewById(R.id.tutFightButton1);
		
		 // The run button stays disabled while the player still has hp left.
		 if(User.getLoggedUser().getHp()>0){
			 here.run.setEnabled(false);
			 }
		
		 final RelativeLayout gora = (RelativeLayout)here.findViewById(R.id.tutorialGora);
			here.findViewById(R.id.koles_gora2).setVisibility(View.INVISIBLE);
			here.findViewById(R.id.koles_gora).setVisibility(View.INVISIBLE);
			
			gora.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			gora.setVisibility(View.VISIBLE);
		letsStart.setVisibility(View.VISIBLE);
		
		// Shared by the start button and the top overlay, so tapping either one begins the fight.
		// It swaps the big intro for the small panel, shows the crosshairs and both characters,
		// and moves slide from -1 to 0.
		View.OnClickListener startlist  = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				here.celownikiLL.setVisibility(View.VISIBLE);
		
				
				RelativeLayout startLay = (RelativeLayout)here.findViewById(R.id.tutorialBigger);
				startLay.setVisibility(View.GONE);
				//gora hide
				
				gora.setOnClickListener(null);
				gora.setClickable(false);
				
				gora.setVisibility(View.INVISIBLE);
				here.findViewById(R.id.koles_gora2).setVisibility(View.VISIBLE);
				here.findViewById(R.id.koles_gora).setVisibility(View.VISIBLE);
				
				 smaller = (RelativeLayout)here.findViewById(R.id.tutorialSmaller);
				smaller.setVisibility(View.VISIBLE);
				slide = 0;

				
				  here.update();
			}
		};
		letsStart.setOnClickListener(startlist);
		gora.setOnClickListener(startlist);
		
		Display display = here.getWindowManager().getDefaultDisplay();
		// Game's shared size point is replaced and then filled, by getSize from API 13 and by the
		// older getWidth and getHeight below it.
		Game.setSize(new Point());
		
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2){
	    display.getSize(Game.getSize());
	    }
	    else{
	    Game.getSize().x = display.getWidth();
	    Game.getSize().y = display.getHeight();
	    }
	    
		arrow2 = (Arrow)here.findViewById(R.id.tutorialArrow2);
		arrow2.animateBlink();
		
		smaller = (RelativeLayout)here.findViewById(R.id.tutorialSmaller);
	    
	    
	}
	
	/**
	 * Sends the current step, makes sure an opponent exists, and moves the step to 11 when that
	 * opponent's hp is 0 or below. For example, slide 4 with hp 0 becomes 11, while slide 12 is
	 * left as it is.
	 */
	public void update() {
		Connection.setStatinfo("tutorial_fight",(int)slide);
		Logger.putLocError("slide" + slide);
		
		// Without a set opponent, getFrajer() would give null below, so the tutorial opponent Pitt
		// is set first.
		if(Duels.getFrajer() == null){
			Duels.setFrajer("Pitt");
		}
		
		//frajer killed
		if(Duels.getFrajer().getHp()<=0 && slide < 11){
			slide = 11;
		}
		
	}
	
	
	protected void onResume(){
		update();
		
		if(webpicking){
			if(User.getLoggedUser()!=null && tutorialDone==true){
				
				
					// Logs in again with the stored login and password, so the club name checked
					// next comes from a fresh login.
					User.login(User.getLoggedUser().getLogin(), User.getLoggedUser().getPassword());
					
					// A failed login or a user with no club keeps the player on this screen; the
					// next onResume tries again, since webpicking stays true.
					if(User.getLoggedUser()==null || User.getLoggedUser().getNick().equals("Error") || User.getLoggedUser().isAuthorized()==false || User.getLoggedUser().getClub_name().equals("") || User.getLoggedUser().getClub_name().equals("Error")){
						return;
					}
				
				// Saves the credentials under username and pass and mirrors them in User's
				// preference fields.
				SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(here);
	   			SharedPreferences.Editor edit = storedPreferences.edit();
	   			edit.putString("username", User.getLoggedUser().getLogin());
	   			edit.putString("pass", User.getLoggedUser().getPassword());
	   			edit.commit();
	   			
	   			User.preferenceUser=User.getLoggedUser().getLogin();
	    		User.preferencePass=User.getLoggedUser().getPassword();
	    		
				// Developer bot mode goes straight to the GPS place. Otherwise an x of 0 or the
				// one fixed value picks the championship tutorial, and any other x picks the GPS
				// tutorial.
				if (Game.botUsersCreate && Game.developer){
		  			Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS, here, true); 
		  		}
				else{
					
					if(LocListen.getX() == 0 || LocListen.getX() == 18.577165603637695){
					  Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_CHAMPIONSHIP_TUTORIAL, here, true);
					}
					else{
						Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS_TUTORIAL, here, true);
					}	
				}
			}
		}
	}
	
	/**
	 * Unbinds the downloader connection if one is set and then clears it, so a second onStop does
	 * not unbind twice.
	 */
	public void onStop() {
		if(connDownloader!=null){
			here.unbindService(connDownloader);
		}
		connDownloader = null;
	}
	
	   	
	
}
