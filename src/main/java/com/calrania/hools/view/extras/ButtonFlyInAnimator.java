/*
 * Runs a two-way fly-in/fly-out animation for a row of up to five buttons inside a container,
 * driven by one trigger button. Each call to animate flips the trigger's selected state and picks
 * a direction from the container's visibility: GONE means show, anything else means hide. Showing
 * animates the container first, then every button at once with staggered durations. Hiding runs
 * the button animations first and then the container's own animation, which ends by setting it
 * GONE. State lives only in the fields set by the constructors and by setTime.
 */
package com.calrania.hools.view.extras;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.calrania.hools.R;

public class ButtonFlyInAnimator {
    /**
     * Base step in milliseconds for every duration; it is read inside animate, so setTime only
     * affects the next toggle.
     */
    int time=100;
    Button rozwijacz;
    View butonsContainer;

    /**
     * Filled anew on every animate call; index i always belongs to buttons[i], so both arrays must
     * keep the length of buttons.
     */
    Animation[] showButtons;
    Animation[] hideButtons;
    Button[] buttons;

    /**
     * Constructors take one to five buttons; animate attaches end listeners for indexes 1 to 4
     * only, so five is the largest count it handles.
     */
    public ButtonFlyInAnimator(Button rozwijacz, View butonsContainer, Button b1){
        buttons=new Button[1];
        buttons[0]=b1;
        this.rozwijacz=rozwijacz;
        this.butonsContainer =butonsContainer;
        showButtons=new Animation[buttons.length];
        hideButtons=new Animation[buttons.length];
    }
    public ButtonFlyInAnimator(Button rozwijacz, View butonsContainer, Button b1, Button b2){
        buttons=new Button[2];
        buttons[0]=b1;
        buttons[1]=b2;
        this.rozwijacz=rozwijacz;
        this.butonsContainer =butonsContainer;
        showButtons=new Animation[buttons.length];
        hideButtons=new Animation[buttons.length];
    }
    public ButtonFlyInAnimator(Button rozwijacz, View butonsContainer, Button b1, Button b2, Button b3){
        buttons=new Button[3];
        buttons[0]=b1;
        buttons[1]=b2;
        buttons[2]=b3;
        this.rozwijacz=rozwijacz;
        this.butonsContainer =butonsContainer;
        showButtons=new Animation[buttons.length];
        hideButtons=new Animation[buttons.length];
    }
    public ButtonFlyInAnimator(Button rozwijacz, View butonsContainer, Button b1, Button b2, Button b3, Button b4){
        buttons=new Button[4];
        buttons[0]=b1;
        buttons[1]=b2;
        buttons[2]=b3;
        buttons[3]=b4;
        this.rozwijacz=rozwijacz;
        this.butonsContainer =butonsContainer;
        showButtons=new Animation[buttons.length];
        hideButtons=new Animation[buttons.length];
    }
    public ButtonFlyInAnimator(Button rozwijacz, View butonsContainer, Button b1, Button b2, Button b3, Button b4, Button b5){
        buttons=new Button[5];
        buttons[0]=b1;
        buttons[1]=b2;
        buttons[2]=b3;
        buttons[3]=b4;
        buttons[4]=b5;
        this.rozwijacz=rozwijacz;
        this.butonsContainer =butonsContainer;
        showButtons=new Animation[buttons.length];
        hideButtons=new Animation[buttons.length];
    }
    public void setTime(int t){
        time=t;
    }

    public void animate(Activity ctx){
        // The selected state flips on every call, whichever direction is then chosen below.
        rozwijacz.setSelected(!rozwijacz.isSelected());


        // New Animation instances are loaded on each call, so a run never reuses objects that
        // carry an earlier call's durations or listeners.
        for(int i=0;i<buttons.length;i++){
            showButtons[i] = AnimationUtils.loadAnimation(ctx, R.anim.start_left_in);
            hideButtons[i] = AnimationUtils.loadAnimation(ctx, R.anim.start_left_out);
        }

        final Animation showContainer = AnimationUtils.loadAnimation(ctx, R.anim.dzielnia_but_in1);
        final Animation hideContainer = AnimationUtils.loadAnimation(ctx, R.anim.dzielnia_but_out1);

        // Show durations grow with the index and hide durations shrink: with three buttons and
        // time 100, show takes 100, 200, 300 ms and hide takes 300, 200, 100 ms, so buttons[0]
        // always has the longest hide.
        for(int i=0;i<buttons.length;i++){
            showButtons[i].setDuration((i+1)*time);
            hideButtons[i].setDuration((buttons.length-i)*time);
            hideButtons[i].setInterpolator(AnimationUtils.loadInterpolator(ctx, android.R.anim.accelerate_interpolator));
        }

        hideContainer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                butonsContainer.setVisibility(View.GONE);
            }
        });

        showContainer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                for(int i=0; i<buttons.length; i++){
                    buttons[i].setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                butonsContainer.setVisibility(View.VISIBLE);
                for(int i=0; i<buttons.length; i++){
                    buttons[i].startAnimation(showButtons[i]);
                }
            }
        });

        // Starting buttons[0]'s hide starts all the others at the same moment; because its
        // duration is the longest, its end comes last, and only then does the container animate
        // out.
        hideButtons[0].setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                for(int i=1; i<buttons.length; i++) {
                    buttons[i].startAnimation(hideButtons[i]);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                    butonsContainer.startAnimation(hideContainer);
            }
        });

        // Each guard matches a possible button count, so no listener is set on an index that the
        // arrays lack.
        if(buttons.length>1) {
            hideButtons[1].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttons[1].setVisibility(View.INVISIBLE);
                }
            });
        }
        if(buttons.length>2) {
            hideButtons[2].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttons[2].setVisibility(View.INVISIBLE);
                }
            });
        }
        if(buttons.length>3) {
            hideButtons[3].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttons[3].setVisibility(View.INVISIBLE);
                }
            });
        }
        if(buttons.length>4) {
            hideButtons[4].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttons[4].setVisibility(View.INVISIBLE);
                }
            });
        }

        // uruchamianie szeregu animacji
        if(butonsContainer.getVisibility()==View.GONE) {
            // Set to INVISIBLE before the animation starts so the container takes part in layout
            // and can run its animation; it becomes VISIBLE only when showContainer ends.
            butonsContainer.setVisibility(View.INVISIBLE);
            butonsContainer.startAnimation(showContainer);
        }else{
            // Any visibility other than GONE, including INVISIBLE during a show, is treated as
            // open and starts the hide chain.
            buttons[0].startAnimation(hideButtons[0]);
        }

    }

    }
