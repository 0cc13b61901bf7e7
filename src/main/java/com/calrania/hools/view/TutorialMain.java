/*
 * A tutorial version of the main map screen that steps the user through a numbered sequence of
 * slides held in the slide field. onCreate sets up the intro overlay, the speech bubble and two
 * blinking arrows. The shared start listener, on the overlay and on the start button, sets slide
 * to 1, or to 6 once the profile tutorial has been visited, and then calls update. update acts on
 * the current slide and advances it, either at once, after a click on attack or defend, or when
 * the static hit method delivers a hited value through liveScreen. Every update reports the slide
 * to Connection.setStatinfo, and slide 10 ends the tutorial, which enables back and data sync.
 */
package com.calrania.hools.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.extensions.Arrow;
import com.calrania.solen.view.extensions.HoolsAnimatedText;

public class TutorialMain extends MainMapView {

	/**
	 * 1 when the screen opened at the championship tutorial place, 0 otherwise;
	 * TutorialProfil.afterJump reads it to choose which button of group 0 to hide.
	 */
	public static int siteDone;
	/**
	 * Current tutorial step, -2 until the start listener sets it; update has branches for 0 to 3
	 * and 6 to 10, so any other value leaves the screen as it is.
	 */
	int slide = -2;
	/**
	 * Set to 1 when hit is called with 3.
	 */
	static int hitback = -1;

	RelativeLayout chmurka;
	RelativeLayout smaller;
	Arrow arrow;
	Arrow arrow2;
	/**
	 * The instance created most recently, so the static hit can reach it; it is null before
	 * onCreate and after onDestroy, and then hits are only logged.
	 */
	private static TutorialMain liveScreen = null;
	FilmAdapter fa;
	
	/**
	 * Set by TutorialProfil.onCreate; once true, the start listener jumps straight to slide 6.
	 */
	public static boolean wasInProfile =false;
	/**
	 * Stores i in hited on the live screen and reruns update; for example hit(10) while slide is 3
	 * lets update run its skill-point check.
	 */
	protected static void hit(final int i) {
		Logger.putLocError("hited " + i);
		if(i==3)
			hitback=1;
		if (liveScreen != null) {
			liveScreen.hited = i;
			liveScreen.update();
		}
	}
	
	@Override
	protected void creating() {
		super.creating();
		findViewById(R.id.tutFightButton1).setVisibility(View.VISIBLE);
		findViewById(R.id.tutFightStart).setVisibility(View.VISIBLE);
		if(mapView!=null && mapView.getmMap()!=null){
			mapView.getmMap().moveCamera(CameraUpdateFactory.zoomTo(14));
			if(mapView.activeMarker!=null)
			mapView.activeMarker.hideInfoWindow();
			findViewById(R.id.videoSize).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class runs against the tutorial
		// layout.
		setContentView(R.layout.tutorial_main);
		super.onCreate(savedInstanceState);
		fa = new FilmAdapter(this);
		fa.setVideo(this, R.raw.hood_converted);
		findViewById(R.id.videoSize).setVisibility(View.GONE);
		
		findViewById(R.id.tutFightStart).setVisibility(View.GONE);
		// -3 is reported as the status before any slide has started.
		Connection.setStatinfo("tutorial_main", -3);
		Logger.putLocError("open tutorial main");
		// These listeners replace any long-press handling on attack and defend; returning false
		// reports the long press as not handled.
		butAtakuj.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				return false;
			}
		});
		butBron.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				return false;
			}
		});
		// hited is reset so that a value left from before can't satisfy the slide 3 check.
		hited = 0;
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());

		// Any code other than SUCCESS shows the error popup and reports the failure status.
		if (resultCode != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1);
			PopupFactory.getSimple(context,
					getString(R.string.error),
					getString(R.string.error_with_google_play_services_application_may_not_work_), 1).show();
			Connection.setStatinfo("tutorial_main", 666);
		}

		

		// Tapping the bubble hides it, and tapping the tutImageView1 image shows it again.
		chmurka = (RelativeLayout) findViewById(R.id.tutSmallBubleRL);
		chmurka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chmurka.setVisibility(View.GONE);

			}
		});
		
		ImageView kolo = (ImageView) findViewById(R.id.tutImageView1);
		kolo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chmurka.setVisibility(View.VISIBLE);

			}
		});

		HoolsAnimatedText mes = (HoolsAnimatedText) findViewById(R.id.tutFightTextView1);
		
		// Only the championship tutorial place sets siteDone to 1; both location branches show the
		// same neighborhood text.
		if (activePlace == HoolPlacesIDs.HOOD_CHAMPIONSHIP_TUTORIAL) {
			mes.animateText(getString(R.string.this_is_championships_map_in_this_territory_meets_));
			siteDone=1;
		} else {
			if(LocListen.getX()==0 ||LocListen.getX()==18.577165603637695){
				mes.animateText(getString(R.string.this_is_your_neighborhood_map_chose_some_district));
			} else{
				mes.animateText(getString(R.string.this_is_your_neighborhood_map_chose_some_district));
			}
			siteDone=0;
		}
		
		final RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);

		findViewById(R.id.koles_gora2).setVisibility(View.INVISIBLE);
		findViewById(R.id.koles_gora).setVisibility(View.INVISIBLE);


		// Shared by the gora overlay and the start button: it disables and hides the overlay,
		// swaps the big panel for the small one, then picks the next slide.
		View.OnClickListener start = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
				gora.setClickable(false); 
				gora.setOnClickListener(null);
				gora.setVisibility(View.INVISIBLE);
				Logger.putLocError("dupaszatanan nananan letsstartr");
				findViewById(R.id.koles_gora2).setVisibility(View.VISIBLE);
				findViewById(R.id.koles_gora).setVisibility(View.VISIBLE);
				findViewById(R.id.tutorialBigger)
						.setVisibility(View.GONE);
				smaller = (RelativeLayout) findViewById(R.id.tutorialSmaller);
				smaller.setVisibility(View.VISIBLE);
				if(!wasInProfile){
					slide = 1;
					hited=2;
					// With X at 0 or at that fixed value the district id falls back to 136;
					// otherwise it is the district that contains the current point.
					int sid;
					// without a usable location fall back to a default district
					if (LocListen.getX()==0 ||LocListen.getX()==18.577165603637695){
						sid = 136;
					} else {
						sid = Mapa.getAktMapa().getSidOfPoint(
								LocListen.getX(), LocListen.getY());
					}	

					boolean did = false;
					
					// A marker matches when the third space-separated word of its title parses to
					// sid, for example "a b 136" for sid 136; the first match opens its info
					// window.
					for (int i = 0; i < mapView.getMarks().size(); i++) {
						if (mapView.getMarks().get(i).getM() != null
								&& Integer.parseInt(mapView.getMarks().get(i)
										.getM().getTitle().split(" ")[2]) == sid) {
							mapView.getMarks().get(i).getM().showInfoWindow();
							did = true;
							break;
						}
					}
					// With no match, the marker in the middle opens instead, for example index 2
					// of 5 markers.
					if (!did)
						if (mapView.getMarks().size() > 0)
							if (mapView.getMarks().get(mapView.getMarks().size() / 2).getM() != null)
								mapView.getMarks()
										.get(mapView.getMarks().size() / 2)
										.getM().showInfoWindow();
				} else 
					slide=6;
				
				// Runs the branch for the slide that was just set, without waiting for another
				// event.
				update();
			}
		};
		gora.setOnClickListener(start);
		gora.setVisibility(View.VISIBLE);
		
		ImageButton letsStart = (ImageButton) findViewById(R.id.tutFightButton1);

		liveScreen = this;
		letsStart.setOnClickListener(start);
		arrow2 = (Arrow) findViewById(R.id.tutorialArrow2);
		arrow2.animateBlink();

		arrow = (Arrow) findViewById(R.id.tutorialArrow);
		arrow.animateBlink();

	}

	@Override
	protected void onDestroy() {
		// liveScreen is cleared before the base teardown, so hit stops calling update on this
		// screen.
		liveScreen = null;
		super.onDestroy();
	}
	
	@Override
	public void afterJump() {
		super.afterJump();
		buttons.get(1).setVisibility(View.GONE);
		buttons.get(2).getButtons()[1].setVisibility(View.GONE);
		buttons.get(2).getButtons()[2].setVisibility(View.GONE);
		buttons.get(2).getButtons()[4].setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		update();
		super.onResume();
	}

	HoolsAnimatedText mes2;

	@Override
	public void update() {
		// onResume, each focus change and every hit call this, so the waiting branches (2 and 3)
		// leave slide unchanged until their condition holds.
		super.update();
		Connection.setStatinfo("tutorial_main", slide);
		HoolsAnimatedText mes2 = (HoolsAnimatedText) findViewById(R.id.tutTextView2);
		mes2.setCharacterDelay(50);

		Logger.putLocError("Main - Slide" + slide + "hited" + hited);
		if (slide == 0) {
			chmurka.setVisibility(View.VISIBLE);
			mes2.animateText(getString(R.string.tap_the_crest_to_choose_some_district_));
			slide++;
		} else if (slide == 1) {
			// Slide 1 points the two arrows at defend and attack, shows the overlay again with the
			// choose text and moves to 2.
			chmurka.setVisibility(View.VISIBLE);
			arrow2.point(butAtakuj);
			arrow.point(butBron);
			chmurka.setVisibility(View.VISIBLE);
			RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
			gora.setVisibility(View.VISIBLE);
			smaller = (RelativeLayout) findViewById(R.id.tutorialSmaller);
			smaller.setVisibility(View.GONE);
			HoolsAnimatedText ma = (HoolsAnimatedText) findViewById(R.id.HoolsAnimatedText01);
			ma.animateText(getString(R.string.choose_what_you_want_to_do_attack_or_defend_));

			slide++;
		} else if (slide == 2) {
			// Advances only when the last recorded click was on the attack or defend button.
			if (Navigation.getLastClick().getViewID() == R.id.MainIBAttack
					|| Navigation.getLastClick().getViewID() == R.id.MainIBDefend) {
				HoolsAnimatedText m = (HoolsAnimatedText) findViewById(R.id.HoolsAnimatedText01);
				m.animateText(getString(R.string.when_wall_will_decrease_to_zero_you_will_conquer));
				slide++;
			}
		} else if (slide == 3) {

			// Waits for hit(10); a user below level 4 with skill points left is pointed at button
			// group 2 and moves to slide 4, otherwise slide jumps to 6 and the recursive update
			// shows slide 6 in the same call.
			if (hited == 10) {
				if (User.getLoggedUser().getLevel() < 4
						&& User.getLoggedUser().getSkillPointsLeft() > 0) {

					arrow.point(buttons.get(2));
					arrow2.setVisibility(View.GONE);
					
					chmurka.setVisibility(View.VISIBLE);
					HoolsAnimatedText m = (HoolsAnimatedText) findViewById(R.id.HoolsAnimatedText01);
					m.animateText(getString(R.string.ok_you_know_basis_of_the_map_now_i_will_show_));

					slide++;
				} else {
					slide = 6;
					update();
				}
			}
		} else if (slide == 6) {
			Logger.putLocError("slied -6");
			chmurka.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
			arrow2.setVisibility(View.GONE);

			// The overlay is dismissed here when the profile tutorial was never visited, or when
			// the user is level 2 with points left.
			if (!wasInProfile
					|| (User.getLoggedUser().getLevel() == 2 && User
							.getLoggedUser().getSkillPointsLeft() > 0)) {
				final RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
				gora.setClickable(false); 
				gora.setOnClickListener(null);
				gora.setVisibility(View.INVISIBLE);
				Logger.putLocError("dupaszatanan nananan letsstartr");
				findViewById(R.id.koles_gora2).setVisibility(View.VISIBLE);
				findViewById(R.id.koles_gora).setVisibility(View.VISIBLE);
				RelativeLayout letsStart = (RelativeLayout) findViewById(R.id.tutorialBigger);

				letsStart.setVisibility(View.GONE);

				smaller = (RelativeLayout) findViewById(R.id.tutorialSmaller);
				smaller.setVisibility(View.VISIBLE);
			}
	
			mes2.animateText(getString(R.string.having_districts_is_important_from_two_reasons_));
			ImageButton go = (ImageButton) findViewById(R.id.tutButton2);
			go.setVisibility(View.VISIBLE);
			// Each tap of go moves one slide on, 6 to 7 to 8 to 9, and redraws.
			go.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					slide++;
					update();
				}
			});
		} else if (slide == 7) {
			chmurka.setVisibility(View.VISIBLE);

			arrow.setVisibility(View.VISIBLE);
			arrow.point(findViewById(R.id.PanelKasa));

			chmurka.setVisibility(View.VISIBLE);
			mes2.animateText(getString(R.string.first_you_earn_a_loot_from_them_every_day_you));

		} else if (slide == 8) {
			arrow.setVisibility(View.GONE);
			chmurka.setVisibility(View.VISIBLE);
			mes2.animateText(getString(R.string.second_your_club_is_the_greatest_));

		} else if (slide == 9) {
		}

		// This runs after the chain above, so a tap at slide 8 reaches 9, passes this check unless
		// hited is 4, and goes on to slide 10 in the same call.
		if (slide == 9 && hited !=4) {
			if (User.getLoggedUser().getLogin()
					.contains("tempuser@game.example")) {
				
				PopupFactory.getFullReg(this).show();
			}
			smaller = (RelativeLayout) findViewById(R.id.tutorialSmaller);
			smaller.setVisibility(View.GONE);
			slide++;
			

		}
		// Final step: shows button group 1 without its buttons 2 and 3, reloads the match list,
		// allows back, hides go and marks data ready to sync; slide stays 10, so later updates
		// repeat this block.
		if (slide == 10) {
			smaller = (RelativeLayout) findViewById(R.id.tutorialSmaller);
			smaller.setVisibility(View.VISIBLE);
			final RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
			gora.setVisibility(View.GONE);
			
			arrow.setVisibility(View.VISIBLE);
			arrow.point(buttons.get(1));
			
			buttons.get(1).getButtons()[2].setVisibility(View.GONE);
			buttons.get(1).getButtons()[3].setVisibility(View.GONE);
			
			buttons.get(1).setVisibility(View.VISIBLE);
			MatchList.reloadList();
			mes2.animateText(getString(R.string.i_think_i_can_leave_you_now_and_remeber_to_stand_your_ground_));
			tutekFinished = true;
			ImageButton go = (ImageButton) findViewById(R.id.tutButton2);
			go.setVisibility(View.GONE);
			DataSyncService.readyToSync=true;
		}

	}

	/**
	 * Stays false until slide 10; onBackPressed does nothing until then.
	 */
	private boolean tutekFinished = false;

	@Override
	public boolean isTutorial() {
		return true;
	}

	@Override
	public void onBackPressed() {
		if (tutekFinished) {

			finish();

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		update();
	}
	

}
