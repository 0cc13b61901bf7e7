/*
 * Shows one hit in a duel: before the background step it plays the weapon's hit sound and shows a
 * hit picture, then it waits two seconds off the UI thread. After the wait it swaps in one of six
 * pictures chosen by the opponent's remaining health, and it drops the activity reference when
 * done.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.calrania.hools.R;
import com.calrania.hools.controler.HitTask;
import com.calrania.hools.model.Duels;

public class HitShower extends AsyncTask<Object, Object, Object> {
	Activity context;
	
	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public HitShower(Activity context, int weapon) {
		this.context = context;
		this.weapon = weapon;
	}

	int weapon;
	ImageView frajer;

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		HitTask.weaponHitSound(context, weapon);

		frajer = (ImageView) context
				.findViewById(R.id.DuelFightImageView1);

		frajer.setImageResource(R.drawable.kick_ass_hit1);

	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Picks frame 1 to 6 from the opponent's health, counted in sixths of max hp, so lower hp
		// gives a higher frame; e.g. maxhp 60 and hp 25 give 25 / 10 = 2 and frame 4, while full
		// hp gives 0, which is clamped up to 1.
		int frame = 6 - Duels.getFrajer().getHp()
				/ (Duels.getFrajer().getMaxhp() / 6);
		if (frame < 1)
			frame = 1;
		if (frame > 6)
			frame = 6;
		 frajer.setImageResource(context.getResources().getIdentifier(
		 "com.calrania.hools:drawable/" + "kick_ass_" + frame , null,
		 null)); //1 - 6

		context = null;
		super.onPostExecute(result);
	}

}
