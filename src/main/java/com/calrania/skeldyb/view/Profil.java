/*
 * Shows the base profile screen, but with the pAdvExpPB view hidden once the base onCreate has
 * built the layout.
 */
package com.calrania.skeldyb.view;

import android.os.Bundle;
import android.view.View;

import com.calrania.hools.R;

public class Profil extends com.calrania.hools.view.Profil {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.pAdvExpPB).setVisibility(View.GONE);
    }
}
