/*
 * Repeating translation that bounces the arrow. Each cycle lasts 600 ms and repeats 10000 times,
 * and every repeat fires onAnimationRepeat, which Arrow uses to point again.
 */
package com.calrania.solen.view.extensions;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class ArrowMover extends TranslateAnimation {
    public ArrowMover(float fromX, float toX, float fromY, float toY){
        super(fromX, toX, fromY, toY);
        setDuration(600);
        setRepeatCount(10000);
    }

    public ArrowMover(float fromX, float toX, float fromY, float toY, final RelativeLayout bg){
        this(fromX, toX, fromY, toY);
        this.setAnimationListener(new AnimationListener() {
          public void onAnimationEnd(Animation animation) {
          }
          public void onAnimationRepeat(Animation animation) {
            // Each repeat clears the given layout's background.
            bg.setBackgroundResource(0);
          }
          public void onAnimationStart(Animation animation) {
          }
      });
    }
}
