/*
 * Robolectric tests of the offer registration steps against the local offer API server. The server
 * starts before each test and stops after it, on the port of the registration URI resource. The
 * tests cover rerunning after the API flag is cleared, sending a stored referrer, and reporting
 * dead ids. They also cover a refused step halting registerAll with later steps left for a rerun,
 * which replies count as success, and single-attempt versus retrying sends.
 */
package com.apps.gbv.anything_downloader.offer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.apps.gbv.anything_downloader.R;
import com.apps.gbv.anything_downloader.offer.OfferPrefs;
import com.apps.gbv.anything_downloader.offer.OfferRegistrar;

import java.net.URI;

import offerapi.OfferApiServer;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfferApiTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final OfferRegistrar registrar = new OfferRegistrar(context);
	private OfferApiServer server;

	public static int port(Context context) {
		// The port comes from the configured registration URI; a URI without an explicit port
		// gives -1, which the server cannot bind.
		return URI.create(context.getString(R.string.offer_api_registration_uri)).getPort();
	}

	@Before
	public void startServer() throws Exception {
		server = OfferApiServer.start(port(context));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void storeReferrer() {
		// commit writes synchronously, so the referrer is stored before registerAll reads it.
		OfferPrefs.getPrefs(context).edit().putString("referrer", "utm_source=test").commit();
	}

	@Test
	public void suspendedApiSendsTheGcmUpdate() {
		registrar.registerAll();
		// Clearing the API flag after a full run sends the rerun down the suspended path, where
		// the GCM update is expected to set the flag again.
		OfferPrefs.setApiRegistrationStatus(context, false);

		registrar.registerAll();

		assertTrue(OfferPrefs.isApiRegistered(context));
	}

	@Test
	public void storedReferrerIsSentAndMarkedSent() {
		storeReferrer();

		registrar.registerAll();

		assertTrue(OfferPrefs.isReferrerSent(context));
	}

	@Test
	public void deadIdsReportRemovesTheRegistration() {
		registrar.registerAll();
		DeadIdsRequest report = new DeadIdsRequest(context, OfferPrefs.getGuid(context),
				OfferPrefs.getGcmId(context));

		report.register();
		try {
			// The first report removed the pair from the server, so a second single attempt gets
			// "no" and must throw.
			report.registerWithoutRetry();
			fail("the server no longer holds the pair");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void failedStepStopsRegisterAllAndRerunResumesThere() {
		OfferPrefs.saveGcmId(context, "kept-id");
		OfferPrefs.setGcmRegistrationStatus(context, true);
		// the server does not know this guid, so the GCM update gets "no"
		OfferPrefs.setApiRegistrationStatus(context, false);
		// With the guid unknown to the server, registerAll is expected to throw at the GCM update,
		// before the referrer step. This leaves the API marked suspended and the referrer unsent.
		storeReferrer();
		try {
			registrar.registerAll();
			fail("the update was refused");
		} catch (RuntimeException expected) {
		}
		assertTrue(OfferPrefs.isApiSuspended(context));
		assertFalse(OfferPrefs.isReferrerSent(context));

		// A fresh registration makes the server hold the guid, so the rerun's GCM update succeeds
		// and the pending referrer step runs. The saved GCM id is kept rather than replaced.
		new RegistrationRequest(context).register();
		registrar.registerAll();

		assertTrue(OfferPrefs.isReferrerSent(context));
		assertEquals("kept-id", OfferPrefs.getGcmId(context));
	}

	@Test
	public void onlyStatus200AndSuccessYesCount() throws Exception {
		ApiRequest request = new DeadIdsRequest(context, "guid", "id");
		// Uppercase "YES" counts as success while the server sends "yes", so the match ignores
		// case; a missing key counts as failure.
		assertTrue(request.isSuccess(new JSONObject("{\"success\":\"YES\"}")));
		assertFalse(request.isSuccess(new JSONObject("{\"success\":\"no\"}")));
		assertFalse(request.isSuccess(new JSONObject("{}")));
		try {
			// A 500 reply is treated as a failed attempt and throws a RuntimeException.
			request.checkStatus(new BasicHttpResponse(HttpVersion.HTTP_1_1, 500, "Server Error"));
			fail("500 is a failed attempt");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void withoutRetryTriesOnceAndRegisterRetriesUntilTheServerAnswers() throws Exception {
		server.stop();
		OfferPrefs.saveGcmId(context, "some-id");
		long start = System.currentTimeMillis();
		try {
			new RegistrationRequest(context).registerWithoutRetry();
			fail("nothing answers");
		} catch (RuntimeException expected) {
		}
		// With nothing listening, the single attempt fails within 2 seconds, showing it neither
		// waits nor retries.
		assertTrue(System.currentTimeMillis() - start < 2000);

		// The server restarts after 500 ms on another thread, so register() first meets refused
		// attempts and then succeeds. Assigning the field lets the @After method stop the new
		// server.
		Thread restart = new Thread(() -> {
			try {
				Thread.sleep(500);
				server = OfferApiServer.start(port(context));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		restart.start();
		new RegistrationRequest(context).register();
		// join ensures the restart has run before the assertion and before the @After stop.
		restart.join();

		assertTrue(OfferPrefs.isApiRegistered(context));
	}
}
