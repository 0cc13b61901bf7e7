package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

// Stand-in for Google Play services' GoogleCloudMessaging: register() makes a registration id
// locally, once per process; deliver() is the push service handing a message sent to that id to
// the app, in the same JVM.
public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	private static GoogleCloudMessaging instance;
	private String registrationId;
	private Context context;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		instance.context = context.getApplicationContext();
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (registrationId == null)
			registrationId = UUID.randomUUID().toString();
		return registrationId;
	}

	// A message for this device arrives as the RECEIVE broadcast on the main thread, the payload
	// in its first extra; a message for any other id goes nowhere.
	public static synchronized void deliver(String registrationId, String message) {
		if (instance == null || !registrationId.equals(instance.registrationId))
			return;
		Context c = instance.context;
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(c.getPackageName())
				.putExtra("message", message).putExtra("collapse_key", "do_not_collapse");
		new Handler(Looper.getMainLooper()).post(() -> c.sendOrderedBroadcast(i, null));
	}

	// The type sent in the message's "message_type" extra; a plain message has none.
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
