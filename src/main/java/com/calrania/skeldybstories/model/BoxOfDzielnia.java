/*
 * Loads a box with the request order set to getFabula. All districts are drawn grey except SIDs
 * 42, 34 and 35, which keep the parent's colour.
 */
package com.calrania.skeldybstories.model;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxOfDzielnia extends com.calrania.skeldyb.model.BoxOfDzielnia {

    @Override
    public JSONObject loadFullBoxRequest(int x, int y) {//ładujemy jeden box

        JSONObject json = super.loadFullBoxRequest(x,y);
        try {
            // Overwrites the order value set by the parent request.
            json.put("order", "getFabula");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int getColorOfSid(int SID) {
        // Opaque mid grey is used for every other SID.
        if (SID!=42 && SID!=34 && SID!=35)
            return Color.argb(255,128,128,128);

        return super.getColorOfSid(SID);
    }
}
