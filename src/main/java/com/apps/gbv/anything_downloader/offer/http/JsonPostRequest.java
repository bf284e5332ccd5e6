package com.apps.gbv.anything_downloader.offer.http;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.json.JSONObject;

/**
 * A POST of one JSON object, sent as UTF-8 application/json. Plain HTTP only: Android's framework
 * holds older org.apache.http.conn.ssl classes that httpclient 4.5's TLS support cannot load.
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
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build().execute(this);
	}
}
