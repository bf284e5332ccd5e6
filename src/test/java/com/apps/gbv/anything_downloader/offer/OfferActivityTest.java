/*
 * Robolectric test that OfferActivity, started with an offerUrl extra, loads that URL in its
 * WebView with JavaScript on and a cache-first mode.
 */
package com.apps.gbv.anything_downloader.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.apps.gbv.anything_downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfferActivityTest {

	@Test
	public void loadsTheOfferUrlInTheWebView() {
		Intent intent = new Intent().putExtra("offerUrl", "http://localhost/offer");
		OfferActivity activity = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();

		WebView webView = activity.findViewById(R.id.webView1);
		assertEquals("http://localhost/offer", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale and goes to the
		// network only on a cache miss.
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
	}
}
