/*
 * Turns animation progress into jumps equal steps by truncating jumps*v; with 3 jumps, an input of
 * 0.5 gives 1/3, and only 1.0 reaches 1.
 */
package com.calrania.solen.view.animations.interpolators;

import android.view.animation.Interpolator;

public class JumpInterpolator implements Interpolator {
    int jumps = 3;

    public JumpInterpolator()
    {

    }

    public JumpInterpolator(int jumps)
    {
        this.jumps=jumps;
    }

    @Override
    public float getInterpolation(float v) {
        return ((int)(jumps*v))/(float)jumps;
    }
}
