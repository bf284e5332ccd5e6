/*
 * Starts the offer registration on a background thread and checks whether Google Play services can
 * be used on this device. startRegistration returns at once. The RegistrationTask reads this
 * object's activity and logger fields from the background thread.
 */
package com.apps.gbv.anything_downloader.offer;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class OfferInitializer {
	Activity activity;
	OfferLogger logger;
	
	public OfferInitializer(Activity activity) {
		this.activity = activity;
		logger = new OfferLogger(this.activity);
	}

	public void startRegistration() {
		Thread registrationThread = new Thread(new RegistrationTask(this));
		registrationThread.start();

		// Logs every stored registration value on the calling thread while the background
		// registration may still be writing, so the log can show the state from before the run.
		SharedPreferences prefs = OfferPrefs.getPrefs(this.activity);
		logger.logDebug("OfferRegister", "[Storage]::" + prefs.getAll().toString());

	}

	/**
	 * Returns true only when Play services report success. A recoverable error shows the
	 * platform's resolution dialog; any other error logs and finishes the activity. Both failure
	 * paths return false.
	 */
	public boolean checkPlayServices() {

		int resultCode;
		boolean isOfferRequired;

		isOfferRequired = true;
		resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.activity);

		if (resultCode != ConnectionResult.SUCCESS) {

			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this.activity,
						PLAY_SERVICES_RESOLUTION_REQUEST);
				dialog.show();
			} else {
				logger.logWarning("OfferRegister", "[Play Service]::This device is not supported");
				this.activity.finish();
			}
			isOfferRequired = false;
		}
		return isOfferRequired;
	}
	/**
	 * Request code that the error dialog uses when it starts its resolution.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

}
