/*
 * Stand-in for Google Cloud Messaging's client, which is not served here, and for its server: it
 * hands out a fresh registration id for this app and the sender. Not the real library.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0 || senderIds[0].isEmpty()) {
			throw new IOException("no sender id");
		}
		return context.getPackageName() + ":" + senderIds[0] + ":" + UUID.randomUUID();
	}
}
