/*
 * Stand-in for the AdWords conversion tracking service: it logs the report and sends nothing.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

	public static void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean isRepeatable) {
		Log.i("AdWordsConversion", "conversion " + conversionId + "/" + label + " value=" + value
				+ " repeatable=" + isRepeatable);
	}
}
