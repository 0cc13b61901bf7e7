/*
 * Dialog whose dismissal is animated in two stages: the text block hides first, then the whole
 * frame, and only then is the dialog really dismissed.
 */
package com.calrania.hools.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.calrania.hools.R;

class DialogBase extends Dialog {

	public DialogBase(Context context, int theme) {
		super(context, theme);
		c = context;
	}

	public DialogBase(Context context) {
		super(context);
		c = context;
	}

	protected DialogBase(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		c = context;
	}

	/**
	 * Kept for loading the dismiss animations.
	 */
	Context c;
	/**
	 * Set by the first dismiss and never reset, so any later call, including the one at the end of
	 * the animation, dismisses at once without animating.
	 */
	boolean dismissed = false;

	// the first call animates the dialog out and dismisses it when done
	public void dismiss() {
		if (dismissed)
			super.dismiss();
		else {
			dismissed = true;

			// The dialog's layout must contain DialogElementsContText and DialogElements, as both
			// are looked up and animated here.
			final LinearLayout dialogText = (LinearLayout) findViewById(R.id.DialogElementsContText);
			Animation dialogTextOut = AnimationUtils.loadAnimation(c,
					R.anim.dialog_text_hide);
			dialogTextOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dialogText.setVisibility(View.INVISIBLE);
					Animation dialogOut = AnimationUtils.loadAnimation(c,
							R.anim.dialog_out);
					dialogOut
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(
										Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(
										Animation animation) {
									// This second call finds dismissed set and goes straight to
									// Dialog.dismiss.
									DialogBase.this.dismiss();
								}
							});
					LinearLayout dialogFrame = (LinearLayout) findViewById(R.id.DialogElements);
					dialogFrame.startAnimation(dialogOut);
				}
			});
			dialogText.startAnimation(dialogTextOut);

		}
	}
}
