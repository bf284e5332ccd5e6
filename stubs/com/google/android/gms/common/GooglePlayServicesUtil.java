/*
 * Stand-in for Google Play services' availability check (the Play services app is on no machine
 * here): it reads the package com.google.android.gms from the PackageManager.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled
					? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING
				|| errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED
				|| errorCode == ConnectionResult.SERVICE_INVALID;
	}

	/**
	 * requestCode is ignored and OK only closes the dialog, unlike Play services, whose dialog
	 * button starts the recovery using that request code.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		String message = errorCode == ConnectionResult.SERVICE_DISABLED
				? "Google Play services is disabled."
				: "Google Play services is missing or out of date.";
		return new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
