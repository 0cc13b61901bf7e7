/*
 * Flashes a randomly chosen blood image over an activity: the image fades in, then fades out over
 * two seconds and is hidden.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calrania.hools.R;

public class BlodShower {
	Activity context;
	ImageView blod;

	public Activity getContext() {
		return context;
	}

	int where = R.id.dfblood;

	public BlodShower(Activity context) {
		this.context = context;
	}

	public void setWhere(ImageView image) {
		this.blod = image;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public void execute() {

		// Without an image set through setWhere, the dfblood view of the context activity is
		// looked up and kept for later calls.
		if (blod == null)
			blod = (ImageView) context.findViewById(R.id.dfblood);
		// Math.random() is below 1, so this gives 1 to 4: a draw of 0.6 gives 3.4, which truncates
		// to 3 and shows drawable blood3.
		int activeImage = (int) (Math.random() * 4d + 1);
		if (activeImage < 1)
			activeImage = 1;
		if (activeImage > 4)
			activeImage = 4;

		blod.setImageResource(context.getResources().getIdentifier(
				"com.calrania.hools:drawable/blood" + activeImage, null,
				null));
		final Animation hitIn = AnimationUtils.loadAnimation(context,
				R.anim.duel_fight_hit_show);
		final Animation hitOut = AnimationUtils.loadAnimation(context,
				R.anim.duel_fight_hit_hide);
		hitOut.setDuration(2000);
		// Chaining the two listeners makes the image visible as the show animation starts, starts
		// the hide animation when it ends, and sets the image GONE once that finishes.
		hitIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

				blod.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				blod.startAnimation(hitOut);
			}
		});
		hitOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				blod.setVisibility(View.GONE);
			}
		});

		blod.startAnimation(hitIn);
	}

}
