/*
 * Registers the device with the offer API by posting the stored guid, the push registration id and
 * the app name from resources. It marks the API registration active once the reply reports
 * success. If no push id is stored, getGcmId supplies an empty string for it.
 */
package com.apps.gbv.anything_downloader.offer.api;

import android.content.Context;

import com.apps.gbv.anything_downloader.R;
import com.apps.gbv.anything_downloader.offer.OfferPrefs;

import org.json.JSONObject;

public class RegistrationRequest extends ApiRequest {
	public RegistrationRequest(Context context) {
		super(context, context.getResources().getString(R.string.offer_api_registration_uri));
	}

	protected JSONObject buildBody() {
		JSONObject json = new JSONObject();
		try {
			json.accumulate("guid", OfferPrefs.getGuid(this.context));
			json.accumulate("sender_id", OfferPrefs.getGcmId(this.context));
			json.accumulate("app", this.context.getResources().getString(R.string.app_name));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	protected void handleResponse(String response) {
		JSONObject json = parseJson(response);
		if (!isSuccess(json)) {
			throw new RuntimeException("API registration error: " + json.toString());
		} else {
			OfferPrefs.setApiRegistrationStatus(this.context, true);
		}
	}

}
