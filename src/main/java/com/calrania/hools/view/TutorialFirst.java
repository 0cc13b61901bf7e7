/*
 * Runs the first tutorial dialogue: a face slides in, then a text bubble asks for a name, with a
 * sound toggle and version notices on the same screen. Each step is chained through animation end
 * listeners rather than timers. Answering with a name registers the user. Once the bubble and face
 * have animated out, it sets the tutorial opponent, moves to the fight screen and finishes this
 * one. The other answer animates out the same way and opens the login screen without finishing
 * this activity. opened holds the live instance in a static field until it is destroyed.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.HoolsMusicService;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;
import com.calrania.solen.SolenActivity;
import com.calrania.solen.view.extensions.HoolsAnimatedText;

 public class TutorialFirst extends SolenActivity{
	Activity activity = this;
	Context context = this;
	ImageView face;
	RelativeLayout textBubble;
	private ServiceConnection conn;
	Animation showFace;
	Animation showTextBubble;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
	 * older instance's destroy does not clear a newer one.
	 */
	public static Activity opened;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tutorial_first);
		super.onCreate(savedInstanceState);
		
		opened=this;
		
		Connection.setStatinfo("starting", -3);
		
		face = (ImageView)findViewById(R.id.tutFirstImageView1);
		textBubble = (RelativeLayout)findViewById(R.id.tutFirstTextBubble);
		
		
		showFace = AnimationUtils.loadAnimation(this, R.anim.dialog_in);
		showTextBubble = AnimationUtils.loadAnimation(this, R.anim.dialog_text_show);
		// Each hide animation has two copies, because an Animation holds one listener and the two
		// answers need different end actions.
		final Animation hideTextBuble1 = AnimationUtils.loadAnimation(this, R.anim.dialog_text_hide);
		final Animation hideTextBuble2 = AnimationUtils.loadAnimation(this, R.anim.dialog_text_hide);
		final Animation hideFace1 = AnimationUtils.loadAnimation(this, R.anim.dialog_out);
		final Animation hideFace2 = AnimationUtils.loadAnimation(this, R.anim.dialog_out);
		
		showTextBubble.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				textBubble.setVisibility(RelativeLayout.VISIBLE);
			}
		});
		
		// The bubble starts only once the face has finished arriving.
		showFace.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				face.setVisibility(ImageView.VISIBLE);	
				textBubble.startAnimation(showTextBubble);
			}
		});
		
		hideFace1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// End of the register path: the opponent is set to Pitt before the fight screen
			// starts, and this screen then finishes.
			@Override
			public void onAnimationEnd(Animation animation) {
				face.setVisibility(ImageView.INVISIBLE);	
				Duels.setFrajer("Pitt");
				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.TUTORIAL_FIGHT_NEW", activity));
				finish();
			}
		});
		
		hideFace2.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// End of the second answer: opens login but does not finish, so this screen stays
			// behind it.
			@Override
			public void onAnimationEnd(Animation animation) {
				face.setVisibility(ImageView.INVISIBLE);	
				
				startActivity(IntentFactory.buildIntent("com.calrania.hools.view.LOGIN", activity));

			}
		});
		
		hideTextBuble1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				textBubble.setVisibility(RelativeLayout.INVISIBLE);
				face.startAnimation(hideFace1);
			}
		});
		
		hideTextBuble2.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				textBubble.setVisibility(RelativeLayout.INVISIBLE);
				face.startAnimation(hideFace2);
			}
		});
		
		HoolsAnimatedText mes = (HoolsAnimatedText)findViewById(R.id.tutFirstTextView4);
		mes.setCharacterDelay(50);
		mes.animateText(getString(R.string.you_i_haven_t_seen_you_before_what_s_your_name_));
		
		//answer1
		ImageButton firstAnsw = (ImageButton)findViewById(R.id.tutFirstButton1);
		final ImageButton soundBut = (ImageButton)findViewById(R.id.SoundOnOff);
		
		SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing preference counts as ON, so sound starts enabled.
		String sound =  storedPreferences.getString("preferences_sound", "ON");
		
		
		if(sound.equals("ON")) soundBut.setImageResource(R.drawable.speaker_on);
		else soundBut.setImageResource(R.drawable.speaker_off);

		
		
		
		
		  soundBut.setOnClickListener(new OnClickListener() {
			  
				public void onClick(View v) {
					
					 SharedPreferences storedPreferences  = PreferenceManager.getDefaultSharedPreferences(context);
					  
		  				String x =  storedPreferences.getString("preferences_sound", "ON");
		  				// Turning sound off saves OFF, unbinds the inherited connMusicService if
		  				// it is bound, and clears it. Turning it on saves ON and binds a new,
		  				// empty connection with BIND_AUTO_CREATE, which creates the music service
		  				// if it is not running.
		  				if(x.equals("ON")){
		  					SharedPreferences.Editor e = storedPreferences.edit();
		  					e.putString("preferences_sound", "OFF"); 
		  					e.commit();
		  					
		  					if(connMusicService!=null){
		  						context.unbindService(connMusicService);
		  					}
		  					connMusicService = null;
		  					
		  					soundBut.setImageResource(R.drawable.speaker_off);
		  				}
		  				else{
		  					
		  					soundBut.setImageResource(R.drawable.speaker_on);
		  					
		  					SharedPreferences.Editor e = storedPreferences.edit();
		  					e.putString("preferences_sound", "ON"); 
		  					e.commit();
		  					
		  					connMusicService = new ServiceConnection() {
		  						 public void onServiceConnected(ComponentName className, IBinder service) {
		  						 }

		  						 public void onServiceDisconnected(ComponentName className) {
		  						 }
		  						};
		  						context.bindService(new Intent(context, HoolsMusicService.class), 
		  						connMusicService, Context.BIND_AUTO_CREATE);
		  				}
		  				return;
				}
				});    
		
		
		firstAnsw.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				EditText nick = (EditText)findViewById(R.id.tutFirstEditText1);
				// Blank or whitespace-only names do nothing; the name is trimmed before it is
				// registered.
				if(nick.getText().toString().trim().length()!=0){
					RelativeLayout load = (RelativeLayout)findViewById(R.id.loadingLayout);
					// An empty listener makes the loading layer clickable, so it blocks taps on
					// the views under it while registration runs.
					load.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					load.setVisibility(RelativeLayout.VISIBLE);
					
					User.quickRegister(nick.getText().toString().trim(), activity);
				
					// Success is judged from the logged user right after quickRegister: null or a
					// login of Error hides the loading layer and keeps the dialogue open.
					if(User.getLoggedUser()==null || User.getLoggedUser().getLogin().equals("Error")){
						load.setVisibility(RelativeLayout.GONE);
						return;
					}
					textBubble.startAnimation(hideTextBuble1);
				}
			}
		});
		//answer2
		ImageButton secondAnsw = (ImageButton)findViewById(R.id.tutFirstButton2);
		secondAnsw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textBubble.startAnimation(hideTextBuble2);
			}
		});
		
		// Text containing update gets the update popup and any other text gets the simple one. Too
		// old or under construction also hides the question and disables both answers, so the
		// player cannot go on.
		if(Game.versionInfo!=null){
				
				if (Game.versionInfo.contains("update")){
					PopupFactory.getUpdate(this, "Version", Game.versionInfo).show();
				}
				else{
					PopupFactory.getSimple(this, "Version", Game.versionInfo, 2).show();
				}
				
				if (Game.versionInfo.contains("too old") || Game.versionInfo.contains("under construction")){
					mes.setVisibility(View.GONE);
					secondAnsw.setEnabled(false);
					firstAnsw.setEnabled(false);
				}
		}
		
		face.startAnimation(showFace);
		
	}

	@Override
	protected void onDestroy() {
		activity = null;
		if (opened == this)
			opened = null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Restarts the entrance animation on each resume, including the one right after onCreate,
		// which has already started it.
		super.onResume();
		face.startAnimation(showFace);
	}
	
	@Override
	public boolean isTutorial(){
		return true;
	}
	
}
