package com.calrania.solen.view.animations.interpolators;

import android.view.animation.Interpolator;

public class BansujDziwkoInterpolator implements Interpolator {
    float hightParameter = 1;
    float border = 0.7f;
    int jumps = 3;

    public BansujDziwkoInterpolator()
    {

    }

    /**
     *
     * @param j how many jumps
     * @param b at which border we will change to the bansujDziwko
     * @param h how hight
     */
    public BansujDziwkoInterpolator(int j, float b, float h)
    {
        jumps = j;
        border = b;
        hightParameter = h;
    }

    @Override
    public float getInterpolation(float value) {
        // Below border the curve is value squared, e.g. 0.5 gives 0.25.
        if (value < border)
        {
            return value*value;
        }
        else
        {
            // At value == border the sine is 0, giving border squared (0.49 by default), so both
            // parts join. Each jump peaks at border² + (1-border)*h, and border must stay below 1.
            return (float) Math.abs(Math.sin(Math.PI*((value-border)/(1-border))*jumps))*(1-border)*hightParameter+border*border;
        }
    }
}
