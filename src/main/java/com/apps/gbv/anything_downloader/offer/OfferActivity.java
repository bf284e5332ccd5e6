/*
 * Shows a full-screen web page whose address arrives in the launching intent's "offerUrl" extra,
 * then reports a conversion through the AdWords conversion reporter. onCreate sets the layout
 * first so loadWebView can find the web view. loadOfferUrl must run before loadWebView so that
 * offerUrl is set.
 */
package com.apps.gbv.anything_downloader.offer;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.apps.gbv.anything_downloader.R;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

public class OfferActivity extends Activity {
	private final String TAG = "OfferActivity";
	private String offerUrl;

	private void loadOfferUrl() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		offerUrl = extras.getString("offerUrl");
	}

	private void loadWebView() {
		OfferLogger logger = new OfferLogger(this);
		try {
			WebView webView = findViewById(R.id.webView1);
			// Serves cached content when it is present and uses the network otherwise; JavaScript
			// is turned on for the page.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.getSettings().setJavaScriptEnabled(true);
			// Hides the navigation bar on API 14 and up and dims the system bars on API 11 to 13;
			// older versions get no change.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
			logger.logDebug(TAG, "[Offer Request]::offerUrl=" + offerUrl);
			webView.loadUrl(offerUrl);
		} catch (Exception e) {
			// Any failure while setting up or loading the page closes the activity.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer_webview);
		loadOfferUrl();
		loadWebView();

		// The conversion is reported on every onCreate, after the page load has been started.
		AdWordsConversionReporter
        .reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00",
                true);
	}

}
