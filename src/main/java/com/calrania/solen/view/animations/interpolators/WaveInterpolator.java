/*
 * Maps progress v to 2*|sin(pi*v*waves)|, so 3 waves give three humps peaking at 2 (the first at v
 * = 1/6) and falling back to 0 at v = 1; each value is also logged.
 */
package com.calrania.solen.view.animations.interpolators;

import android.view.animation.Interpolator;

import com.calrania.solen.Logger;

public class WaveInterpolator implements Interpolator {
    int waves = 3;

    public WaveInterpolator()
    {

    }

    public WaveInterpolator(int waves)
    {
        this.waves=waves;
    }

    @Override
    public float getInterpolation(float v) {
        Logger.putLocError("interpol"+Math.abs(Math.sin(Math.PI*v*waves))*2);
        return (float)Math.abs(Math.sin(Math.PI*v*waves))*2;
    }
}
