/*
 * Shows one web page full-screen in a WebView, chosen through static setters that other screens
 * call before starting this activity. setSubPage appends a path to the game site's root, setPage
 * replaces the whole address, and setPostData stores a form body. onCreate POSTs that body when
 * one is present and otherwise loads the page. Links outside the site are handed to another app,
 * and the JavaScript bridge named Android is added only for site pages. isBackEnabled is static
 * shared state: callers clear it to hide the button bar, and the back key sets it again.
 */
package com.calrania.hools.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrania.hools.R;
import com.calrania.solen.Logger;
import com.calrania.solen.SolenActivity;

import org.apache.http.util.EncodingUtils;

public class Strona extends SolenActivity{
	public static boolean isBackEnabled = true;
	private static int backPressed = 0;
	WebView przeglodarka;
	private static String page = "/registration?mobile=true";
	Activity activity = this;
	
	 static String postData = null;
	   
	
	public static void setSubPage(String sub){
		page = "https://game.example" + sub;
	}
	
	public static void setPage(String pageNew){
		page = pageNew;
	}
	
	public static String getPostData() {
		return Strona.postData;
	}

	public static void setPostData(String postData) {
		Strona.postData = postData;
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	   
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		backPressed=0;
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);         
        setContentView(R.layout.strona);
        
		super.onCreate(savedInstanceState);
		
		przeglodarka = (WebView)findViewById(R.id.WebWebView1);
		Button buttonLogin =  (Button)findViewById(R.id.WebButton2);
		Button buttonBack =  (Button)findViewById(R.id.WebButton1);
		buttonLogin.setEnabled(false);
		

		 
		  przeglodarka.getSettings().setJavaScriptEnabled(true);
		  przeglodarka.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		  przeglodarka.setWebViewClient(new WebViewClient() {

		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {

		        // Off-site links open in another app through ACTION_VIEW and return true, so the
		        // WebView keeps its page; site links load in this same view.
		        if (!url.startsWith("https://game.example/")) {
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		            return true;
		        }
		        view.loadUrl(url);
		        return false;       
		    }

		  });
		  // The body is used once and then cleared, so a later launch without a new setPostData
		  // does a plain GET.
		  if(postData!=null){
			  Logger.putLocError("jest post");
			  przeglodarka.postUrl(page, EncodingUtils.getBytes(postData, "utf-8"));
			  postData = null;
		  }
		  else{
		  przeglodarka.loadUrl(page);
		  }
		  
		  if (page.startsWith("https://game.example/"))
		  przeglodarka.addJavascriptInterface(new WebAppInterface(this), "Android");
		  
		  if(isBackEnabled==false){
			  LinearLayout webButtons = (LinearLayout)findViewById(R.id.WebButtons);
			  webButtons.setVisibility(LinearLayout.GONE);
		  }
		  
		  // Asks the loaded page to run its getSesionInfo() function through a javascript: URL,
		  // then closes without waiting for a result.
		  buttonBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					przeglodarka.loadUrl("javascript:getSesionInfo();");
					Logger.putLocError("dupa");
					Strona.this.finish();
				}
			});
		
	}

	  
	 
	@Override
	protected void onDestroy() {
		activity = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){	
		isBackEnabled=true;
		this.finish();
	}
	 
}
