package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;

// Stand-in for the Facebook SDK 3 FacebookDialog: there is no Facebook app to share through, so
// a share dialog can't be built (FacebookException), as with the real one on a device without it.
public class FacebookDialog {
	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
		private PendingCall() {
		}
	}

	private FacebookDialog() {
	}

	public PendingCall present() {
		return new PendingCall();
	}

	public static class ShareDialogBuilder {
		private String description, link;

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setDescription(String description) {
			this.description = description;
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public FacebookDialog build() {
			throw new FacebookException("Facebook app not available to share " + link);
		}
	}
}
