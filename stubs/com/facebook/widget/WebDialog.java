package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

// Stand-in for the Facebook SDK 3 WebDialog. It needs an open Session, and none ever opens.
public class WebDialog extends Dialog {
	private WebDialog(Context context) {
		super(context);
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Session session;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.session = session;
		}

		public WebDialog build() {
			if (session == null || !session.isOpened())
				throw new FacebookException("Facebook session is not open");
			return new WebDialog(context);
		}
	}
}
