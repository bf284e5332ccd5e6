/*
 * Base for JSON POST calls to the offer API, where a subclass supplies the target URI, the body
 * and the handling of the reply. register and registerWithoutRetry set the retry policy and call
 * send. send builds the request, posts it with retries, reads the reply text and passes it to
 * handleResponse. Every failure along the way surfaces as a RuntimeException from send.
 */
package com.apps.gbv.anything_downloader.offer.api;

import android.content.Context;

import java.net.URI;

import com.apps.gbv.anything_downloader.offer.OfferLogger;
import com.apps.gbv.anything_downloader.offer.http.JsonPostRequest;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class ApiRequest {
	protected Context context;
	protected String uri;
	/**
	 * Both fields are set by register or registerWithoutRetry before send runs; a direct call to
	 * send uses the last values set, which are zero on a fresh object.
	 */
	protected int retryDelay;
	protected int maxRetries;

	public ApiRequest(Context context, String uri) {
		this.context = context;
		this.uri = uri;
	}

	/**
	 * A reply counts as success only if its "success" field equals "yes" in any letter case; a
	 * missing field gives false.
	 */
	protected boolean isSuccess(JSONObject response) {
		try {
			if (!response.has("success")) {
				return false;
			} else {
				return response.getString("success").equalsIgnoreCase("yes");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected abstract JSONObject buildBody();

	protected abstract void handleResponse(String response);

	/**
	 * Any status other than 200 throws, which executeWithRetry counts as a failed attempt.
	 */
	protected HttpResponse checkStatus(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		if (status.getStatusCode() != HttpStatus.SC_OK) {
			throw new RuntimeException("API status error [" + status.getStatusCode() + "]: "
					+ status.getReasonPhrase()); 
		}
		return response;
	}

	protected JSONObject parseJson(String stringData) {
		try {
			return new JSONObject(stringData);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void register() {
		this.retryDelay = 2000;
		this.maxRetries = 5;
		send();
	}

	public void registerWithoutRetry() {
		this.retryDelay = 0;
		this.maxRetries = 0;
		send();
	}

	protected void send() {
		try {
			JsonPostRequest request = createRequest();
			HttpResponse httpResponse = executeWithRetry(request);
			String responseString = readResponse(httpResponse);
			handleResponse(responseString);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With register's settings this makes up to six attempts, pausing 2, 4, 8, 16 and 32 seconds
	 * between them; registerWithoutRetry makes exactly one. When every attempt fails it returns
	 * null, and send then ends with an exception.
	 */
	protected HttpResponse executeWithRetry(JsonPostRequest request) {
		HttpResponse response = null;		
		int delay = this.retryDelay;
		int retries = this.maxRetries;
		boolean keepTrying = true;
		OfferLogger logger = new OfferLogger(this.context);
		while (keepTrying) {
			try {
				logger.logDebug("Api", "[Request]::uri=" + this.uri + ", request="
						+ request.getJson().toString());
				response = checkStatus(request.sendJson());
			} catch (Exception e) {
				logger.logWarning("Api", "[Error]::" + e.getMessage());
			}
			// response stays null when sending or the status check throws, and that starts the
			// next retry.
			if (response == null && retries > 0) {
				try {
					Thread.sleep(delay);
					delay = delay * 2;
					retries--;
				} catch (Exception e) {
				}
			} else {
				keepTrying = false;
			}
		}
		
		return response;
	}

	/**
	 * Reads the whole reply entity into one string and logs it before returning it.
	 */
	protected String readResponse(HttpResponse response) {
		try {		
			String result = EntityUtils.toString(response.getEntity());
			OfferLogger logger = new OfferLogger(this.context);
			logger.logDebug("Api", "[Response]::response=" + result);
			return result;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}


	// Builds the request from this request's URI and the subclass body
	protected JsonPostRequest createRequest() {
		try {
			// Create Uri
			URI uriPath;
			uriPath = new URI(this.uri);



			// Create Request
			JsonPostRequest request;
			// buildBody is called here, once per send, so the body reflects the preferences at
			// that moment and stays the same across every retry.
			request = new JsonPostRequest(uriPath, buildBody());

			return request;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
