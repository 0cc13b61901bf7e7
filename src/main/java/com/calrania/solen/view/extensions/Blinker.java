/*
 * Base image view that cycles through the frames a subclass puts in blinks, switching every mDelay
 * ms on a Handler. Subclasses fill blinks in loadBlinks(). animateBlink() starts the cycle, and
 * finish() hides the view and stops reposting.
 */
package com.calrania.solen.view.extensions;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public abstract class Blinker extends ImageView {
	protected Bitmap[] blinks = null;
	private int mIndex = 0; // current image index
	private long mDelay = 500; // image change rate (in milis)
    private boolean finishIt = false;
	
	public Blinker(Context context) {
		super(context);
	}
	
	public abstract void loadBlinks();
	
	public Blinker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void animateBlink()
	{
		mIndex = 0;
        finishIt = false;
		// A single frame is simply shown. Otherwise any pending run is removed first, so repeated
		// calls do not start a second loop.
		if (blinks!=null && blinks.length==1)
		{
			setImageBitmap(blinks[0]);
		}
		else
		{
			mHandler.removeCallbacks(blinker);
			mHandler.postDelayed(blinker, mDelay);
		}
	}

    public void finish()
    {
        finishIt = true;
        setVisibility(View.GONE);
    }

	private Handler mHandler = new Handler();
		    
	int index = 0;
	private Runnable blinker = new Runnable() {
		public void run() {
			// finish() stops the reposting
			if (blinks != null && blinks.length != 0) {
				Blinker.this.setImageBitmap(blinks[mIndex]); // loop
				mIndex = (mIndex + 1) % blinks.length;
				// After finish(), the current run shows one last frame and does not post itself
				// again.
				if (!finishIt)
					mHandler.postDelayed(this, mDelay);
			}

			index++;
		}
	};
		
	public void setDelay(long m)
	{
		this.mDelay = m;
	}

}
