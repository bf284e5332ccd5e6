/*
 * Sends the stored guid and push registration id to the update address from resources. A
 * successful reply marks the API registration active, which ends the suspended state that made
 * OfferRegistrar send this request.
 */
package com.apps.gbv.anything_downloader.offer.api;

import android.content.Context;

import com.apps.gbv.anything_downloader.R;
import com.apps.gbv.anything_downloader.offer.OfferPrefs;

import org.json.JSONObject;

public class GcmUpdateRequest extends ApiRequest {

	public GcmUpdateRequest(Context context) {
		super(context, context.getResources().getString(R.string.offer_api_update_gcm_uri));
	}

	protected JSONObject buildBody() {
		JSONObject json = new JSONObject();
		try {
			json.accumulate("guid", OfferPrefs.getGuid(this.context));
			// The push registration id goes under the "sender_id" key, as it does in the
			// registration request.
			json.accumulate("sender_id", OfferPrefs.getGcmId(this.context));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	protected void handleResponse(String response) {
		JSONObject json = parseJson(response);
		if (!isSuccess(json)) {
			throw new RuntimeException("API gcm update error: " + json.toString());
		} else {
			OfferPrefs.setApiRegistrationStatus(this.context, true);
		}
	}

}
