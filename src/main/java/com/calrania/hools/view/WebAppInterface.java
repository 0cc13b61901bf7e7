/*
 * A bridge object for web page scripts: setLogin stores the given login in Login.login, and
 * endWebView closes the activity passed in and sets Strona.isBackEnabled.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.calrania.solen.Logger;

class WebAppInterface {
    Activity to;

    /** Instantiate the interface and set the context */
    WebAppInterface(Activity main) {
        to = main;
    }

	public Activity getTo() {
		return to;
	}

	public void setTo(Activity to) {
		this.to = to;
	}
	
    @JavascriptInterface
    public void setLogin(String log) {
    	Logger.putLocError("wielka dupa szatana");
    	Login.login = log;
    }
    
    @JavascriptInterface
    public void endWebView(){
    	Logger.putLocError("endwebwiew");
    	// The activity is finished before back is enabled.
    	to.finish();
    	Strona.isBackEnabled=true;
    }
    
}
