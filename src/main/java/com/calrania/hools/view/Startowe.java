/*
 * Builds the start screen: a card for the upcoming match with a live countdown, four tiles showing
 * unread wall counts and district changes, a payout box with a collect button, a sound toggle and
 * two rotating top-list images. All the work happens in onCreate. It reads the logged user, the
 * match list and wall counts from static model classes, compares district counts with values saved
 * in default SharedPreferences and writes the new counts back. If the user is not authorized, it
 * retries login with the stored preferences and otherwise hands over to the login screen. A chain
 * of animation listeners then cycles the tiles and top lists without end, and onDestroy cancels
 * the countdown and recycles the two shared top-list bitmaps.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.calrania.hools.IntentFactory;
import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.controler.HoolsMusicService;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;

import java.sql.Timestamp;

public class Startowe extends HoolActivityWithMenu {
	public static boolean finishIt = false;
	/**
	 * These are public static so other code can assign them. This class only displays them in
	 * onCreate and recycles and nulls them in onDestroy, so a later instance shows no image until
	 * they are set again.
	 */
	public static Bitmap topCashe;
	public static Bitmap topCashe2;
	
	/**
	 * Countdown to the current match, kept in a field so onDestroy can cancel it.
	 */
	CountDownTimer CDtimer;
	boolean created = false;
	ListView listViewPlayer;
	Activity context;
	private ServiceConnection conn;
	RelativeLayout loading;
	Intent intent;
	
	@Override 
	protected void onStart()  
	{  
		// Set before super.onStart() so the superclass sees the flag when its own onStart runs.
		soundAutostart = true;
		super.onStart(); 
	}  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DataSyncService.readyToSync = true;
		setContentView(R.layout.startowe);
		
        super.onCreate(savedInstanceState);
        // Snapshot of the user's level on entry, kept in a static field of the superclass.
        HoolActivityWithMenu.beforeLevel = User.getLoggedUser().getLevel();
        
        context = this;
        
        // The list is reloaded when it holds at most one match, or when the current match names
        // neither side (c1 or c2) as the user's club.
        if (MatchList.getLoggedPlayerList().getMatches().size()<=1
        		|| (!MatchList.getLoggedPlayerList().getAktMatch().getC1_name().equals(User.getLoggedUser().getMyClub().getName()) && !MatchList.getLoggedPlayerList().getAktMatch().getC2_name().equals(User.getLoggedUser().getMyClub().getName()))) {
        		MatchList.reloadList();
        }
        View match = findViewById(R.id.incomingMatch);
        // The match card is filled from the current match; its date field is hidden and its time
        // field is reused for the countdown.
        MatchList.getLoggedPlayerList().getAktMatch().fillElemView(match);
        TextView date = (TextView) match.findViewById(R.id.date);
        date.setVisibility(View.GONE);
        final TextView timer = (TextView) match.findViewById(R.id.time);
        // The countdown runs only while both district counts of the current match are zero;
        // otherwise the time field shows "-".
        if (MatchList.getLoggedPlayerList().getAktMatch().getAway_districts()==0 && MatchList.getLoggedPlayerList().getAktMatch().getHome_districts()==0) {
	        // countdown until the match starts
	        long timeCounter;
	        // Example: -600 seconds gives 600000 ms. -14400 is at or below -10800, so 10800 is
	        // added first, giving 3600 s and 3600000 ms.
	        if (MatchList.getLoggedPlayerList().getAktMatch().getSecodns()>(-10800L)){
	        	timeCounter = -1L*(MatchList.getLoggedPlayerList().getAktMatch().getSecodns())*1000L;
	        }else {
	        	timeCounter = (-1L*(MatchList.getLoggedPlayerList().getAktMatch().getSecodns()+10800L))*1000L;
	        }
	        
	        if (CDtimer ==null){
		        // A non-positive duration, such as a positive getSecodns() on the first branch,
		        // makes CountDownTimer call onFinish at once, so "Now!" appears. Ticks come every
		        // 1000 ms.
		        CDtimer = new CountDownTimer(timeCounter, 1000){
		        	
		
		        	@Override
						public void onTick(long millisUntilFinished) {
							// Formats as h:mm:ss with unpadded, unbounded hours. 3725000 ms gives
							// 1 hour, 62%60=2 minutes and 3725%60=5 seconds, shown as "1:02:05".
							timer.setText(
									""+
										millisUntilFinished / 3600000+
										":"+((millisUntilFinished / 60000)%60<10?"0":"")+
										""+(millisUntilFinished / 60000)%60+
										":"+((millisUntilFinished / 1000)%60<10?"0":"")+
										""+(millisUntilFinished / 1000)%60
							);
							
						}
		
						@Override
						public void onFinish() {
							timer.setText("Now!");
							
						}}.start();
	        }
        }else {
        	timer.setText("-");
        }
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "buzzRead" holds a timestamp string. The default "n/a" means none is stored and becomes
        // a null Timestamp for the wall counts.
        String czas = preferences.getString("buzzRead", "n/a");
        
        Timestamp t;
        if (czas.equals("n/a")){
        	t = null;
        }else{
        	// Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
        	// IllegalArgumentException on any other stored text.
        	t = Timestamp.valueOf(czas);        	
        }

        // District counts saved on the previous visit. Both default to 0, so on the first visit
        // each delta equals the full current count.
        int lastClubsDistCount = preferences.getInt("lastClubsDistCount", 0);
        int lastFansDistCount = preferences.getInt("lastFansDistCount", 0);
        // Example: 5 saved and 7 now gives +2, shown green as "(+2)"; 7 saved and 5 now gives
        // "(-2)" in red.
        int utrDist = User.getLoggedUser().getDistricts_have() - lastFansDistCount;
        int utrDistClub = User.getLoggedUser().getMyClub().getDistrict_count() - lastClubsDistCount;
        
        // Wall.countNotRead takes a numeric code and the read timestamp. Code 20 feeds the
        // broken-items tile, 10 the lost count, and 11 plus 12 the won count.
        int zepsute=Wall.countNotRead(20,t);
        
        int walkiprzeg = Wall.countNotRead(10,t);
        int walkiwygr = Wall.countNotRead(11,t)+Wall.countNotRead(12,t);
        
        // The current counts are stored right after the deltas are computed, so the next visit
        // measures change from this one.
        SharedPreferences.Editor e = preferences.edit();
        
        e.putInt("lastClubsDistCount", User.getLoggedUser().getMyClub().getDistrict_count());
        e.putInt("lastFansDistCount", User.getLoggedUser().getDistricts_have());
		
        // commit() writes synchronously before onCreate continues.
        e.commit();
        
        Logger.putLocError("starting service k");
        
        
        
        // The four tile layouts share child ids (textView1, eStatT1/2, eStatV1/2, eStartInfo1/2),
        // so each child is looked up inside its own include.
        RelativeLayout include11 = (RelativeLayout)this.findViewById(R.id.startInclude_1_1);
        ((TextView) include11.findViewById(R.id.textView1)).setText(R.string.items);
        ((TextView) include11.findViewById(R.id.eStatT1)).setText(R.string.broken);
        ((TextView) include11.findViewById(R.id.eStatV1)).setText( Integer.toString(zepsute));
        include11.findViewById(R.id.eStartInfo1).setVisibility(View.VISIBLE);
        
        RelativeLayout include12 = (RelativeLayout)this.findViewById(R.id.startInclude_1_2);
        ImageView icon12 = (ImageView)include12.findViewById(R.id.eStartIcon);
        icon12.setImageResource(R.drawable.icon_menu_mes);
        ((TextView) include12.findViewById(R.id.textView1)).setText(R.string.messages);
        ((TextView) include12.findViewById(R.id.eStatT1)).setText(R.string.messages);
        ((TextView) include12.findViewById(R.id.eStatT2)).setText(R.string.info);
        include12.findViewById(R.id.eStartInfo1).setVisibility(View.VISIBLE);
        include12.findViewById(R.id.eStartInfo2).setVisibility(View.VISIBLE);
        
        RelativeLayout include21 = (RelativeLayout)this.findViewById(R.id.startInclude_2_1);
        ImageView icon21 = (ImageView)include21.findViewById(R.id.eStartIcon);
        icon21.setImageResource(R.drawable.icon_menu_duel);
        ((TextView) include21.findViewById(R.id.textView1)).setText(R.string.fights);
        ((TextView) include21.findViewById(R.id.eStatT1)).setText(R.string.won);
        ((TextView) include21.findViewById(R.id.eStatV1)).setText( Integer.toString(walkiwygr));
        ((TextView) include21.findViewById(R.id.eStatT2)).setText(R.string.lost);
        ((TextView) include21.findViewById(R.id.eStatV2)).setText( Integer.toString(walkiprzeg));
        include21.findViewById(R.id.eStartInfo1).setVisibility(View.VISIBLE);
        include21.findViewById(R.id.eStartInfo2).setVisibility(View.VISIBLE);
        
        RelativeLayout include22 = (RelativeLayout)this.findViewById(R.id.startInclude_2_2);
        ImageView icon22 = (ImageView)include22.findViewById(R.id.eStartIcon);
        icon22.setImageResource(R.drawable.icon_menu_hood);
        ((TextView) include22.findViewById(R.id.textView1)).setText(R.string.districts);
        ((TextView) include22.findViewById(R.id.eStatT1)).setText(R.string.yours);
        ((TextView) include22.findViewById(R.id.eStatV1)).setText( Integer.toString(User.getLoggedUser().getDistricts_have()));
        ((TextView) include22.findViewById(R.id.eStatT2)).setText(R.string.clubs);
        ((TextView) include22.findViewById(R.id.eStatV2)).setText( Integer.toString(User.getLoggedUser().getMyClub().getDistrict_count()));
        
        // A zero delta leaves the secondary text unchanged, though both secondary views are made
        // visible below.
        if(utrDist>0) {
        	((TextView) include22.findViewById(R.id.eStatV1Second)).setTextColor(getResources().getColor(R.color.green));
        	((TextView) include22.findViewById(R.id.eStatV1Second)).setText( "(+"+Integer.toString(utrDist)+")");
        } else if (utrDist<0) {
        	((TextView) include22.findViewById(R.id.eStatV1Second)).setTextColor(getResources().getColor(R.color.red));
        	((TextView) include22.findViewById(R.id.eStatV1Second)).setText( "("+Integer.toString(utrDist)+")");
        }
        
        if(utrDistClub>0) {
        	((TextView) include22.findViewById(R.id.eStatV2Second)).setTextColor(getResources().getColor(R.color.green));
        	((TextView) include22.findViewById(R.id.eStatV2Second)).setText("(+"+Integer.toString(utrDistClub)+")");
        } else if (utrDistClub<0) {
        	((TextView) include22.findViewById(R.id.eStatV2Second)).setTextColor(getResources().getColor(R.color.red));
        	((TextView) include22.findViewById(R.id.eStatV2Second)).setText( "("+Integer.toString(utrDistClub)+")");
        }
        include22.findViewById(R.id.eStatV1Second).setVisibility(View.VISIBLE);
        include22.findViewById(R.id.eStatV2Second).setVisibility(View.VISIBLE);
        include22.findViewById(R.id.eStartInfo1).setVisibility(View.VISIBLE);
        include22.findViewById(R.id.eStartInfo2).setVisibility(View.VISIBLE);
        
        RelativeLayout moneyBox = (RelativeLayout) this.findViewById(R.id.startMoneyBox);
        Button collect = (Button) this.findViewById(R.id.StartoweButton1);
        // The button is enabled only for a positive payout; zero or below shows the no-cash
        // message instead.
        if (User.getLoggedUser().getPayout()>0){
        	((TextView) this.findViewById(R.id.StartoweTextMoney)).setText(this.getString(R.string.we_get_some_loot_from_our_club_territory_your_share_is_)+User.getLoggedUser().getPayout() + "\n");
        	collect.setEnabled(true);
        }else{
        	((TextView) this.findViewById(R.id.StartoweTextMoney)).setText(this.getString(R.string.still_we_didn_t_t_get_any_cash_from_our_districts_maybe_later_we_will_have_some_));
        	collect.setEnabled(false);
        }

        collect.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View v) {
				Logger.putLocError("dupa");
				// collectMoney is called on the UI thread, and its reply is read through the
				// "status" and "communication" keys.
				JSONHolder resp = User.getLoggedUser().collectMoney();
				
				// On status "S", the server message is shown with an invite prompt, and the money
				// text is hidden and the button disabled so it can't be pressed again on this
				// screen. Any other status only shows the message.
				if (resp.getString("status").equals("S")) {
					PopupFactory.getInvite(context,
							getString(R.string.collect), 
							resp.getString("communication") + getString(R.string._you_want_to_gain_more_money_invite_your_friends_to_the_game_)).show();
					
					findViewById(R.id.StartoweTextMoney).setVisibility(View.GONE);
					v.setEnabled(false);
				} else {
					PopupFactory.getSimple(context,
							getString(R.string.collect),
							resp.getString("communication"), 0).show();
				}	
				
			}
		});
        
        moneyBox.setVisibility(View.VISIBLE);
        include11.setVisibility(View.VISIBLE);
        include12.setVisibility(View.VISIBLE);
        include21.setVisibility(View.VISIBLE);
        include22.setVisibility(View.VISIBLE);
        // When Play services are not available, both the platform error dialog and an app popup
        // are shown, and the screen still carries on.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if(resultCode!=ConnectionResult.SUCCESS){
            GooglePlayServicesUtil.getErrorDialog(resultCode,this,1).show();
            PopupFactory.getSimple(context,
					getString(R.string.error),
					getString(R.string.error_with_google_play_services_application_may_not_work_), 1).show();
        }

        Logger.putLocError("this is my club "+User.getLoggedUser().getClub_name());
        // try to log in again with the stored credentials, otherwise go to the login screen
        if (User.getLoggedUser()==null 
        		|| User.getLoggedUser().getNick().equals("Error") 
        		|| !User.getLoggedUser().isAuthorized() 
        		|| User.getLoggedUser().getClub_name().equals("Error")
        		|| User.getLoggedUser().getClub_name().equals("")) {
        	
        	// Stored credentials default to "n/a" and are copied to static fields on User before
        	// the retry.
        	String user = preferences.getString("username", "n/a");
    		String pass = preferences.getString("pass", "n/a");
    		
    		User.preferencePass=pass;
    		User.preferenceUser=user;
    		
        	User.login(user,pass);
        	
        	
        	// The same check is repeated after the retry; if it still fails, the login screen is
        	// started and this activity finished.
        	if (User.getLoggedUser()==null 
            		|| User.getLoggedUser().getNick().equals("Error") 
            		|| !User.getLoggedUser().isAuthorized() 
            		|| User.getLoggedUser().getClub_name().equals("Error")
            		|| User.getLoggedUser().getClub_name().equals("")) {
        	startActivity(IntentFactory.buildIntent("com.calrania.hools.view.LOGIN", context));
        	finish();
            }
        }
		
		setContentView(R.layout.startowe);
		
		final ImageButton soundBut= (ImageButton) findViewById(R.id.SoundOnOff);
		// The button reflects "preferences_sound", which defaults to "ON".
		String state = preferences.getString("preferences_sound", "ON");
		if (state.equals("ON")){
			soundBut.setImageResource(R.drawable.speaker_on);
			soundBut.setSelected(true);
		}else{
			soundBut.setImageResource(R.drawable.speaker_off);
			soundBut.setSelected(false);
		}
		
		soundBut.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The preference is read on each click rather than taken from the state captured
				// at creation, so each press flips whatever is stored.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				String snd= preferences.getString("preferences_sound","ON");
				
				if (snd.equals("ON")){
					SharedPreferences.Editor e = preferences.edit();
					e.putString("preferences_sound", "OFF");
					e.commit();
					// connMusicService is inherited from the superclass. It is unbound only when
					// non-null and then cleared, so a second OFF does not unbind again.
					if(connMusicService != null)context.unbindService(connMusicService);
					connMusicService = null;
					soundBut.setImageResource(R.drawable.speaker_off);
					soundBut.setSelected(false);					
				}else{
					soundBut.setImageResource(R.drawable.speaker_on);
					soundBut.setSelected(true);
					SharedPreferences.Editor e = preferences.edit();
					e.putString("preferences_sound", "ON");
					e.commit();
					// An empty connection is enough here: binding with BIND_AUTO_CREATE creates
					// the music service if it is not running, and the connection is kept so OFF
					// can unbind it.
					connMusicService = new ServiceConnection() { 
						public void onServiceDisconnected(ComponentName className) { } 
						public void onServiceConnected(ComponentName className, IBinder service) { } 
					};
					context.bindService(new Intent(context,HoolsMusicService.class),connMusicService,Context.BIND_AUTO_CREATE);
				}
			}
		});
		
		// Any text containing "update" gets the update popup and other text a simple one. "too
		// old" or "under construction" also blocks navigation, whichever popup was shown.
		if(Game.versionInfo!=null) {
			if (Game.versionInfo.contains("update")){
				PopupFactory.getUpdate(this, this.getString(R.string.version), Game.versionInfo).show();
			}else{
				PopupFactory.getSimple(this, this.getString(R.string.version), Game.versionInfo, 2).show();
			}
			if (Game.versionInfo.contains("too old") || Game.versionInfo.contains("under construction")) {
				Navigation.block(Game.versionInfo);
			}
		}
        int val;

		// Uses the same read timestamp as the tiles above: code 0 fills the info count and code
		// 300 the messages count.
		if (czas.equals("n/a")){
			val = Wall.countNotRead(0, null);
		}else{
			val = Wall.countNotRead(0, Timestamp.valueOf(czas));
		}
        ((TextView) include12.findViewById(R.id.eStatV2)).setText( Integer.toString(val));
        if (czas.equals("n/a")){
        	val = Wall.countNotRead(300, null);
        }else {
        	val = Wall.countNotRead(300, Timestamp.valueOf(czas));
        }
        ((TextView) include12.findViewById(R.id.eStatV1)).setText( Integer.toString(val));
			
		
		loading = (RelativeLayout)this.findViewById(R.id.loadingLayout);
		loading.setVisibility(View.GONE);
		
		final RelativeLayout left1 = (RelativeLayout) findViewById(R.id.startI11);
		final RelativeLayout right1 = (RelativeLayout) findViewById(R.id.startI12);
		final RelativeLayout left2 = (RelativeLayout) findViewById(R.id.startI21);
		final RelativeLayout right2 = (RelativeLayout) findViewById(R.id.startI22);
		final LinearLayout hotTop = (LinearLayout) findViewById(R.id.startoweInfoTopList);
		final LinearLayout hotTop2 = (LinearLayout) findViewById(R.id.startoweInfoTopList2);
		
		ImageView img = (ImageView)findViewById(R.id.topListImg);
		ImageView img2 = (ImageView)findViewById(R.id.topListImg2);
		((TextView) findViewById(R.id.topListTitle).findViewById(R.id.title)).setText(R.string.latest_top_fighters);
		((TextView) findViewById(R.id.topListTitle2).findViewById(R.id.title)).setText(R.string.latest_top_discrit_fighters);
		
		
		img.setImageBitmap(topCashe);
		img2.setImageBitmap(topCashe2);
		// tiles slide in and out, then both top lists, then the cycle starts again
		final Animation leftIn1 = AnimationUtils.loadAnimation(this, R.anim.start_left_in);
		final Animation leftIn2 = AnimationUtils.loadAnimation(this, R.anim.start_left_in);
		final Animation leftOut1 = AnimationUtils.loadAnimation(this, R.anim.start_left_out);
		final Animation leftOut1_2 = AnimationUtils.loadAnimation(this, R.anim.start_left_out);
		final Animation rightIn1 = AnimationUtils.loadAnimation(this, R.anim.start_right_in);
		final Animation rightIn2 = AnimationUtils.loadAnimation(this, R.anim.start_right_in);
		final Animation rightOut1 = AnimationUtils.loadAnimation(this, R.anim.start_right_out);
		final Animation rightOut1_2 = AnimationUtils.loadAnimation(this, R.anim.start_right_out);
		final Animation topLeft1 = AnimationUtils.loadAnimation(this, R.anim.start_left_in);
		final Animation topLeft2 = AnimationUtils.loadAnimation(this, R.anim.start_left_in);
		final Animation topLeftOut1 = AnimationUtils.loadAnimation(this, R.anim.start_left_out);
		final Animation topLeftOut2 = AnimationUtils.loadAnimation(this, R.anim.start_left_out);
		
		
		// Only right2's exit drives the next phase: once it has left, the first top list slides
		// in. The other three exit listeners only hide their own tile.
		rightOut1_2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				right2.setVisibility(View.INVISIBLE);
				hotTop.startAnimation(topLeft1);
			}
		});
		rightIn2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				right2.setVisibility(View.VISIBLE);
				// Each tile stays on screen 4000 ms after arriving before its exit starts.
				rightOut1_2.setStartOffset(4000);
				right2.startAnimation(rightOut1_2);
			}
		});
		// Starting leftIn1 also starts the other three tiles' entry animations, so one call, from
		// the end of onCreate or from topLeftOut2, launches all four tiles.
		leftIn1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				right1.startAnimation(rightIn1);
				left2.startAnimation(leftIn2);
				right2.startAnimation(rightIn2);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				left1.setVisibility(View.VISIBLE);
				leftOut1.setStartOffset(4000);
				left1.startAnimation(leftOut1);
			}
		});
		topLeftOut1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				hotTop.setVisibility(View.INVISIBLE);
				// The second list enters only after the first has fully left, so the two never
				// show together.
				hotTop2.startAnimation(topLeft2);
			}
		});
		topLeftOut2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				hotTop2.setVisibility(View.INVISIBLE);
				
				// Later cycles delay left1 and right1 by 400 ms and left2 and right2 by 600 ms,
				// where the first run used 0 and 200 ms.
				leftIn1.setStartOffset(400);
				rightIn1.setStartOffset(400);
				leftIn2.setStartOffset(600);
				rightIn2.setStartOffset(600);
				left1.startAnimation(leftIn1);
			}
		});
		topLeft1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				hotTop.setVisibility(View.VISIBLE);
				// Each top list stays 6000 ms before sliding out.
				topLeftOut1.setStartOffset(6000);
				hotTop.startAnimation(topLeftOut1);
			}
		});
		topLeft2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				hotTop2.setVisibility(View.VISIBLE);
				topLeftOut2.setStartOffset(6000);
				hotTop2.startAnimation(topLeftOut2);
			}
		});
		leftIn2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				left2.setVisibility(View.VISIBLE);
				leftOut1_2.setStartOffset(4000);
				left2.startAnimation(leftOut1_2);
			}
		});
		rightIn1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				right1.setVisibility(View.VISIBLE);
				rightOut1.setStartOffset(4000);
				right1.startAnimation(rightOut1);
			}
		});
		
		leftOut1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				left1.setVisibility(View.INVISIBLE);
			}
		});
		leftOut1_2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				left2.setVisibility(View.INVISIBLE);
			}
		});
		rightOut1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				right1.setVisibility(View.INVISIBLE);
			}
		});
		
		// First cycle: left1 and right1 start at once, and left2 and right2 follow 200 ms later.
		leftIn2.setStartOffset(200);
		rightIn2.setStartOffset(200);
		left1.startAnimation(leftIn1);
		System.gc();
	}
	
	@Override
	protected void onDestroy(){
		// Cancelling stops further onTick calls against the views of this destroyed activity.
		if (CDtimer!=null) CDtimer.cancel();
		CDtimer=null;
		// recycle() frees the pixel memory, so each field is then nulled and a later instance gets
		// null instead of a recycled bitmap.
		if (topCashe!=null) {
			topCashe.recycle();
			topCashe=null;
		}
		if (topCashe2!=null) {
			topCashe2.recycle();
			topCashe2=null;
		}
		super.onDestroy();
	}
	
}
