/*
 * A tutorial version of the profile screen that steps through numbered slides in the same way as
 * the main tutorial. onCreate marks the profile as visited, plays the advancement video and shows
 * a blocking overlay until the start button sets slide 0 and calls update. update points arrows at
 * the skill controls, waits for hit(2) from outside, waits until the active place is the training
 * tutorial (where it plays the training video), and finally points back toward the map at slide 5.
 */
package com.calrania.hools.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.solen.Logger;
import com.calrania.solen.view.extensions.Arrow;
import com.calrania.solen.view.extensions.HoolsAnimatedText;

public class TutorialProfil extends Profil {


	RelativeLayout chmurka;
	RelativeLayout smaller;
	Arrow arrow3;
	Arrow arrow2;
	Arrow arrow;
	FilmAdapter fa;

	/**
	 * -1 until start is tapped; update has no branch for -1, 1 or 5 and above.
	 */
	int slide = -1;

	/**
	 * Lets the static hit reach the open screen; it is cleared in onDestroy.
	 */
	private static TutorialProfil liveScreen = null;

	/**
	 * Stores i in hited and reruns update; slide 2 advances only on hit(2).
	 */
	public static void hit(int i) {
		if (liveScreen != null) {
			liveScreen.hited = i;
			liveScreen.update();
		}
	}

	@Override
	protected void creating() {

		super.creating();
		findViewById(R.id.tutFightButton1)
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void afterJump() {
		super.afterJump();

		buttons.get(1).setVisibility(View.GONE);
		buttons.get(2).getButtons()[1].setVisibility(View.GONE);
		buttons.get(2).getButtons()[3].setVisibility(View.GONE);
		buttons.get(2).getButtons()[4].setVisibility(View.GONE);
		if(TutorialMain.siteDone==0)
			buttons.get(0).getButtons()[1].setVisibility(View.GONE);
		else 
			buttons.get(0).getButtons()[2].setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first, so the main tutorial opened afterwards takes its slide 6 path.
		TutorialMain.wasInProfile=true;
		setContentView(R.layout.tutorial_profil);
		super.onCreate(savedInstanceState);
		Connection.setStatinfo("tutorial_profil", -3);
		findViewById(R.id.advancmentInviting)
				.setVisibility(View.GONE);
		
		fa = new FilmAdapter(this);
		fa.setVideo(this, R.raw.advancement_converted);
		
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
		mes.setCharacterDelay(50);

		mes.animateText(getString(R.string.here_you_can_manage_your_character_));
		
		RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
		findViewById(R.id.koles_gora2).setVisibility(View.INVISIBLE);
		findViewById(R.id.koles_gora).setVisibility(View.INVISIBLE);

		

		// swallows clicks so the screen below stays blocked
		gora.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		gora.setVisibility(View.VISIBLE);

		ImageButton letsStart = (ImageButton) findViewById(R.id.tutFightButton1);
		liveScreen = this;
		// Start dismisses the overlay, swaps the big panel for the small one and begins at slide
		// 0.
		letsStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
				gora.setOnClickListener(null);
				gora.setClickable(false);
				gora.setVisibility(View.INVISIBLE);
				findViewById(R.id.koles_gora2).setVisibility(View.VISIBLE);
				findViewById(R.id.koles_gora).setVisibility(View.VISIBLE);
				findViewById(R.id.tutorialBigger)
						.setVisibility(View.GONE);
				smaller = (RelativeLayout) findViewById(R.id.tutorialSmaller);
				smaller.setVisibility(View.VISIBLE);

				slide = 0;
				update();
			}
		});

		arrow2 = (Arrow) findViewById(R.id.tutorialArrow2);
		arrow2.animateBlink();

		arrow = (Arrow) findViewById(R.id.tutorialArrow);
		arrow.animateBlink();
	}

	@Override
	protected void onDestroy() {
		// Cleared before the base teardown, so hit stops updating this screen.
		liveScreen = null;
		super.onDestroy();
	}

	HoolsAnimatedText mes2;

	@Override
	public void update() {
		// Each call reports the slide and runs only the branch for the current one;
		// onWindowFocusChanged and hit call it again.
		super.update();
		Connection.setStatinfo("tutorial_profil", slide);
		HoolsAnimatedText mes2 = (HoolsAnimatedText) findViewById(R.id.tutTextView2);
		mes2.setCharacterDelay(50);

		Logger.putLocError("Profil - Slide" + slide + "hited" + hited);
		if (slide == 0) {
			chmurka.setVisibility(View.VISIBLE);

			// slide is incremented twice in this branch, 0 to 2, so the next handled step is the
			// wait for hit(2).
			slide++;
			arrow.point(defenceMinus);
			arrow2.point(acceptLevel);
			chmurka.setVisibility(View.VISIBLE);
			mes2.animateText(getString(R.string.use_and_to_allocate_points_to_your_skills_then_accept_changes_));
			slide++;
		} else if (slide == 2) {

			if (hited == 2) {
				chmurka.setVisibility(View.VISIBLE);

				mes2.animateText(getString(R.string.now_let_s_go_train_a_little_bit_));
				arrow2.setVisibility(View.GONE);
				arrow.point(buttons.get(2));
				RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
				gora.setVisibility(View.GONE);
				slide++;
			}

		} else if (slide == 3) {
			// Waits until the active place is the training tutorial, then plays the training video
			// and moves to slide 4.
			if(activePlace==HoolPlacesIDs.PROFIL_TRAIN_TUTORIAL){
				fa = new FilmAdapter(this);

				fa.setVideo(this, R.raw.training_converted);
				RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
				gora.setVisibility(View.INVISIBLE);
				chmurka.setVisibility(View.VISIBLE);
				
				mes2.animateText(getString(R.string.every_day_you_have_one_free_training_choose_something_and_tap_train_button_));
				arrow.setVisibility(View.GONE);
				slide++;
			}
		} else if (slide == 4) {
			chmurka.setVisibility(View.VISIBLE);

			// Ends at slide 5, with the arrow on button group 0.
			mes2.animateText(getString(R.string.now_lets_go_back_to_hood));

			RelativeLayout gora = (RelativeLayout) findViewById(R.id.tutorialGora);
			gora.setVisibility(View.GONE);
			arrow.point(buttons.get(0));
			slide++;
		}
	}

	@Override
	public boolean isTutorial() {
		return true;
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		update();
	}

}
