/*
 * Shows a drawable resource in an ImageView for the length of two chained animations loaded from
 * R.anim.blank, the second forced to 1000 ms. When hitOut ends, the view either gets back the
 * drawable it had before execute or becomes invisible, depending on backToTheBeginnig. The end
 * handler also clears context, so setContext must be called before execute runs again.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calrania.hools.R;

public class PicShower 
{
	ImageView where;
	Activity context;
	
	boolean backToTheBeginnig = false; 
	
	int what;
	int dellay = 500;
	Drawable oldres;
	
	public PicShower(Activity context, ImageView where, int what )
	{
		this.context = context;
		this.where = where;
		this.what = what;
	}
	
	
	public void setBackToTheBeginnig(boolean backToTheBeginnig) {
		this.backToTheBeginnig = backToTheBeginnig;
	}


	public Activity getContext() {
		return context;
	}


	public void setWhere(ImageView cel)
	{
		where = cel;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public void setDellay(int dellay) {
		this.dellay = dellay;
	}

	
	public void execute()	
	{
		// The old drawable is saved only when it will be restored later.
		if(backToTheBeginnig)
			oldres = where.getDrawable();
		
		where.setImageResource(what);
		
		where.setVisibility(View.VISIBLE);
		
		
		Animation hitIn = AnimationUtils.loadAnimation(context, R.anim.blank),
		          hitOut = AnimationUtils.loadAnimation(context,R.anim.blank);
		hitOut.setDuration(1000);
		
		// hitIn's end starts hitOut, so the picture stays up for both durations.
		hitIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				where.setVisibility(View.VISIBLE);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				where.startAnimation(hitOut);
				
			}
		});
		
		
		hitOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing context here is why a new context is needed before the next execute.
				context = null;
				if(backToTheBeginnig)
				{
					where.setImageDrawable(oldres);
				}
				else
				where.setVisibility(View.INVISIBLE);
			}
		});
		
		where.startAnimation(hitIn);
		
		
	}

}
