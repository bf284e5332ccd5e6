/*
 * Posts a caller-supplied guid and sender id to the dead ids address from resources. A reply
 * without success throws. Unlike the other requests, nothing is stored on success.
 */
package com.apps.gbv.anything_downloader.offer.api;

import android.content.Context;

import com.apps.gbv.anything_downloader.R;

import org.json.JSONObject;

public class DeadIdsRequest extends ApiRequest {
	private String guid;
	private String senderId;

	public DeadIdsRequest(Context context, String guid, String senderId) {
		super(context, context.getResources().getString(R.string.offer_api_dead_ids_uri));
		this.guid = guid;
		this.senderId = senderId;
	}

	protected JSONObject buildBody() {
		JSONObject json = new JSONObject();
		try {
			json.accumulate("guid", this.guid);
			json.accumulate("sender_id", this.senderId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return json;
	}

	protected void handleResponse(String response) {
		JSONObject json = parseJson(response);
		if (!isSuccess(json)) {
			throw new RuntimeException("API dead ids error: " + json.toString());
		}
	}

}
