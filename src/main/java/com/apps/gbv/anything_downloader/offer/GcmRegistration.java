/*
 * Gets a push-messaging registration id for the sender id stored in resources, retrying with
 * growing pauses. On success it stores the id and an active status in OfferPrefs.
 */
package com.apps.gbv.anything_downloader.offer;

import android.content.Context;

import com.apps.gbv.anything_downloader.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmRegistration {
	private Context context;
	private GoogleCloudMessaging gcm;
	private String senderId;

	public GcmRegistration(Context context) {
		this.context = context;
		gcm = GoogleCloudMessaging.getInstance(this.context);
		senderId = this.context.getResources().getString(
				R.string.offer_gcm_sender_id);
	}

	public void register() {
		String result;
		int retries;
		int sleepingTime;
		boolean keepTrying;

		result = "";
		retries = 5;
		sleepingTime = 2000;
		keepTrying = true;
		// Makes up to six attempts, the first plus five retries, sleeping 2, 4, 8, 16 and 32
		// seconds between them. An exception leaves result empty, which counts as a failed
		// attempt.
		while (keepTrying) {
			try {
				result = gcm.register(senderId);
			} catch (Exception e) {
				OfferLogger logger = new OfferLogger(context);
				logger.logWarning("GcmRegistration", "[Error]::" + e.getMessage());
			}
			if (result.isEmpty() && retries > 0) {
				try {
					Thread.sleep(sleepingTime);
					sleepingTime = sleepingTime * 2;
					retries--;
				} catch (Exception e) {
				}
			} else {
				keepTrying = false;
			}
		}

		// Once every attempt has failed, the caller gets an exception and nothing is saved.
		if (result.isEmpty()) {
			throw new RuntimeException("Gcm registration failed, tries 5");
		}

		OfferPrefs.saveGcmId(context, result);
		OfferPrefs.setGcmRegistrationStatus(context, true);
	}

}
