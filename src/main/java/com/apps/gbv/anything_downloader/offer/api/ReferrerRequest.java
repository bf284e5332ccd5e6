/*
 * Posts the stored guid and referrer to the referrer address from resources. A successful reply
 * marks the referrer as sent, so OfferRegistrar stops resending it. An unsuccessful reply throws
 * with the reply text.
 */
package com.apps.gbv.anything_downloader.offer.api;

import android.content.Context;

import com.apps.gbv.anything_downloader.R;
import com.apps.gbv.anything_downloader.offer.OfferPrefs;

import org.json.JSONObject;

public class ReferrerRequest extends ApiRequest {

	public ReferrerRequest(Context context) {
		super(context, context.getResources().getString(R.string.offer_api_referrer_uri));
	}

	protected JSONObject buildBody() {
		JSONObject json = new JSONObject();
		try {
			json.accumulate("guid", OfferPrefs.getGuid(this.context));
			json.accumulate("referal", OfferPrefs.getReferrer(this.context));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	protected void handleResponse(String response) {
		JSONObject json = parseJson(response);
		if (!isSuccess(json)) {
			throw new RuntimeException("API referrer error: " + json.toString());
		} else {
			OfferPrefs.setReferrerStatus(this.context, true);
		}
	}

}
