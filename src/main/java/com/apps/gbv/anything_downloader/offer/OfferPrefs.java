/*
 * Keeps the offer registration state in the private "OfferRegistration" shared preferences: a
 * generated guid, the push registration id, a referrer string and three status keys holding
 * "active", "sent" or "suspended". The setters commit synchronously. The status checks compare the
 * stored string exactly, so a missing key reads as neither state.
 */
package com.apps.gbv.anything_downloader.offer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OfferPrefs {

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("OfferRegistration",
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns false when the key is absent; otherwise it compares the stored string with status,
	 * case-sensitively.
	 */
	private static boolean hasStatus(Context context, String key, String status) {
		SharedPreferences prefs = getPrefs(context);
		if (prefs.contains(key)) {
			return prefs.getString(key, "").equals(status);
		} else {
			return false;
		}
	}

	private static void generateGuid(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("guid", UUID.randomUUID().toString());
		editor.commit();
	}

	/**
	 * Creates the guid lazily: the first call writes a random UUID and later calls return that
	 * same value. Being synchronized stops two callers from both finding the key missing and
	 * storing different ids.
	 */
	public static synchronized String getGuid(Context context) {
		SharedPreferences prefs = getPrefs(context);
		try {
			String key = "guid";
			if (!prefs.contains(key)) {
				generateGuid(prefs);
			}
			return prefs.getString(key, "");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void saveGcmId(Context context, String newGcmId) {
		SharedPreferences.Editor editor = getPrefs(context).edit();

		// A null or empty id is ignored, leaving any earlier id in place.
		if (newGcmId == null || newGcmId.isEmpty()) {
			return;
		}
		editor.putString("gcmid", newGcmId);
		editor.commit();
	}

	/**
	 * true stores "active" and false stores "suspended"; isGcmRegistered checks only for "active".
	 */
	public static synchronized void setGcmRegistrationStatus(Context context,
			boolean status) {
		if (status) {
			setStatus(context, "gcm_registration_status", "active");
		} else {
			setStatus(context, "gcm_registration_status", "suspended");
		}
	}

	public static synchronized void setApiRegistrationStatus(Context context,
			boolean status) {
		if (status) {
			setStatus(context, "api_registration_status", "active");
		} else {
			setStatus(context, "api_registration_status", "suspended");
		}

	}

	/**
	 * true stores "sent", the value isReferrerSent looks for.
	 */
	public static synchronized void setReferrerStatus(Context context,
			boolean status) {
		if (status) {
			setStatus(context, "referrer_status", "sent");
		} else {
			setStatus(context, "referrer_status", "suspended");
		}
	}

	private static void setStatus(Context context, String param, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(param, value);
		editor.commit();
	}

	public static String getGcmId(Context context) {
		return getPrefs(context).getString("gcmid", "");
	}

	/**
	 * Returns an empty string while no referrer has been stored.
	 */
	public static String getReferrer(Context context) {
		return getPrefs(context).getString("referrer", "");
	}

	public static boolean isGcmRegistered(Context context) {
		return hasStatus(context, "gcm_registration_status", "active");
	}

	public static boolean isApiRegistered(Context context) {
		return hasStatus(context, "api_registration_status", "active");
	}

	/**
	 * Only setApiRegistrationStatus(false) writes "suspended"; OfferRegistrar uses this check to
	 * send the update request instead of a new registration.
	 */
	public static boolean isApiSuspended(Context context) {
		return hasStatus(context, "api_registration_status", "suspended");
	}

	public static boolean isReferrerSent(Context context) {
		return hasStatus(context, "referrer_status", "sent");
	}
}
