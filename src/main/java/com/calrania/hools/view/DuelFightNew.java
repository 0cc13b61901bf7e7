/*
 * Runs one duel screen in one of two fight modes. In the motion mode, a repeating countdown timer
 * shows targets, the accelerometer listener judges the player's flicks against them, and hits are
 * scored. In the tap mode, five body-part images send a hit task straight away on a tap or a long
 * press. onCreate picks the mode from a settings row when the accelerometer registers, and uses
 * the tap mode when it does not. In motion mode, timer ticks and sensor events share
 * currentTarget, refleks, points and zebraneCiosy. Each time the timer finishes, it turns the
 * collected hits into one hit task and starts again.
 */
package com.calrania.hools.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.controler.HitTask;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Logger;

import java.util.ArrayList;

public class DuelFightNew extends DuelFight implements SensorEventListener {
	CountDownTimer CDtimer;
	Vibrator vibro;
	float gestoscCiosow = 10;// gestosc nadchodzacych ciosow
	/**
	 * Set in onCreate from the opponent's challenge level; the tick interval is 300 / szybkosc ms
	 * and each aim animation lasts 500 / szybkosc ms.
	 */
	float szybkosc = 0.5f;
	/**
	 * Divides the round's points into the damage modifier, so a lower value gives more damage.
	 */
	float dificulty = 0.5f;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Sensor mSensor2;
	private Sensor mSensor3;
	float intx, inty, intz;
	protected boolean registerdSensor = false;
	/**
	 * Reflex threshold for the extra kick picture: refleks above 6 shows it, and above 8 shows the
	 * stronger variant.
	 */
	int czestoscGrafikiMajtable = 6;
	boolean showBlood = true;
	/**
	 * Length of one scoring round; the timer runs czasSekwencji * 1000 ms before onFinish sends
	 * the hit.
	 */
	int czasSekwencji = 20;// w sekundach

	/**
	 * Stays -1 until the start button is pressed; the sensor handler also accepts 2, which swaps
	 * the miss pictures for hit pictures.
	 */
	int fightTribe = -1;// 1 nowy system octalu
	// 0 stary system z buttonami
	ImageView[][] cel;
	ImageView gutsAtack;
	ImageView headAtack;
	ImageView torsoAttack;
	ImageView legsAtack;
	ImageView handAtack;
	/**
	 * Row of cel whose aim is currently shown; for a dodge target it differs from currentTarget -
	 * 1.
	 */
	int currentCelownik = 0;
	/**
	 * 0 means no target is shown; 1 to 6 are move codes, compared directly with the move the
	 * sensor detects.
	 */
	int currentTarget = -1;
	int points = 0;
	/**
	 * Counts down by 3 per tick from 10, so it goes 10, 7, 4, 1; a hit scores refleks + 5, which
	 * rewards early reactions.
	 */
	int refleks = 0;
	/**
	 * Hit counts per body part, indexed by celCiosu; only indices 0 to 4 take part in the draw in
	 * onFinish.
	 */
	int[] zebraneCiosy = new int[6];

	RelativeLayout celownikiLL;
	Animation aimFirst;
	Animation aimSecond;
	boolean show = false;

	/**
	 * Low-pass filtered accelerometer reading, starting from zero.
	 */
	private float gravity[] = new float[3];
	int count = 0;

	/**
	 * Resting reading, copied from gravity while no target is shown and frozen while one is.
	 */
	float baseGravity[] = new float[3];
	float lastX;
	float lastY;
	float lastZ;
	
	float axisX = 0;
	float axisY = 0;
	float axisZ = 0;
	/**
	 * Move seen just before, used to ignore the swing back after a flick; reset to 0 once a target
	 * is resolved.
	 */
	int lastmove = 0;
	int currmove = 0;
	
	public DuelFightNew() {
		insancesCount++;
	}

	private static int insancesCount = 0;
	/**
	 * Field initializers run before the constructor body, so this takes the count before the
	 * increment; the first instance gets 0.
	 */
	private int insanceid = insancesCount;
	@Override
	protected void onDestroy() {
		if (CDtimer!=null)
		{
			this.CDtimer.cancel();
			CDtimer=null;
		}
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this, mSensor);
			mSensorManager.unregisterListener(this, mSensor2);
			mSensorManager.unregisterListener(this, mSensor3);
		}
		insancesCount--;
		super.onDestroy();
	}

	void endAnimation() {
		cel[currentCelownik][1].clearAnimation();
		cel[currentCelownik][0].setVisibility(View.INVISIBLE);
		cel[currentCelownik][1].setVisibility(View.INVISIBLE);

	}

	/**
	 * Vibrates only when the "gamevibro" option is 0, and fetches the system vibrator on first
	 * use.
	 */
	void vibrate(long i) {
		if (SolenSettings.getOption("gamevibro") == 0) {
			if (vibro == null) {
				vibro = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			}
			this.vibro.vibrate(i);
		}
	}

	@Override
	public void update() {
		super.update();
		// The fight can go on only while mayLeave is false and both sides have HP above 0 and
		// respect of at least 10; otherwise the round timer is cancelled and dropped, which ends
		// the target cycle.
		if (!(super.mayLeave) && Duels.getFrajer().getHp() > 0 && User.getLoggedUser().getHp() > 0
				&& Duels.getFrajer().getRespect() >= 10 && User.getLoggedUser().getRespect() >= 10) {
		} else {
			if (CDtimer != null) {
				this.CDtimer.cancel();
				CDtimer = null;
			}
		}

	}

	protected void onPause() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this, mSensor);
		}
		if (CDtimer != null)
			CDtimer.cancel();
		super.onPause();
	}

	/**
	 * Sets up motion mode: it looks up the aim views, loads the two aim animations, and starts a
	 * timer whose ticks show targets and whose finish sends the accumulated hit.
	 */
	void newCreate() {
		currentTarget = 0;
		cel = new ImageView[6][3];

		cel[0][1] = (ImageView) context.findViewById(R.id.DuelFightCelIV4b);
		cel[0][0] = (ImageView) context.findViewById(R.id.DuelFightCelIV4);
		cel[0][2] = (ImageView) context.findViewById(R.id.DuelFightCelIV4c);

		cel[1][1] = (ImageView) context.findViewById(R.id.punch1);
		cel[1][0] = (ImageView) context.findViewById(R.id.punch1);// nie uzywa tych 2 dlatego moze tak byc
		cel[1][2] = (ImageView) context.findViewById(R.id.punch1);

		cel[2][1] = (ImageView) context.findViewById(R.id.DuelFightCelIV5b);
		cel[2][0] = (ImageView) context.findViewById(R.id.DuelFightCelIV5);
		cel[2][2] = (ImageView) context.findViewById(R.id.DuelFightCelIV5c);

		cel[5][1] = (ImageView) context.findViewById(R.id.DuelFightCelIV3b);
		cel[5][0] = (ImageView) context.findViewById(R.id.DuelFightCelIV3);
		cel[5][2] = (ImageView) context.findViewById(R.id.DuelFightCelIV3c);

		cel[3][1] = (ImageView) context.findViewById(R.id.DuelFightCelIV1b);
		cel[3][0] = (ImageView) context.findViewById(R.id.DuelFightCelIV1);
		cel[3][2] = (ImageView) context.findViewById(R.id.DuelFightCelIV1c);

		cel[4][1] = (ImageView) context.findViewById(R.id.DuelFightCelIV2b);
		cel[4][0] = (ImageView) context.findViewById(R.id.DuelFightCelIV2);
		cel[4][2] = (ImageView) context.findViewById(R.id.DuelFightCelIV2c);

		// Hides layers 0 and 1 of all six rows (i % 6 is the row, i / 6 the layer).
		for (int i = 0; i < 12; i++) {
			cel[i % 6][i / 6].setVisibility(View.INVISIBLE);
		}
		aimFirst = AnimationUtils.loadAnimation(this, R.anim.duel_fight_aim);
		aimSecond = AnimationUtils.loadAnimation(this, R.anim.duel_fight_aim2);

		// Example: a challenge level of 20 gives szybkosc 0.5, so the timer runs 20000 ms with 600
		// ms ticks.
		CDtimer = new CountDownTimer(czasSekwencji * 1000, (int) (300 / szybkosc)) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Starting from 0, the first tick drops refleks to -3 and triggers at once; after
				// that, a new phase starts on every fourth tick (10, 7, 4, 1).
				refleks -= 3;
				if (refleks <= 1) {
					// A dodge target that runs out without being resolved by a move counts as
					// taken: blood, a long vibration and a hit sound.
					if (currentTarget != 0) {
						if (currentTarget == 2) {
							if (showBlood) {
								BlodShower blood = new BlodShower(context);
								blood.execute();
								vibrate(1000);
							}
							com.calrania.hools.controler.HitTask.weaponHitSound(context, 0);
						}
					}
					// The targets alternate: a shown target is cleared to 0, and an empty slot
					// gets a new random target. The time check skips the first 100 ms of the
					// round.
					if (currentTarget == 0 && millisUntilFinished / 100 < czasSekwencji * 10 - 1) {
						// The draw is 0 to 8, with 7 and 8 folded into 2: a dodge comes 3 times in
						// 9, each other move 1 in 9, and 0 (stay empty) 1 in 9.
						currentTarget = (int) (Math.random() * 9);
						if (currentTarget > 6)
							currentTarget = 2;
					} else {
						currentTarget = 0;
					}
					refleks = 10;

					if (currentTarget != 0) {
						// Hides all three layers of every row before the new aim is shown.
						for (int i = 0; i < 18; i++) {
							cel[i % 6][i / 6].setVisibility(View.INVISIBLE);
						}

						if (currentTarget == 2) {
							// The dodge aim goes on row 0, 3 or 4: rd 0 gives 0, rd 1 or 3 gives
							// 3, and rd 2 gives 4, so row 3 comes half the time.
							int rd = (int) (Math.random() * 4);
							if (rd == 1 || rd == 2) {
								rd += 2;// bez celownikow 1 i 2
							}
							cel[rd][0].setImageResource(R.drawable.fight_celownik3);
							currentCelownik = rd;
						} else {
							cel[currentTarget - 1][0].setImageResource(R.drawable.fight_celownik1);
							currentCelownik = (currentTarget - 1);
						}

						// Each phase lasts 500 / szybkosc ms, which is 1000 ms at szybkosc 0.5.
						aimFirst.setDuration((int) (1000 / szybkosc / 2));
						aimSecond.setDuration((int) (1000 / szybkosc / 2));
						aimSecond.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								cel[currentCelownik][1].setVisibility(View.INVISIBLE);
								cel[currentCelownik][0].setVisibility(View.INVISIBLE);
							}
						});

						aimFirst.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								cel[currentCelownik][1].setVisibility(View.VISIBLE);
								cel[currentCelownik][0].setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The second phase starts only if no move has already hidden the
								// overlay through endAnimation.
								if (cel[currentCelownik][1].getVisibility() == View.VISIBLE)
									cel[currentCelownik][1].startAnimation(aimSecond);
							}
						});
						cel[currentCelownik][1].startAnimation(aimFirst);

					}
				}
			}

			@Override
			public void onFinish() {
				// Weighted draw over parts 0 to 4 by their hit counts. With counts {2,0,1,0,0},
				// max is 3: a draw of 0 or 1 gives part 0 and 2 gives part 2. With no hits, max is
				// 0 and part 0 is sent.
				int losowanie = 0;
				int max = 0;
				for (int i = 0; i < 5; i++)
					max += zebraneCiosy[i];
				losowanie = (int) (Math.random() * max);
				max = 0;
				int zadany = 0;
				for (int i = 0; i < 5; i++) {
					max += zebraneCiosy[i];
					if (losowanie < max) {
						zadany = i;
						break;
					}
				}

				HitTask task = new HitTask();
				task.setTribe(1);
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				// Example: 30 points with dificulty 0.5 gives a modifier of 60; the points can be
				// negative after misses.
				task.setDmgMod((int) (points / dificulty));
				task.setPart(zadany);
				task.execute();

				points = 0;
				for (int i = 0; i < zebraneCiosy.length; i++)
					zebraneCiosy[i] = 0;
				// Clears the round's score and restarts the same timer, so rounds repeat until
				// update, onPause or onDestroy cancels it.
				this.start();
			}
		};
		// In the tutorial the timer is built but not started.
		if (!isTutorial()) {
			CDtimer.start();
		}
		Button btnx = (Button) findViewById(R.id.buttontest);
		btnx.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				show = true;
			}
		});
	}

	/**
	 * Sets up tap mode: each body-part image sends a hit task with its own part number. A tap uses
	 * type 0 with a short vibration, and a long press uses type 1 with a longer one. hited records
	 * part * 10 + type.
	 */
	void oldCreate() {
		celownikiLL = (RelativeLayout) findViewById(R.id.DuelFightCelownikiLL);
		headAtack = (ImageView) findViewById(R.id.DuelFightCelIV1);
		torsoAttack = (ImageView) findViewById(R.id.DuelFightCelIV2);
		handAtack = (ImageView) findViewById(R.id.DuelFightCelIV3);
		legsAtack = (ImageView) findViewById(R.id.DuelFightCelIV5);
		gutsAtack = (ImageView) findViewById(R.id.DuelFightCelIV4);

		headAtack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hited = 0;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(0);
				task.setPart(0);
				vibrate(50);
				task.execute();
			}
		});
		headAtack.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so Android does not also fire the tap
				// listener for the same touch.
				hited = 1;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(1);
				task.setPart(0);
				vibrate(150);
				task.execute();
				return true;
			}
		});

		torsoAttack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DuelFightNew.this.hited = 10;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(0);
				task.setPart(1);
				task.execute();
				vibrate(50);
			}
		});
		torsoAttack.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				hited = 11;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(1);
				vibrate(150);
				task.setPart(1);
				task.execute();
				return true;
			}
		});

		gutsAtack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hited = 20;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(0);
				task.setPart(2);
				task.execute();
				vibrate(50);
			}
		});
		gutsAtack.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				hited = 21;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(1);
				vibrate(150);
				task.setPart(2);
				task.execute();
				return true;
			}
		});

		handAtack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hited = 30;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(0);
				task.setPart(3);
				vibrate(50);
				task.execute();
			}
		});
		handAtack.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				hited = 31;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(1);
				task.setPart(3);
				vibrate(150);
				task.execute();
				return true;
			}
		});

		legsAtack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hited = 40;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(0);
				task.setPart(4);
				vibrate(50);
				task.execute();
			}
		});
		legsAtack.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				hited = 41;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(DuelFightNew.super.chosenWeapon);
				task.setType(1);
				task.setPart(4);
				vibrate(150);
				task.execute();
				return true;
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Example: a challenge level of 20 gives 0.2 + 0.3 = 0.5 for both speed and difficulty.
		szybkosc = (Duels.getFrajer().getStopienwyzwania() / 100f) + 0.3f;
		dificulty = (Duels.getFrajer().getStopienwyzwania() / 100f) + 0.3f;

		final ArrayList<SolenSettings.Setting> settings = new ArrayList<SolenSettings.Setting>();
		String[] tmp = { getString(R.string.new_fight), getString(R.string.old_fight) };
		settings.add(new SolenSettings.Setting(R.string.fight_tribe, R.drawable.speaker_on, 0,
				"fightTribe", tmp));
		ListView lv = (ListView) findViewById(R.id.settingsListView);
		SolenSettings.SettingListAdapter ali = new SolenSettings.SettingListAdapter(this, settings);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor2 = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// registerListener returns false when there is no accelerometer, which sends the screen to
		// the tap mode in the else branch.
		registerdSensor = mSensorManager.registerListener(this, mSensor2, SensorManager.SENSOR_DELAY_UI);
		if (registerdSensor) {
			Logger.putLocError("jest akc");
			if (!isTutorial())
				findViewById(R.id.startingFightLayout).setVisibility(View.VISIBLE);
			lv.setAdapter(ali);
			lv.setTextFilterEnabled(true);
			Button start = (Button) findViewById(R.id.duelFightStart);
			// Uses the same end-of-fight test as update and onBackPressed, so a fight that cannot
			// go on cannot be started.
			if ((super.mayLeave) || Duels.getFrajer().getHp() <= 0 || User.getLoggedUser().getHp() <= 0
					|| Duels.getFrajer().getRespect() < 10 || User.getLoggedUser().getRespect() < 10) {
				start.setEnabled(false);
			}
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isTutorial()) {
						findViewById(R.id.settingsListView).setVisibility(View.GONE);
						hited = 1;
					} else {
						findViewById(R.id.duelFightTutekPhoneLL).setVisibility(View.GONE);
					}
					// A non-zero setting selects the tap mode, but the tutorial always uses motion
					// mode.
					if (settings.get(0).getValue() != 0 && !isTutorial()) {
						fightTribe = 0;
						oldCreate();
					} else {
						fightTribe = 1;
						newCreate();
					}
					findViewById(R.id.startingFightLayout).setVisibility(View.GONE);

					if (isTutorial())
						update();
				}
			});
		} else {
			// Without an accelerometer, the start screen is skipped and tap mode starts at once.
			Logger.putLocError("nie ma akc");
			findViewById(R.id.startingFightLayout).setVisibility(View.GONE);
			oldCreate();
		}
	}

	/**
	 * Maps a move code to its label; 0 and any unknown code give an empty string.
	 */
	private String getCelText(int i) {
		if (i == 4) {
			return "dyńka";
		}
		if (i == 3) {
			return "nogi";
		}
		if (i == 5) {
			return "korpus";
		}
		if (i == 6) {
			return "reka";
		}
		if (i == 2) {
			return "unik";
		}
		if (i == 1) {
			return "jaja";
		}
		return "";
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public synchronized void onSensorChanged(SensorEvent event) {
		// Sensor events are ignored until a fight mode is chosen, and also in tap mode (0).
		if ((registerdSensor && fightTribe == 1) || fightTribe == 2) {
			count++;
			int type = event.sensor.getType();

			if (type == Sensor.TYPE_ACCELEROMETER) {
				// Exponential smoothing that gives a new sample one third of the weight: a
				// smoothed 9 with a sample of 12 becomes (18 + 12) / 3 = 10.
				float alfa = 0.33334f;
				gravity[0] = (gravity[0] * 2 + event.values[0]) * alfa;
				gravity[1] = (gravity[1] * 2 + event.values[1]) * alfa;
				gravity[2] = (gravity[2] * 2 + event.values[2]) * alfa;

				// While no target is shown, the baseline follows the reading, so every axis is 0
				// and no move can be detected.
				if (this.currentTarget == 0) {
					baseGravity[0] = gravity[0];
					baseGravity[1] = gravity[1];
					baseGravity[2] = gravity[2];
				}
				axisX = -1 * (gravity[0] - baseGravity[0]);
				axisY = -1 * (gravity[1] - baseGravity[1]);
				axisZ = -1 * (gravity[2] - baseGravity[2]);
			}
			
			// The first few events are skipped while the filter climbs from its zero start.
			if (count >= 5 && type == Sensor.TYPE_ACCELEROMETER) {
				lastX = axisX;
				lastY = axisY;
				lastZ = axisZ;

				// Deviations under 1 are set to 0; because the tests below are strict, a deviation
				// of exactly 1 also gives no move.
				float threeshHold = 1f;
				if (Math.abs(axisX) < threeshHold) {
					axisX = 0;
				}
				if (Math.abs(axisY) < threeshHold)
					axisY = 0;
				if (Math.abs(axisZ) < threeshHold)
					axisZ = 0;

				if (axisX * axisX + axisY * axisY + axisZ * axisZ > 0) {
					show = false;
					boolean movSuces = false;
					// The axis with the largest deviation decides the move. The checks run X, then
					// Y, then Z, so on a tie the later axis overwrites currmove.
					if ((Math.abs(axisX) >= Math.abs(axisY)) && (Math.abs(axisX) >= Math.abs(axisZ))) {
						if (axisX > threeshHold) {
							currmove = 6;// OBROT W LEWO
							movSuces = true;
						} else if (axisX < -threeshHold) {
							currmove = 5;// obrot w prawo
							movSuces = true;
						}

					}
					if ((Math.abs(axisY) >= Math.abs(axisX)) && (Math.abs(axisY) >= Math.abs(axisZ))) {
						if (axisY > threeshHold) {
							currmove = 3;// W DOL
							movSuces = true;
						}

						else if (axisY < -threeshHold) {
							movSuces = true;
							currmove = 4;// W GORE
						}
					}
					if ((Math.abs(axisZ) >= Math.abs(axisY)) && (Math.abs(axisZ) >= Math.abs(axisX))) {
						if (axisZ > threeshHold) {
							movSuces = true;
							currmove = 1;// OCHOD W PRZOD
						}

						else if (axisZ < -threeshHold) {
							movSuces = true;
							currmove = 2;// obrot do nas
						}
					}
					// Moves 5 and 6 always use the first or second picture; the other moves pick
					// one at random.
					if (movSuces) {
						int graf;
						int grafFrom;
						if (currmove == 5) {
							grafFrom = 0;
						} else if (currmove == 6) {
							grafFrom = 1;
						} else {
							grafFrom = (int) (Math.random() * 2);
						}
						// Move 2 has no effect picture.
						if (currmove != 2) {
							if (grafFrom == 0) {
								new PicShower(context, cel[currmove - 1][2],
										fightTribe == 2 ? R.drawable.fight_hit4 : R.drawable.fight_miss1).execute();
							} else {
								new PicShower(context, cel[currmove - 1][2],
										fightTribe == 2 ? R.drawable.fight_hit3 : R.drawable.fight_miss2).execute();
							}
							Logger.putLocError("fight_hit " + getCelText(currmove));
						}

						boolean hited = false;
						if (currmove == currentTarget) {
							// Example: a matching move at refleks 7 adds 12 points.
							points += refleks + 5;
							com.calrania.hools.controler.HitTask.weaponHitSound(context, chosenWeapon);

							zebraneCiosy[celCiosu(currmove)] += 1;
							hited = true;
						}
						// A wrong move that reverses the previous one is taken as the swing back
						// and is not judged; it is only remembered in lastmove. Any other move
						// ends the current target.
						if (!(currmove != currentTarget && lastmove == opositeMove(currmove))) {
							endAnimation();
							if (!hited) {
								// A wrong move costs 5 points, and on a dodge target it also plays
								// the blood and hit sound.
								points -= 5;
								if (currentTarget == 2) {
									BlodShower blood = new BlodShower(context);
									blood.execute();
									com.calrania.hools.controler.HitTask.weaponHitSound(context, 0);
								}
							} else {

								vibrate(50);

								if (currentTarget != 2) {
									if (currentTarget == 5) {
										graf = 0;
									} else if (currentTarget == 6) {
										graf = 1;
									} else {
										graf = (int) (Math.random() * 2);
									}
									if (graf == 0)
										cel[currentCelownik][2].setImageResource(R.drawable.fight_hit4);
									else
										cel[currentCelownik][2].setImageResource(R.drawable.fight_hit3);

									final Animation hitsmall = AnimationUtils.loadAnimation(this,
											R.anim.duel_fight_hit_show);
									final Animation hitbig = AnimationUtils.loadAnimation(this,
											R.anim.duel_fight_hit_hide);
									hitsmall.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
											cel[currentCelownik][2].setVisibility(View.VISIBLE);
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											cel[currentCelownik][2].startAnimation(hitbig);
										}
									});
									hitbig.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											cel[currentCelownik][2].setVisibility(View.INVISIBLE);
										}
									});
									cel[currentCelownik][2].startAnimation(hitsmall);
									// refleks is only ever 10, 7, 4 or 1 here, so the kick picture
									// shows only for 10 or 7, and 10 picks the first variant of
									// each pair.
									if (refleks > czestoscGrafikiMajtable) {
										PicShower kick;
										if (graf == 1) {
											if (refleks > czestoscGrafikiMajtable + 2)
												kick = new PicShower(context, (ImageView) findViewById(R.id.DuelFightImageView1),
														R.drawable.kick_ass_hit1);
											else
												kick = new PicShower(context, (ImageView) findViewById(R.id.DuelFightImageView1),
														R.drawable.kick_ass_hit2);
										} else {
											if (refleks > czestoscGrafikiMajtable + 2)
												kick = new PicShower(context, (ImageView) findViewById(R.id.DuelFightImageView1),
														R.drawable.kick_ass_hit3);
											else
												kick = new PicShower(context, (ImageView) findViewById(R.id.DuelFightImageView1),
														R.drawable.kick_ass_hit4);
										}
										kick.setBackToTheBeginnig(true);
										kick.execute();
									}
								} else {
									// A matching move on a dodge target shows a block instead of
									// the hit animation.
									new PicShower(context, cel[currentCelownik][2], R.drawable.fight_block).execute();
								}
							}
							// Clearing the target and the axes lets the baseline follow the
							// reading again, so no further move is judged until the timer shows a
							// new target.
							currentTarget = 0;

							axisZ = 0;

							axisY = 0;

							axisX = 0;

							TextView ta = (TextView) findViewById(R.id.duelFightCelText);
							ta.setText(getCelText(currentTarget));
							lastmove = 0;
						} else {
							lastmove = currmove;
						}

						if (doUpdate()) {
							this.update();
						}
					}
				}

			}

		}
	}

	/**
	 * Returns false here, so the sensor handler calls update only when a subclass overrides this
	 * to return true.
	 */
	protected boolean doUpdate() {
		return false;
	}

	/**
	 * Maps a move code to the part number that tap mode uses for the same image view (move 4, row
	 * 3, view IV1, part 0); move 2 and any other code go to index 5, which the draw ignores.
	 */
	private int celCiosu(int m) {
		if (m == 1) {
			return 2;
		}
		if (m == 3) {
			return 4;
		}
		if (m == 4) {
			return 0;
		}
		if (m == 5) {
			return 1;
		}
		if (m == 6) {
			return 3;
		}
		return 5;
	}

	/**
	 * Pairs each move with its reverse along the same axis (1/2, 3/4, 5/6); other values give 0,
	 * which matches no move.
	 */
	private int opositeMove(int m) {
		if (m == 1) {
			return 2;
		}
		if (m == 2) {
			return 1;
		}
		if (m == 3) {
			return 4;
		}
		if (m == 4) {
			return 3;
		}
		if (m == 5) {
			return 6;
		}
		if (m == 6) {
			return 5;
		}
		return 0;
	}

	@Override
	public void onBackPressed() {
		// The back key leaves only once the fight is over; while it can still go on, back is
		// ignored.
		if (mayLeave || Duels.getFrajer().getHp() <= 0 || User.getLoggedUser().getHp() <= 0
				|| Duels.getFrajer().getRespect() < 10 || User.getLoggedUser().getRespect() < 10) {
			finish();
		}
	}
}
