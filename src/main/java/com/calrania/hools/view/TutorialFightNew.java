/*
 * Runs the fight tutorial on top of the duel screen, driven by the float step counter tutek.slide.
 * Each update() call reads the step, changes the visible hints and sometimes advances it; button
 * clicks, video completion and animation callbacks also advance it and call update() again. With
 * the sensor flag set, updateNew plays an intro video, and then showingProces and tutPopShower
 * walk through six phone gestures, from target 6 down to 1, as a chain of animation listeners.
 * Without the flag, updateOld reacts to hited after each strike. Both paths end in the later steps
 * of update(): weapons, respect, ups, a warm-up fight, then club choice or saving the login and
 * jumping on.
 */
package com.calrania.hools.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarDownloadService;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.extensions.HoolsAnimatedText;

public class TutorialFightNew extends DuelFightNew {

	/**
	 * Holds the tutorial state these methods share: the slide counter, the guide bubble and texts,
	 * the arrow, the buttons and the extra crosshairs.
	 */
	TutorialFight tutek = new TutorialFight();
	/**
	 * Guard that makes showingProces run its setup and start the gesture chain only once.
	 */
	boolean showingProcesActive = false;
	int videoStyle = 1;
	/**
	 * Tutorial texts, one row per gesture target (row = target - 1). The columns are 0 intro
	 * bubble, 1 popup title, 2 popup instruction, 3 success bubble, 4 failure text; showingProces
	 * fills them.
	 */
	String[][] tekstyTut = new String[6][5];

	@Override
	protected boolean doUpdate() {
		// Returns the flag the constructor sets to true.
		return doUpdateForThis;
	}

	public TutorialFightNew() {
		super();
		doUpdateForThis = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tutorial_fight);
		super.onCreate(savedInstanceState);
		// The tutorial helper is created after the base setup, once the layout views exist.
		tutek.create(TutorialFightNew.this);
		fa = new FilmAdapter(this);
		// The intro clip that updateNew shows on slide 0 and restarts after each completion.
		fa.setVideo(this, R.raw.kick_ass_converted);

		findViewById(R.id.DuelFightIncludePanel).setVisibility(View.INVISIBLE);
		findViewById(R.id.settingsListView).setVisibility(View.GONE);

		// The gesture tutorial is set up only when the sensor path is active; otherwise updateOld
		// drives the tutorial.
		if (registerdSensor) {
			fightTribe = 1;
			newCreate();
		}
		// Cached for onSensorChanged, which swaps the gesture hint text and arrow icon whenever
		// the target changes.
		opisIkona = (RelativeLayout) findViewById(R.id.tutorialMoves);
		opis = (TextView) findViewById(R.id.tutorialMoveDesc);
		ikona = (ImageView) findViewById(R.id.tutorialMovePic);

		// In developer bot mode, slide 15 sends the first update() straight into the final branch
		// (slide >= 12), which skips the whole tutorial.
		if (Game.botUsersCreate && Game.developer) {
			tutek.slide = 15;
		}
	}

	/**
	 * Marks the current move as correct when the detected move equals the requested target.
	 */
	void moveChecker() {
		if (currmove == currentTarget) {
			czyDobrze = 1;
			czyCzytac = 0;
		}
	}

	int czyCzytac = 0;
	int showingProcesSlajd = 0;
	int czyDobrze = 0;
	boolean trafiony = false;
	private boolean doUpdateForThis;
	private int liczbaPudel = 0;

	/**
	 * Brings back the normal duel views after the gesture walkthrough. It hides the large guide
	 * and the video, and shows the small guide with its bubble. It also stops every animation
	 * still running on the popup pieces and the move hint, and hides them. The popup container is
	 * set visible again at the end, but its background and content stay GONE, so nothing from it
	 * shows.
	 */
	void tutViewRestart() {
		RelativeLayout tutInclude = (RelativeLayout) findViewById(R.id.tutFightIncTut);
		RelativeLayout fightInclude = (RelativeLayout) findViewById(R.id.tutfightIncDuel);
		RelativeLayout popUp = (RelativeLayout) findViewById(R.id.tutDuelFightPopUpRL);
		RelativeLayout popUpCont = (RelativeLayout) popUp.findViewById(R.id.tutDuelFightPopUpContRL);
		ImageView popUpBg = (ImageView) popUp.findViewById(R.id.imageView2);

		LinearLayout upsLL = (LinearLayout) fightInclude.findViewById(R.id.duelFightUpsRun);
		LinearLayout panelLL = (LinearLayout) fightInclude.findViewById(R.id.DuelFightIncludePanel);
		LinearLayout fightStyleLL = (LinearLayout) fightInclude.findViewById(R.id.DuelFightFightStylesRL);
		ListView fightListV = (ListView) fightInclude.findViewById(R.id.duelFightList);
		RelativeLayout tutMovesRL = (RelativeLayout) fightInclude.findViewById(R.id.tutorialMoves);
		LinearLayout EnemyInfoLL = (LinearLayout) fightInclude.findViewById(R.id.DuelFightActionRL);

		RelativeLayout duzyKoles = (RelativeLayout) tutInclude.findViewById(R.id.tutorialBigger);
		RelativeLayout malyKoles = (RelativeLayout) tutInclude.findViewById(R.id.tutorialSmaller);
		VideoView filmik = (VideoView) tutInclude.findViewById(R.id.videoTutorialView);
		RelativeLayout kolesChmurka = (RelativeLayout) tutInclude.findViewById(R.id.tutSmallBubleRL);

		duzyKoles.setVisibility(View.GONE);
		malyKoles.setVisibility(View.VISIBLE);
		kolesChmurka.setVisibility(View.VISIBLE);

		upsLL.setVisibility(View.VISIBLE);
		panelLL.setVisibility(View.VISIBLE);
		fightStyleLL.setVisibility(View.VISIBLE);
		fightListV.setVisibility(View.VISIBLE);
		EnemyInfoLL.setVisibility(View.VISIBLE);
		filmik.setVisibility(View.GONE);
		tutMovesRL.clearAnimation();
		popUpBg.clearAnimation();
		popUpCont.clearAnimation();
		popUp.clearAnimation();

		tutMovesRL.setVisibility(View.GONE);
		popUpBg.setVisibility(View.GONE);
		popUpCont.setVisibility(View.GONE);
		popUp.setVisibility(View.GONE);

		fightInclude.setVisibility(View.VISIBLE);
		popUp.setVisibility(View.VISIBLE);
	}

	boolean calyPokazSkonczony = false;
	int lastpoints = 0;
	/**
	 * Starts at -10, which matches no target, so the first sensor event after slide 1 always
	 * refreshes the move hint.
	 */
	int lastcurrentTarget = -10;

	/**
	 * Shows one gesture target as a loop of animations, each listener starting the next. Bubble
	 * show (intro, success or failure text) leads to the popup background, then the popup content,
	 * then the looping phone animation. Once points change, the popup hides. A rise in points goes
	 * on to the bubble hide/show pair for feedback; otherwise the popup shows again. When the
	 * round ends, currentShowerTarget drops by one after a hit or after three misses, and the
	 * method calls itself. Once it reaches 0, it hands back to update() on slide 2.
	 */
	void tutPopShower(final View chlopek, final View bg, final View cont, final View phone, final TextView text1, final TextView text2, final HoolsAnimatedText text3) {
		if (currentShowerTarget == 0 & tutek.slide == 1)
			tutek.slide += 1;
		final Animation bubleShow = AnimationUtils.loadAnimation(this, R.anim.tut_popup_bg);
		final Animation bubleHide = AnimationUtils.loadAnimation(this, R.anim.tut_popup_bg_hide);
		final Animation popupBgShow = AnimationUtils.loadAnimation(this, R.anim.tut_popup_bg);
		final Animation popupBgHide = AnimationUtils.loadAnimation(this, R.anim.tut_popup_bg_hide);
		final Animation popupContShow = AnimationUtils.loadAnimation(this, R.anim.tut_popup_show);
		// The content-hide animation is loaded from the same resource as the show animation; only
		// its listener differs.
		final Animation popupContHide = AnimationUtils.loadAnimation(this, R.anim.tut_popup_show);

		final Animation aim1 = AnimationUtils.loadAnimation(this, R.anim.duel_fight_aim);
		final Animation aim2 = AnimationUtils.loadAnimation(this, R.anim.duel_fight_aim2);

		// Picks the looping phone demo for the current target: 1 balls, 2 dodge, 3 legs, 4 head, 5
		// torso, 6 hands, with any other value using the head demo.
		switch (currentShowerTarget) {
		case 1:
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.tut_phone_balls);
			break;
		case 2:
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.tut_phone_dodge);
			break;
		case 3:
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.tut_phone_legs);
			break;
		case 4:
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.tut_phone_head);
			break;
		case 5:
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.tut_phone_torso);
			break;
		case 6:
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.tut_phone_hands);
			break;
		default:
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.tut_phone_head);
			break;
		}

		aim1.setDuration(500);
		aim2.setDuration(500);

		// aim1 and aim2 start each other when they end, so the crosshair pulses for as long as its
		// second image stays visible. Hiding it breaks the loop.
		aim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (cel[currentCelownik][1].getVisibility() == View.VISIBLE)
					cel[currentCelownik][1].startAnimation(aim1);
			}
		});
		aim1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (cel[currentCelownik][1].getVisibility() == View.VISIBLE)
					cel[currentCelownik][1].startAnimation(aim2);
			}
		});

		bubleShow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Hides all 18 crosshair views, laid out as cel[0..5][0..2], before this target's
				// crosshair is shown.
				for (int i = 0; i < 18; i++)
					cel[i % 6][i / 6].setVisibility(View.INVISIBLE);
				// The dodge target (2) puts a differently drawn crosshair at a random slot 0..4.
				// Every other target uses slot target - 1; for example, target 6 uses cel[5].
				if (currentShowerTarget == 2) {
					currentCelownik = (int) (Math.random() * 5);
					cel[currentCelownik][0].setImageResource(R.drawable.fight_celownik3);
				} else {
					currentCelownik = currentShowerTarget - 1;
					cel[currentCelownik][0].setImageResource(R.drawable.fight_celownik1);
				}

				// Step 0 is the first bubble for a target and shows the intro text. Later bubble
				// shows give feedback: the success text if a hit was registered, otherwise the
				// failure text, which also counts one miss.
				if (currentShowerStep == 0)
					text3.setText(tekstyTut[currentShowerTarget - 1][0]);
				else {
					if (trafiony)
						text3.setText(tekstyTut[currentShowerTarget - 1][3]);
					else {
						text3.setText(tekstyTut[currentShowerTarget - 1][4]);
						liczbaPudel++;
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				chlopek.setVisibility(View.VISIBLE);

				// On the intro bubble, the method shows and pulses the crosshair, moves to step 1
				// and opens the popup 500 ms later. On a feedback bubble, it moves the step on and
				// hides the bubble 500 ms later.
				if (currentShowerStep == 0) {
					cel[currentCelownik][0].setVisibility(View.VISIBLE);
					cel[currentCelownik][1].setVisibility(View.VISIBLE);
					cel[currentCelownik][1].startAnimation(aim1);
					currentShowerStep++;
					popupBgShow.setStartOffset(500);
					bg.startAnimation(popupBgShow);
				} else {
					currentShowerStep++;
					bubleHide.setStartOffset(500);
					chlopek.startAnimation(bubleHide);
				}
			}
		});

		bubleHide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				chlopek.setVisibility(View.INVISIBLE);
				// Step 3 means the popup closed after a rise in points, so the bubble shows again
				// as feedback (step 4). Its end then moves to step 5 and lands in the else branch
				// here.
				if (currentShowerStep == 3) {
					currentShowerStep++;
					chlopek.startAnimation(bubleShow);
				} else {
					// After three misses the target counts as done, so a player who keeps failing
					// still moves on.
					if (liczbaPudel >= 3) {
						trafiony = true;
					}
					currentShowerStep = 0;
					if (trafiony) {
						liczbaPudel = 0;
						// Targets count down from 6, so a hit on target 6 moves to target 5.
						currentShowerTarget--;
					}

					trafiony = false;
					// The last target is done: reset to 1, set slide 2 and let update() start the
					// countdown fight.
					if (currentShowerTarget <= 0) {
						currentShowerTarget = 1;
						tutek.slide = 2;
						tutViewRestart();
						update();
					} else {
						tutPopShower(chlopek, bg, cont, phone, text1, text2, text3);
					}
				}

			}
		});

		currentAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The phone demo replays until points differ from the value at the last popup
				// close. Then the target is cleared (0), the step moves on (1 to 2) and the popup
				// starts to hide.
				if (points == lastpoints)
					phone.startAnimation(currentAnimation);
				else {
					currentTarget = 0;
					currentShowerStep++;
					bg.startAnimation(popupBgHide);
				}
			}
		});

		popupContHide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A rise in points goes to feedback. A drop puts the crosshair image back and
				// reopens the popup for another try. popupContShow then sees step 2, shows the
				// failure text and resets the step to 1.
				if (points > lastpoints) {
					currentShowerStep++;
					bubleHide.setStartOffset(500);
					chlopek.startAnimation(bubleHide);
				} else {
					if (currentShowerTarget != 2)
						cel[currentCelownik][0].setImageResource(R.drawable.fight_celownik1);
					else
						cel[currentCelownik][0].setImageResource(R.drawable.fight_celownik3);
					popupBgShow.setStartOffset(500);
					bg.startAnimation(popupBgShow);
				}
				// The point baseline is taken here, after the comparison, so the next attempt is
				// measured from this value.
				lastpoints = points;
				cont.setVisibility(View.INVISIBLE);
			}
		});

		popupBgHide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Hiding the background also starts the content's hide animation; that listener
				// makes the next decision.
				cont.startAnimation(popupContHide);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bg.setVisibility(View.INVISIBLE);
			}
		});

		popupContShow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Setting currentTarget to the shown gesture tells onSensorChanged which hint to
				// show.
				currentTarget = currentShowerTarget;
				text1.setText(tekstyTut[currentShowerTarget - 1][1]);
				// Step 1 is a fresh prompt and shows the instruction text. Any other step means a
				// retry after a failed attempt, so it shows the failure text and sets the step
				// back to 1.
				if (currentShowerStep == 1) {
					text2.setText(tekstyTut[currentShowerTarget - 1][2]);
				} else {
					text2.setText(tekstyTut[currentShowerTarget - 1][4]);
					currentShowerStep = 1;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cont.setVisibility(View.VISIBLE);
				// The phone demo starts only once the content is visible. Its end listener decides
				// whether to loop or close.
				phone.startAnimation(currentAnimation);
			}
		});

		popupBgShow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The content appears 500 ms after the background starts.
				popupContShow.setStartOffset(500);
				cont.startAnimation(popupContShow);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bg.setVisibility(View.VISIBLE);
			}
		});
		// The bubble show starts the chain; every later step comes from a listener.
		chlopek.startAnimation(bubleShow);
	}

	Animation currentAnimation;
	/**
	 * Popup chain step for the current target: 0 intro bubble, 1 prompt, 2 attempt made, 3 to 5
	 * feedback bubble.
	 */
	int currentShowerStep = 0;
	/**
	 * Next gesture target to teach. It counts down from 6 to 1, and tutPopShower resets it to 1
	 * when done.
	 */
	int currentShowerTarget = 6;

	/**
	 * Starts the gesture walkthrough. It hides the duel controls and the video, makes the popup
	 * pieces invisible, fills tekstyTut and then starts tutPopShower.
	 */
	void showingProces() {
		if (showingProcesActive)
			return;
		showingProcesActive = true;
		RelativeLayout tutInclude = (RelativeLayout) findViewById(R.id.tutFightIncTut);
		RelativeLayout fightInclude = (RelativeLayout) findViewById(R.id.tutfightIncDuel);
		RelativeLayout popUp = (RelativeLayout) findViewById(R.id.tutDuelFightPopUpRL);
		RelativeLayout popUpCont = (RelativeLayout) popUp.findViewById(R.id.tutDuelFightPopUpContRL);
		ImageView popUpBg = (ImageView) popUp.findViewById(R.id.imageView2);

		LinearLayout upsLL = (LinearLayout) fightInclude.findViewById(R.id.duelFightUpsRun);
		LinearLayout panelLL = (LinearLayout) fightInclude.findViewById(R.id.DuelFightIncludePanel);
		LinearLayout fightStyleLL = (LinearLayout) fightInclude.findViewById(R.id.DuelFightFightStylesRL);
		ListView fightListV = (ListView) fightInclude.findViewById(R.id.duelFightList);
		RelativeLayout tutMovesRL = (RelativeLayout) fightInclude.findViewById(R.id.tutorialMoves);
		LinearLayout EnemyInfoLL = (LinearLayout) fightInclude.findViewById(R.id.DuelFightActionRL);
		ImageButton filmikBut = (ImageButton) tutInclude.findViewById(R.id.videoSize);

		RelativeLayout duzyKoles = (RelativeLayout) tutInclude.findViewById(R.id.tutorialBigger);
		RelativeLayout malyKoles = (RelativeLayout) tutInclude.findViewById(R.id.tutorialSmaller);
		VideoView filmik = (VideoView) tutInclude.findViewById(R.id.videoTutorialView);
		ImageView phone = (ImageView) findViewById(R.id.tutDuelFightphoneIV);

		TextView popupTitle = (TextView) findViewById(R.id.duelFightPopUpTop).findViewById(R.id.title);
		TextView popupMes = (TextView) findViewById(R.id.tutDuelPopUpMess);

		HoolsAnimatedText kolesTekst = (HoolsAnimatedText) malyKoles.findViewById(R.id.tutTextView2);

		RelativeLayout kolesChmurka = (RelativeLayout) tutInclude.findViewById(R.id.tutSmallBubleRL);

		// The popup pieces are made INVISIBLE rather than GONE, so they keep their place for the
		// show animations.
		duzyKoles.setVisibility(View.GONE);
		malyKoles.setVisibility(View.VISIBLE);
		kolesChmurka.setVisibility(View.INVISIBLE);
		upsLL.setVisibility(View.GONE);
		panelLL.setVisibility(View.GONE);
		fightStyleLL.setVisibility(View.GONE);
		fightListV.setVisibility(View.GONE);
		filmikBut.setVisibility(View.GONE);
		EnemyInfoLL.setVisibility(View.GONE);
		filmik.setVisibility(View.GONE);

		tutMovesRL.setVisibility(View.GONE);
		popUpBg.setVisibility(View.INVISIBLE);
		popUpCont.setVisibility(View.INVISIBLE);

		fightInclude.setVisibility(View.VISIBLE);
		popUp.setVisibility(View.VISIBLE);

		tekstyTut[0][0] = getString(R.string.uderz_w_jaja_);
		tekstyTut[0][1] = getString(R.string.atak_na_jaja);
		tekstyTut[0][2] = getString(R.string.by_wykona_atak_wykonaj_ruch_telefonem_od_siebie_);
		tekstyTut[0][3] = getString(R.string.dobrze_jaja_zgniecione);
		tekstyTut[0][4] = getString(R.string.nie_uda_o_si_musisz_ruszy_telefonem_od_siebie_);
		tekstyTut[1][0] = getString(R.string.uwaga_nadchodzi_atak_);
		tekstyTut[1][1] = getString(R.string.unik);
		tekstyTut[1][2] = getString(R.string.by_wykona_atak_wykonaj_ruch_telefonem_do_siebie_);
		tekstyTut[1][3] = getString(R.string.dobrze_unikni_te);
		tekstyTut[1][4] = getString(R.string.nie_uda_o_si_musisz_ruszy_telefonem_do_siebie_);
		tekstyTut[2][0] = getString(R.string.kopnij_go_w_nogi_);
		tekstyTut[2][1] = getString(R.string.atak_na_nogi);
		tekstyTut[2][2] = getString(R.string.by_wykona_atak_wykonaj_ruch_telefonem_w_d_);
		tekstyTut[2][3] = getString(R.string.dobrze_super_lowkick);
		tekstyTut[2][4] = getString(R.string.nie_uda_o_si_musisz_ruszy_telefonem_w_d_);
		tekstyTut[3][0] = getString(R.string.zaatakuj_g_ow_);
		tekstyTut[3][1] = getString(R.string.atak_na_g_ow_);
		tekstyTut[3][2] = getString(R.string.by_wykona_atak_wykonaj_ruch_telefonem_do_g_ry_);
		tekstyTut[3][3] = getString(R.string.dobrze_adna_dy_ka);
		tekstyTut[3][4] = getString(R.string.nie_uda_o_si_musisz_ruszy_telefonem_do_g_ry_);
		tekstyTut[4][0] = getString(R.string.przywal_mu_w_klat_);
		tekstyTut[4][1] = getString(R.string.atak_na_tors);
		tekstyTut[4][2] = getString(R.string.by_wykona_atak_wykonaj_ruch_telefonem_w_prawo_);
		tekstyTut[4][3] = getString(R.string.dobrze_klata_zmasakrowana);
		tekstyTut[4][4] = getString(R.string.nie_uda_o_si_musisz_ruszy_telefonem_w_prawo_);
		tekstyTut[5][0] = getString(R.string.walnij_w_apy_);
		tekstyTut[5][1] = getString(R.string.atak_na_r_ce);
		tekstyTut[5][2] = getString(R.string.by_wykona_atak_wykonaj_ruch_telefonem_w_lewo_);
		tekstyTut[5][3] = getString(R.string.dobrze_apy_bol_);
		tekstyTut[5][4] = getString(R.string.nie_uda_o_si_musisz_ruszy_telefonem_w_lewo_);

		// The bubble view, popup background, popup content, phone image and three text views are
		// passed on, and every listener uses them.
		tutPopShower(kolesChmurka, popUpBg, popUpCont, phone, popupTitle, popupMes, kolesTekst);

		if (currentShowerTarget == 0 & tutek.slide == 1)
			tutek.slide += 1;

	}

	FilmAdapter fa;

	/**
	 * Step logic for the path without the sensor. Each step points the arrow at an attack and
	 * reads hited after the base update. The values 10, 40 and 1 advance slides 1, 2 and 3; any
	 * other positive value shows an encouragement instead.
	 */
	void updateOld() {
		tutek.update();
		super.update();

		// This check is not in the else chain, so slide 0 moves to 1 and the slide-1 check below
		// runs in the same call.
		if (tutek.slide == 0) {
			tutek.chmurka.setVisibility(View.VISIBLE);
			RelativeLayout fightInclude = (RelativeLayout) findViewById(R.id.tutfightIncDuel);
			fightInclude.setVisibility(View.VISIBLE);
			tutek.mes2.animateText(getString(R.string.come_on_mate_hit_me_old));
			tutek.arrow2.point(torsoAttack);
			tutek.slide++;
		}
		if (tutek.slide == 1) {
			if (hited == 10) {
				tutek.chmurka.setVisibility(View.VISIBLE);
				tutek.mes2.animateText(getString(R.string.shit_good_strike_now_try_some_low_kick_));
				tutek.arrow2.point(legsAtack);
				tutek.slide++;
			} else if (hited > 0) {
				tutek.chmurka.setVisibility(View.VISIBLE);
				tutek.mes2.animateText(getString(R.string.don_t_give_up_try_again_));
			}
		} else if (tutek.slide == 2) {
			if (hited == 40) {
				tutek.chmurka.setVisibility(View.VISIBLE);
				tutek.mes2.animateText(getString(R.string.it_was_fast_but_weak_try_hit_me_as_strong_as_you_can_hold_longer_the_target_));
				tutek.arrow2.point(headAtack);
				tutek.slide++;
			} else if (hited > 0) {
				tutek.chmurka.setVisibility(View.VISIBLE);
				tutek.mes2.animateText(getString(R.string.concentrate_try_again_));
			}
		} else if (tutek.slide == 3) {
			if (hited == 1) {
				tutek.chmurka.setVisibility(View.VISIBLE);
				tutek.mes2.animateText(getString(R.string.men_it_hurts_but_sometimes_your_knuckles_won_t_be_enough_on_left_side_you_have_weapons_menu_));
				// The button advances the slide by hand and calls update() again; clicking it on
				// slide 3 moves on to slide 4.
				ImageButton go = (ImageButton) findViewById(R.id.tutButton2);
				go.setVisibility(View.VISIBLE);
				tutek.arrow2.point(go);
				go.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tutek.slide++;
						update();
					}
				});

				// przygotojwanie tutoriala armorów
				tutek.cel = new ImageView[5];
				tutek.cel[0] = (ImageView) context.findViewById(R.id.DuelFightCelIV1);
				tutek.cel[1] = (ImageView) context.findViewById(R.id.DuelFightCelIV2);
				tutek.cel[2] = (ImageView) context.findViewById(R.id.DuelFightCelIV3);
				tutek.cel[3] = (ImageView) context.findViewById(R.id.DuelFightCelIV4);
				tutek.cel[4] = (ImageView) context.findViewById(R.id.DuelFightCelIV5);
				// The five extra crosshairs stay hidden until update() reaches slide 10.
				for (int i = 0; i < 5; i++) {
					tutek.cel[i].setVisibility(View.GONE);
				}
			} else if (hited > 0) {
				tutek.chmurka.setVisibility(View.VISIBLE);
				tutek.mes2.animateText(getString(R.string.come_one_put_your_back_hold_longer_the_target_));
			}
		}
	}

	/**
	 * Step logic for the sensor path. Slide 0 plays the intro video, slide 1.0 runs the gesture
	 * walkthrough, slide 2 starts the countdown fight, and slide 3 comments on each change in
	 * points.
	 */
	void updateNew() {
		super.update();
		tutek.update();
		findViewById(R.id.videoSize).setVisibility(View.GONE);

		if (tutek.slide == 0) {
			fa.getVideo_player_view().setVisibility(View.VISIBLE);
			// Fixes the intro video at 640 x 640 pixels.
			ViewGroup.LayoutParams par = fa.getVideo_player_view().getLayoutParams();
			par.height = 640;
			par.width = 640;
			fa.getVideo_player_view().setLayoutParams(par);
			tutek.smaller.setVisibility(View.VISIBLE);
			tutek.mes2.animateText(getString(R.string.czy_zda_y_o_ci_si_kiedy_e_nie_mog_e_trafi_frajera_z_innego_klubu_dzi_ki_naszej_grze_spuszczanie_wpierdolu_b_dzie_czyst_przyjemno_ci_));
			findViewById(R.id.tutButton2).setVisibility(View.VISIBLE);
			// The button skips the rest of the intro by setting the slide to exactly 1.0.
			findViewById(R.id.tutButton2).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tutek.slide = 1.0f;
					update();
				}
			});
			// Slide 0.5 means the intro is playing. This keeps the slide-0 block from running
			// again, and no other block matches 0.5.
			tutek.slide += 0.5;
			findViewById(R.id.tutorialMoves).setVisibility(View.VISIBLE);
			findViewById(R.id.videoSize).setVisibility(View.GONE);

			// When the clip ends during the intro, it moves to slide 1.0. Each completion calls
			// update() and restarts the clip.
			fa.getVideo_player_view().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (tutek.slide == 0.5)
						tutek.slide = 1.0f;
					update();
					fa.getVideo_player_view().start();
				}
			});

		}

		// showingProces starts once, on the first update while slide is exactly 1.0. tutPopShower
		// moves slide on once the last target is done.
		if (tutek.slide == 1.0f) {
			findViewById(R.id.tutButton2).setVisibility(View.GONE);
			findViewById(R.id.tutorialMoves).setVisibility(View.GONE);
			showingProces();
		}

		// showingProces ends at slide 2 through tutPopShower. This block shows the fight, starts
		// the timer if there is one, and moves to 3 in the same call.
		if (tutek.slide == 2) {
			fa.getVideo_player_view().setVisibility(View.GONE);
			tutek.smaller.setVisibility(View.VISIBLE);
			findViewById(R.id.DuelFightIncludePanel).setVisibility(View.INVISIBLE);

			if (CDtimer != null)
				CDtimer.start();
			findViewById(R.id.tutButton2).setVisibility(View.GONE);

			tutek.mes2.animateText(getString(R.string.come_on_mate_hit_me_));
			tutek.slide++;
		} else if (tutek.slide == 3) {

			tutek.chmurka.setVisibility(View.VISIBLE);
			// On slide 3, points of 0 after a non-zero total get a comment on the earlier total,
			// with 40 as the threshold. Otherwise a rise gets praise and no rise gets a retry
			// message.
			if (points == 0) {
				if (lastpoints != 0) {
					if (lastpoints > 40)
						tutek.mes2.animateText(getString(R.string.nice_fighting_so_far_));
					else
						tutek.mes2.animateText(getString(R.string.comone_you_can_do_better_));
				}
			} else {
				if (points > lastpoints) {
					tutek.mes2.animateText(getString(R.string.good_));
				} else
					tutek.mes2.animateText(getString(R.string.try_again_));
			}
			// Taken as the baseline for the next comparison.
			lastpoints = points;
		}
	}

	@Override
	public void update() {
		// The sensor flag picks the step logic. The steps below run after either path on the same
		// call.
		if (registerdSensor)
			updateNew();
		else {
			updateOld();
			findViewById(R.id.startingFightLayout).setVisibility(View.GONE);
		}
		// Slide 4 binds the avatar download service with an empty connection. It then jumps to
		// slide 7 and points the arrow at the weapon.
		if (tutek.slide == 4) {
			tutek.connDownloader = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
				}
			};
			bindService(new Intent(this, AvatarDownloadService.class), tutek.connDownloader, Context.BIND_AUTO_CREATE);
			tutek.slide = 7;
			tutek.arrow2.setVisibility(View.GONE);
			tutek.arrow2.clearAnimation();
			tutek.arrow2.finish();
			tutek.chmurka.setVisibility(View.VISIBLE);
			tutek.mes2.animateText(getString(R.string.here_you_can_chose_a_weapon_but_remember_only));
			tutek.arrow2.setVisibility(View.VISIBLE);
			tutek.arrow2.animateBlink();
			tutek.arrow2.point(wStreet);
		} else if (tutek.slide == 8) {
			// Slides 8 and 9 only point the arrow and show their message; nothing here advances
			// them.
			View resp = findViewById(R.id.PanelRespect);
			tutek.arrow2.point(resp);
			tutek.chmurka.setVisibility(View.VISIBLE);
			tutek.mes2.animateText(getString(R.string.here_you_have_the_value_of_respect_you_gain_respect_in_clean_fight_if_you_use_blades_or_guns_you_lose_respect_even_if_you_win_the_fight_));
		} else if (tutek.slide == 9) {
			tutek.chmurka.setVisibility(View.VISIBLE);
			tutek.mes2.animateText(getString(R.string.here_you_have_ups_some_bandage_or_energy_drinks_));
			tutek.arrow2.point(findViewById(R.id.ImageButton03));
		} else if (tutek.slide == 10) {
			for (int i = 0; i < 5; i++) {
				tutek.cel[i].setVisibility(View.VISIBLE);
			}
			tutek.arrow2.setVisibility(View.GONE);
			tutek.arrow2.finish();
			tutek.arrow2.clearAnimation();
			tutek.chmurka.setVisibility(View.VISIBLE);
			tutek.mes2.animateText(getString(R.string.ok_let_s_warm_up_try_your_luck_and_fight_));
			tutek.slide++;
			ImageButton go = (ImageButton) findViewById(R.id.tutButton2);
			go.setVisibility(View.GONE);
		}
		if (tutek.slide == 11) {
			// While the opponent has HP left the guide stays hidden. At 0 or below, the run button
			// is enabled and clicking it moves to slide 12.
			if (Duels.getFrajer().getHp() > 0) {
				tutek.smaller.setVisibility(View.GONE);
			} else {
				tutek.smaller.setVisibility(View.VISIBLE);
				tutek.arrow2.setVisibility(View.VISIBLE);
				tutek.mes2.animateText(getString(R.string.fair_fight_let_s_go_i_will_show_you_a_neighborhood_));
				tutek.arrow2.point(run);
				run.setEnabled(true);
				run.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tutek.slide++;
						update();
					}
				});
			}
		}
		Logger.putLocError("tutaj 0 " + tutek.slide);
		// From slide 12 on, including the developer jump to 15, the tutorial ends in one of two
		// ways.
		if (tutek.slide >= 12) {
			Logger.putLocError("tutaj 1");
			// An empty club name or the string "Error" means the user still has to pick a club.
			// The big guide asks for it, and letsStart marks the tutorial done and opens club
			// picking with its video.
			if (User.getLoggedUser().getClub_name().equals("") || User.getLoggedUser().getClub_name().equals("Error")) {
				Logger.putLocError("tutaj 3");
				tutek.arrow2.setVisibility(View.GONE);
				tutek.arrow2.finish();
				tutek.arrow2.clearAnimation();
				RelativeLayout bigger = (RelativeLayout) findViewById(R.id.tutorialBigger);
				bigger.setVisibility(View.VISIBLE);
				tutek.smaller.setVisibility(View.GONE);
				tutek.mes.animateText(getString(R.string.it_wasn_t_your_first_fight_right_what_s_your_firm_));

				tutek.letsStart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tutek.tutorialDone = true;
						if (User.getLoggedUser() != null) {
							findViewById(R.id.clubPicking).setVisibility(View.VISIBLE);
							fa.setVideo(context, R.raw.club_selection_converted);
						}
						Logger.putLocError("clicked");
					}
				});
			} else {
				Logger.putLocError("tutaj 2");
				// The user already has a club: the login and password are written to default
				// shared preferences and to the User fields before leaving.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("username", User.getLoggedUser().getLogin());
				edit.putString("pass", User.getLoggedUser().getPassword());
				Logger.putLocError("fresh user passwor");
				edit.commit();
				User.preferenceUser = User.getLoggedUser().getLogin();
				User.preferencePass = User.getLoggedUser().getPassword();
				loading.setVisibility(View.VISIBLE);
				if (Game.botUsersCreate && Game.developer) {
					Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS, this, true);
				} else {
					// Outside developer bot mode, the GPS tutorial is chosen only if
					// LocListen.getX() is neither 0 nor the one excluded value. Otherwise the
					// championship tutorial opens.
					if (LocListen.getX() != 0 && LocListen.getX() != 18.577165603637695) {
						Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_GPS_TUTORIAL, this, true);
					} else {
						Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_CHAMPIONSHIP_TUTORIAL, this, true);
					}
				}
			}
		}

	}

	/**
	 * Back presses are ignored, so the tutorial can't be left with the back key.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean isTutorial() {
		return true;
	}

	ImageView ikona;
	TextView opis;
	RelativeLayout opisIkona;

	@Override
	public synchronized void onSensorChanged(SensorEvent event) {
		// The base class handles the event first, so points and currentTarget already reflect it
		// below.
		super.onSensorChanged(event);
		// In the guided phase any rise in points counts as a hit for tutPopShower. lastpoints
		// follows points once the popup has hidden.
		if (tutek.slide == 1) {
			if (points > lastpoints)
				trafiony = true;
		}
		if (tutek.slide > 1) {
			if (points > lastpoints) {
			}

			// When the target changes, the move hint shows the text and arrow for targets 1 to 6.
			// Any other value, such as 0, hides it.
			if (lastcurrentTarget != currentTarget) {
				opisIkona.setVisibility(View.VISIBLE);
				lastcurrentTarget = currentTarget;
				switch (currentTarget) {
				case 1:
					opis.setText(R.string.push_away_);
					ikona.setImageResource(R.drawable.arrow_8_0);
					break;
				case 2:
					opis.setText(R.string.pull_to_you_);
					ikona.setImageResource(R.drawable.arrow_9_0);
					break;
				case 3:
					opis.setText(R.string.move_down_);
					ikona.setImageResource(R.drawable.arrow_4_0);
					break;
				case 4:
					opis.setText(R.string.move_up_);
					ikona.setImageResource(R.drawable.arrow_0_0);
					break;
				case 5:
					opis.setText(R.string.move_right_);
					ikona.setImageResource(R.drawable.arrow_2_0);
					break;
				case 6:
					opis.setText(R.string.move_left_);
					ikona.setImageResource(R.drawable.arrow_6_0);
					break;
				default:
					opisIkona.setVisibility(View.INVISIBLE);
					break;
				}
			}
		}

	}
}
