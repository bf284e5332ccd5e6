/*
 * Wraps Android logging so that debug and warning messages are written only when the
 * offer_debug_mode boolean resource is true. Each instance reads the flag once, in its
 * constructor.
 */
package com.apps.gbv.anything_downloader.offer;

import android.content.Context;
import android.util.Log;

import com.apps.gbv.anything_downloader.R;

public class OfferLogger {
	private boolean enabled;

	public OfferLogger(Context context) {
		this.enabled = context.getResources().getBoolean(R.bool.offer_debug_mode);
	}

	public void logDebug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public void logWarningWithThrowable(String tag, String msg, Throwable tr) {
		if (enabled) {
			Log.w(tag, msg, tr);
		}
	}

	public void logWarning(String tag, String msg) {
		if (enabled) {
			Log.w(tag, msg);
		}
	}

}
