/*
 * Draws a bouncing arrow that points at another view on screen. point() finds which screen region
 * the target sits in and turns that into one of eight directions. It then loads the matching arrow
 * bitmap and starts an ArrowMover that bounces the arrow against the target's nearer edge. Each
 * animation repeat calls point() again, so the arrow follows a moving target and stops once the
 * target is GONE. The first call runs a short off-screen phase before the real bounce begins.
 */
package com.calrania.solen.view.extensions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.calrania.hools.R;
import com.calrania.solen.Game;

public class Arrow extends Blinker {
    /**
     * Compared with the target's on-screen position in point(); when both match, point() returns
     * without doing anything.
     */
    int pointingx = -1000;
    int pointingy = -1000;

    public Arrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.arrow_0_0);
    }

    public Arrow(Context context) {
        super(context);
        setImageResource(R.drawable.arrow_0_0);
    }

    //top left clock      = 7
    //top center clock    = 0
    //top right clock     = 1
    //center left clock   = 6
    //center right clock  = 2
    //bottom left clock   = 5
    //bottom center clock = 4
    //bottom right clock  = 3
    private int direction=0;

    /**
     * Values outside 0 to 7 are ignored and the previous direction is kept, since loadBlinks
     * builds a resource name from it.
     */
    public void setDirection(int i)
    {
        if (i>=0 &&i<=7)
        {
          direction=i;
        }
    }

    @Override
    public void loadBlinks()
    {
        blinks = new Bitmap[1];

        // Looks up the drawable arrow_<direction>_0 by name, so one drawable is needed for each of
        // the eight directions.
        blinks[0] = BitmapFactory.decodeResource(getContext().getResources(),
                getContext().getResources().getIdentifier("com.calrania.hools:drawable/arrow_"+direction+"_0", null, null));
        this.setImageBitmap(blinks[0]);
    }

    public void point(View on, int direction)
    {

    }

    public int getMyHeight()
    {
        int h = getHeight();
        // Before layout the view reports 0, so 60 pixels is used as a fallback; getMyWidth does
        // the same for the width.
        if (h == 0) h=60;
        return h;
    }

    public int getMyWidth()
    {
        int w = getWidth();
        if (w == 0) w=60;
        return w;
    }

    public void point(View on)
    {
        point(on, true);
    }

    public void point(final View on, boolean first)
    {
        clearAnimation();

        int[] locat = new int[2];
        on.getLocationOnScreen(locat);

        if (pointingx!=locat[0] || pointingy!=locat[1])
        {

            // The top and bottom thirds split into three columns and the middle third into two
            // halves. With a size of 900 by 1500 from Game.getSize(), a target at (500, 100) gives
            // row 100/500 = 0 and column 500/300 = 1, so the direction is 0. A position outside
            // every band matches no case and keeps the old direction.
            if (locat[1]/(Game.getSize().y/3)==0)
            {
                if (locat[0]/(Game.getSize().x/3)==0) setDirection(7);
                if (locat[0]/(Game.getSize().x/3)==1) setDirection(0);
                if (locat[0]/(Game.getSize().x/3)==2) setDirection(1);
            }
            if (locat[1]/(Game.getSize().y/3)==1)
            {
                if (locat[0]/(Game.getSize().x/2)==0) setDirection(6);
                if (locat[0]/(Game.getSize().x/2)==1) setDirection(2);
            }
            if (locat[1]/(Game.getSize().y/3)==2)
            {
                if (locat[0]/(Game.getSize().x/3)==0) setDirection(5);
                if (locat[0]/(Game.getSize().x/3)==1) setDirection(4);
                if (locat[0]/(Game.getSize().x/3)==2) setDirection(3);
            }
            loadBlinks();

            int x;

            int y;
            final int dist = 50;


            int divx =0;
            int divy =-1;

            // Directions 5 to 7 put the arrow at the target's right edge, bouncing in from 50 px
            // further right. Directions 0 and 4 centre it horizontally, and directions 1 to 3
            // place it left of the target.
            if (direction>=5)
            {
                divx =dist;
                x = locat[0]+on.getWidth();
            }
            else if (direction==0 || direction==4)
            {
                divx =0;
                x = locat[0]+on.getWidth()/2;
            }
            else
            {
                divx =-dist;
                x = locat[0]-getMyWidth();
            }

            //up
            if (direction==7 || direction<=1)
            {
                divy =dist;
            }
            //center
            else if (direction==6 || direction==2)
            {
                divy =0;
            }
            //bottom
            else
            {
                divy =-dist;
            }

            //up
            if (direction==7 || direction<=1)
            {
                y = locat[1]+on.getHeight();
            }
            //center
            else if (direction==6 || direction==2)
            {
                y = locat[1];
            }
            //bottom
            else
            {
                y = locat[1]-getMyHeight();
            }

            // The translation runs from the offset point back to the resting point and repeats; in
            // the direction 0 example it goes from (x, y+50) to (x, y).
            ArrowMover moveTo = new ArrowMover(x+divx,x,y+divy,y);

            moveTo.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                }
                // Each repeat points at the target again so the arrow tracks it; a GONE target
                // clears the animation instead.
                public void onAnimationRepeat(Animation animation) {
                    setVisibility(View.VISIBLE);
                    if (on.getVisibility()!=View.GONE) {
                        point(on, false);
                    }
                    else
                    {
                        clearAnimation();
                    }
                }
                public void onAnimationStart(Animation animation) {
                }
            });

            if (first)
            {
                // The first run parks the arrow far off screen for 200 ms. Its first repeat then
                // calls point(on, false), which starts the real bounce.
                ArrowMover moveToFirst = new ArrowMover(-1000,-1010,-1000,-1010);
                moveToFirst.setDuration(200);
                moveToFirst.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                    }
                    public void onAnimationRepeat(Animation animation) {
                        setVisibility(View.VISIBLE);
                        if (on.getVisibility()!=View.GONE) {
                            point(on, false);
                        }
                        else
                        {
                            clearAnimation();
                        }
                    }
                    public void onAnimationStart(Animation animation) {
                    }
                });
                startAnimation(moveToFirst);
            }
            else
            {
                startAnimation(moveTo);
            }
        }
    }


    @Override
    public void setVisibility(int v)
    {
        super.setVisibility(v);
        // Clearing the animation on GONE stops the repeat listeners from calling point() again.
        if (v==View.GONE)
        {
            clearAnimation();
        }

    }

}
