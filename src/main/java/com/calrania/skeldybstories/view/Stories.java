/*
 * A map screen that switches between the story view and the map, depending on the active menu
 * place. It registers itself with Januszolandia so that moving to a place redraws the story.
 */
package com.calrania.skeldybstories.view;

import android.os.Bundle;
import android.view.View;

import com.calrania.hools.R;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.MainMapView;
import com.calrania.skeldybstories.model.Januszolandia;

public class Stories extends MainMapView {

    @Override
    protected void onCreate(Bundle arg0) {
        // The layout is set before super.onCreate, so the base setup runs against this layout.
        setContentView(R.layout.skeldybstories);

        super.onCreate(arg0);

        // Needed before any move, since gotoKraina calls update on this context.
        Januszolandia.gi().setContext(this);

    }

    @Override
    public void update() {
        super.update();

        // In the story game, the current place fills the story views, and the story is shown while
        // the map is hidden.
        if(activePlace == HoolActivityWithMenu.HoolPlacesIDs.STORIES_GAME){
            Januszolandia.gi().getActivePlace().fillElemView(findViewById(R.id.storyLay));
            findViewById(R.id.storieLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.storiesMap).setVisibility(View.GONE);
        }

        // In map mode the visibility is reversed.
        if(activePlace == HoolActivityWithMenu.HoolPlacesIDs.STORIES_MAP){

            findViewById(R.id.storieLayout).setVisibility(View.GONE);
            findViewById(R.id.storiesMap).setVisibility(View.VISIBLE);

        }
    }

}
