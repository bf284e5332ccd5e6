package com.apps.gbv.anything_downloader.offer.http;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.json.JSONObject;

/**
 * A POST of one JSON object, sent as UTF-8 application/json.
 */
public class JsonPostRequest extends HttpPost {
	private JSONObject json;

	public JsonPostRequest(URI uri, JSONObject json) {
		super(uri);
		this.json = json;
		setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
	}

	public JSONObject getJson() {
		return json;
	}

	public HttpResponse sendJson() throws IOException {
		return HttpClients.createDefault().execute(this);
	}
}
