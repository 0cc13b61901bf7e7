/*
 * Turns five target images on the duel screen into attack buttons. Each target has a tap listener
 * and a long-press listener. Both store a code in the inherited hited field and start a new
 * HitTask with the inherited context and chosenWeapon, a type (0 for tap, 1 for long press) and a
 * body-part index from 0 to 4. The hited code is part × 10 + type, so a long press on the hands
 * gives 3 × 10 + 1 = 31. This class sets no layout, so the views it looks up must come from the
 * layout that DuelFight.onCreate sets.
 */
package com.calrania.hools.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrania.hools.R;
import com.calrania.hools.controler.HitTask;

/**
 * A variant of DuelFight that attacks through tap and long-press targets and keeps the rest of
 * DuelFight's behaviour.
 */
public class DuelFightOld extends DuelFight {

	ImageView torsoAttack;
	ImageView headAtack;
	ImageView gutsAtack;
	ImageView legsAtack;
	ImageView handAtack;
	RelativeLayout celownikiLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These lookups must come after super.onCreate, because before it there are no views to
		// find.
		celownikiLL = (RelativeLayout) findViewById(R.id.DuelFightCelownikiLL);
		headAtack = (ImageView) findViewById(R.id.DuelFightCelIV1);
		torsoAttack = (ImageView) findViewById(R.id.DuelFightCelIV2);
		handAtack = (ImageView) findViewById(R.id.DuelFightCelIV3);
		// View ids do not follow part order: IV4 is the guts (part 2) and IV5 is the legs (part
		// 4).
		legsAtack = (ImageView) findViewById(R.id.DuelFightCelIV5);
		gutsAtack = (ImageView) findViewById(R.id.DuelFightCelIV4);
		headAtack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// hited is set before the task starts; 0 means head (part 0) with a tap (type 0).
				hited = 0;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(0);
				task.setPart(0);
				task.execute();

			}
		});

		// Returning true consumes the long press, so Android does not also send a click and start
		// a second, type 0 task.
		headAtack.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				hited = 1;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(1);
				task.setPart(0);
				task.execute();
				return true;
			}

		});

		torsoAttack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Torso is part 1, so a tap stores 10 and a long press stores 11.
				hited = 10;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(0);
				task.setPart(1);
				task.execute();

			}
		});

		torsoAttack.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				hited = 11;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(1);
				task.setPart(1);
				task.execute();

				return true;
			}
		});

		gutsAtack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hited = 20;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(0);
				task.setPart(2);
				task.execute();

			}
		});

		gutsAtack.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				hited = 21;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(1);
				task.setPart(2);
				task.execute();
				return true;
			}
		});

		handAtack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hited = 30;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(0);
				task.setPart(3);
				task.execute();

			}
		});

		handAtack.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				hited = 31;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(1);
				task.setPart(3);
				task.execute();
				return true;
			}
		});
		// Legs are part 4, so a tap stores 40 and a long press stores 41.
		legsAtack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hited = 40;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(0);
				task.setPart(4);
				task.execute();

			}
		});

		legsAtack.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				hited = 41;
				HitTask task = new HitTask();
				task.setContext(context);
				task.setWeapon(chosenWeapon);
				task.setType(1);
				task.setPart(4);
				task.execute();
				return true;
			}
		});

	}
}
