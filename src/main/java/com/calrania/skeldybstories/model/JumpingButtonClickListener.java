/*
 * A click handler that moves the story to the place id it holds, through the shared Januszolandia
 * instance.
 */
package com.calrania.skeldybstories.model;

import android.view.View;

class JumpingButtonClickListener implements View.OnClickListener {

    int id;

    public void setId(int id) {
        this.id = id;
    }

    JumpingButtonClickListener(int i){
        id = i;
    }

    @Override
    public void onClick(View v) {

        Januszolandia.gi().gotoKraina(id);

    }
}
