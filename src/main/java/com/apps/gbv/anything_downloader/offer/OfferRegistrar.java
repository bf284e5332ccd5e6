/*
 * Runs the offer registration steps in order, skipping each step that OfferPrefs already records
 * as done. The steps are: make sure a guid exists, register for push messages, register with the
 * API (or send an update when the API status is suspended), and send the referrer once one is
 * stored. The steps block, including their retry sleeps, so registerAll belongs on a background
 * thread. A failing step throws a RuntimeException that stops the remaining steps.
 */
package com.apps.gbv.anything_downloader.offer;

import android.content.Context;

import com.apps.gbv.anything_downloader.offer.api.GcmUpdateRequest;
import com.apps.gbv.anything_downloader.offer.api.ReferrerRequest;
import com.apps.gbv.anything_downloader.offer.api.RegistrationRequest;

public class OfferRegistrar {

	private OfferLogger logger;
	private Context context;
	private final String TAG = "Offer";

	public OfferRegistrar(Context context) {
		this.context = context;
		logger = new OfferLogger(this.context);
	}

	/**
	 * Wraps any failure, including GcmRegistration's exception when its retries run out, in a
	 * RuntimeException.
	 */
	private void registerGcm() {
		try {
			GcmRegistration gcmRegistration = new GcmRegistration(context);
			gcmRegistration.register();
			logger.logDebug(TAG, "Gcm registration succeed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void registerApi() {
		try {
			RegistrationRequest registrationRequest = new RegistrationRequest(
					context);
			registrationRequest.register();
			logger.logDebug(TAG, "Api registration succeed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void updateApi() {
		try {
			GcmUpdateRequest gcmUpdateRequest = new GcmUpdateRequest(context);
			gcmUpdateRequest.register();
			logger.logDebug(TAG, "Api update succeed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void updateReferrer() {
		try {
			ReferrerRequest referrerRequest = new ReferrerRequest(context);
			referrerRequest.register();
			logger.logDebug(TAG, "Api referrer succeed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void registerAll() {
		// Called only for its side effect of creating the guid before any request body needs it.
		OfferPrefs.getGuid(context);

		if (!OfferPrefs.isGcmRegistered(context)) {
			registerGcm();
		}

		// A suspended API status means an earlier registration exists, so the update request is
		// sent instead of a new registration; both success paths set the status to active.
		if (!OfferPrefs.isApiRegistered(context)
				&& !OfferPrefs.isApiSuspended(context)) {
			registerApi();
		}
		if (OfferPrefs.isApiSuspended(context)) {
			updateApi();
		}

		// Sent only when a referrer is stored and not yet marked as sent.
		if (!OfferPrefs.getReferrer(context).isEmpty()
				&& !OfferPrefs.isReferrerSent(context)) {
			updateReferrer();
		}
	}

	/**
	 * True when both the push and API statuses are "active". The referrer is not part of this
	 * check, so RegistrationTask skips a registered device even when its referrer is unsent.
	 */
	public Boolean isRegistered() {
		return OfferPrefs.isGcmRegistered(context)
				&& OfferPrefs.isApiRegistered(context);
	}

}
