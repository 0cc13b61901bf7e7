/*
 * Tests the web-page screen Strona and the menu entries that open it, with PostingWebView in place
 * of Robolectric's WebView shadow so that POST loads can be read back. Each test sets Strona's
 * static page, sub-page or post data and then starts the screen. It then checks the URL loaded,
 * the buttons shown, how the WebViewClient routes links, and the JavaScript bridge registered as
 * Android.
 */
package com.calrania.hools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.hools.view.Login;
import com.calrania.hools.view.More;
import com.calrania.hools.view.Strona;
import com.calrania.solen.Navigation;

@Config(shadows = WebJobsTest.PostingWebView.class)
public class WebJobsTest extends JobTest {
	/** Records postUrl, which Robolectric's WebView shadow leaves unrecorded. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * These fields are static so tests can read them without the shadow instance. Nothing
		 * clears them, so they keep the last post of any earlier test.
		 */
		static String url, data;

		@Implementation
		protected void postUrl(String u, byte[] d) {
			url = u;
			data = new String(d);
		}
	}

	static Strona strona() {
		return start(new Intent("com.calrania.hools.view.STRONA"));
	}

	@Test
	public void rankingsPagesOpenFromTheMenu() {
		More m = MoreJobsTest.more();
		Navigation.jump(HoolPlacesIDs.MORE, m, true);
		// The jump to MORE may start a fresh More; if it did, the loop drives that new one.
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (again != null)
			m = start(again);
		HoolPlacesIDs[] at = {HoolPlacesIDs.STATISTICS_FANS, HoolPlacesIDs.STATISTICS_CLUBS};
		String[] page = {"fans", "clubs"};
		for (int k = 0; k < 2; k++) {
			Navigation.jump(at[k], m, true);
			Intent i = next();
			assertFalse(m.isFinishing());
			assertEquals("https://game.example/stats/" + page[k] + "?mobile=1", loaded(start(i)));
		}
	}

	@Test
	public void webPagePostsOnceAndBackRunsSessionScript() {
		Strona.setPostData("email=a@mail.example&password=b");
		Strona.setSubPage("/login?f=1&mobile=true");
		Strona s = strona();
		assertEquals("https://game.example/login?f=1&mobile=true", PostingWebView.url);
		assertEquals("email=a@mail.example&password=b", PostingWebView.data);
		// The page was posted, not loaded by URL, so loaded() finds nothing.
		assertNull(loaded(s));
		WebView w = s.findViewById(R.id.WebWebView1);
		assertTrue(w.getSettings().getJavaScriptEnabled());
		assertEquals(View.VISIBLE, s.findViewById(R.id.WebButtons).getVisibility());
		// Back runs the session script and closes the screen. Starting the screen again loads the
		// sub-page by URL with no post, which shows the post data is used only once.
		s.findViewById(R.id.WebButton1).performClick();
		assertEquals("javascript:getSesionInfo();", loaded(s));
		assertTrue(s.isFinishing());
		assertEquals("https://game.example/login?f=1&mobile=true", loaded(strona()));
	}

	@Test
	public void outsideLinkOpensInTheBrowser() {
		Strona.setPage("https://game.example/terms-of-use");
		WebView w = strona().findViewById(R.id.WebWebView1);
		// Links on the game's own host stay in the WebView (false) and load there, as the last
		// loaded URL shows. Other hosts return true and go out as an ACTION_VIEW intent.
		assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://game.example/stats/fans?mobile=1"));
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://outside.example/page"));
		assertEquals("https://game.example/stats/fans?mobile=1", shadowOf(w).getLastLoadedUrl());
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://outside.example/page", i.getDataString());
	}

	static void call(Object js, String name, Object... args) throws Exception {
		// Only setLogin takes an argument, a String; every other bridge method is looked up with
		// none. The annotation check matters because WebView exposes only @JavascriptInterface
		// methods to the page.
		Method m = name.equals("setLogin") ? js.getClass().getMethod(name, String.class) : js.getClass().getMethod(name);
		assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
		m.setAccessible(true);
		m.invoke(js, args);
	}

	@Test
	public void webPageBridgeSetsLoginAndEnds() throws Exception {
		// Set to false first so the last assert shows that endWebView sets it back.
		Strona.isBackEnabled = false;
		Strona.setPage("https://game.example/terms-of-use");
		Strona s = strona();
		assertEquals(View.GONE, s.findViewById(R.id.WebButtons).getVisibility());
		Object js = shadowOf((WebView) s.findViewById(R.id.WebWebView1)).getJavascriptInterface("Android");
		call(js, "setLogin", "fan@mail.example");
		assertEquals("fan@mail.example", Login.login);
		// Login.login is static, so it is reset here before it leaks into other tests.
		Login.login = null;
		call(js, "endWebView");
		assertTrue(s.isFinishing());
		assertTrue(Strona.isBackEnabled);
	}
}
