/*
 * Wraps a JSONObject and reads string values from it without throwing: a missing key yields a
 * per-key default instead of a JSONException, and put swallows its exception after printing it.
 */
package com.calrania.hools;

import com.calrania.solen.Game;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHolder {

    private JSONObject json;
    public JSONHolder(JSONObject json){
        this.json = json;
    }
    public JSONHolder(){
        json = new JSONObject();
    }

    public JSONObject getObject(){
        return json;
    }

    public String toString(){
        return json==null?"null":json.toString();
    }
    public String getString(String key){
        // A null key returns the shared unknown-error text without touching the JSON.
        if(key == null)return Game.unknown_error;
        try {
            return json.getString(key);
        } catch (JSONException e) {
            // Fallbacks used when the key is absent: communication gets a localized message, error
            // gets "no error", and other unknown keys get an empty string.
            if(key.equals("communication"))return Game.getString(R.string.there_is_no_communication_info);
            if(key.equals("error"))return "no error";
            if(key.equals("status")){
                try {
                    // Derives status from the first character of oldresponse, e.g. "Success" gives
                    // "S" and "Fail" gives "F"; a missing oldresponse also gives "F".
                    return json.getString("oldresponse").charAt(0) == 'S'? "S":"F";
                } catch (JSONException e1) {}
                return "F";
            }
            if(key.equals("oldresponse"))return "F";
            return "" ;
        }
    }
    public void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
