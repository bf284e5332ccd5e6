/*
 * Robolectric tests of the launcher, which start whichever activity the manifest names as
 * launcher. They check the first and last how-to-use pages. They check that without the Play
 * services package an error dialog shows and no guid is stored, and that the check passes once the
 * package exists. They also check that launching twice against the local offer API server
 * registers once and keeps the same guid and GCM id.
 */
package com.apps.gbv.anything_downloader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.gbv.anything_downloader.R;
import com.apps.gbv.anything_downloader.offer.OfferInitializer;
import com.apps.gbv.anything_downloader.offer.OfferPrefs;
import com.apps.gbv.anything_downloader.offer.OfferRegistrar;
import com.apps.gbv.anything_downloader.offer.api.DeadIdsRequest;
import com.apps.gbv.anything_downloader.offer.api.OfferApiTest;

import offerapi.OfferApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the launcher activity that the manifest names, as the device does. */
	static FragmentActivity launch(Context context) throws Exception {
		// The launcher is resolved through the package manager, so the test follows the manifest;
		// a manifest with no launcher activity gives a null intent and a NullPointerException on
		// the next line.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, intent)
				.setup().get();
		// Idling the main looper runs queued main-thread work, so the caller sees its effects.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void installPlayServices(Context context) {
		PackageInfo playServices = new PackageInfo();
		// The availability check looks this package name up in the package manager, so installing
		// it is enough to make the check pass.
		playServices.packageName = "com.google.android.gms";
		shadowOf(context.getPackageManager()).installPackage(playServices);
	}

	private View page(FragmentActivity activity, int position) {
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	@Test
	public void showsTheHowToUsePages() throws Exception {
		FragmentActivity activity = launch(context);

		View first = page(activity, 0);
		assertEquals("1", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
		assertEquals(context.getString(R.string.title_howToUse_screen_1),
				((TextView) first.findViewById(R.id.textView2)).getText().toString());
		assertEquals(R.drawable.screenshot_1, shadowOf(((ImageView) first.findViewById(
				R.id.imageView)).getDrawable()).getCreatedFromResId());

		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4);
		// Moving to position 4 makes the pager create that page, and idling lets it attach before
		// the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		View last = page(activity, 4);
		assertEquals("5", ((TextView) last.findViewById(R.id.textView1)).getText().toString());
		assertEquals(context.getString(R.string.title_howToUse_screen_5),
				((TextView) last.findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void withoutPlayServicesShowsTheErrorDialogAndDoesNotRegister() throws Exception {
		launch(context);

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(OfferPrefs.getPrefs(context).contains("guid"));
	}

	@Test
	public void withPlayServicesTheCheckPasses() throws Exception {
		installPlayServices(context);
		// A bare FragmentActivity is enough because only the check is under test; isFinishing
		// staying false shows that a passing check leaves the activity open.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

		assertTrue(new OfferInitializer(activity).checkPlayServices());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void startRegistersOnceWithTheOfferApi() throws Exception {
		installPlayServices(context);
		OfferApiServer server = OfferApiServer.start(OfferApiTest.port(context));
		try {
			launch(context);
			OfferRegistrar registrar = new OfferRegistrar(context);
			// Registration finishes asynchronously, so the test polls up to 100 times at 100 ms
			// each, about 10 seconds, before asserting.
			for (int i = 0; i < 100 && !registrar.isRegistered(); i++) {
				Thread.sleep(100);
			}
			assertTrue(registrar.isRegistered());
			String guid = OfferPrefs.getGuid(context);
			String gcmId = OfferPrefs.getGcmId(context);
			assertFalse(gcmId.isEmpty());

			// The second launch must reuse the stored guid and GCM id, and the fixed 500 ms wait
			// gives a second registration time to change them if one starts.
			launch(context);
			Thread.sleep(500);
			assertEquals(guid, OfferPrefs.getGuid(context));
			assertEquals(gcmId, OfferPrefs.getGcmId(context));
			// succeeds only when the server holds this pair
			new DeadIdsRequest(context, guid, gcmId).registerWithoutRetry();
		} finally {
			server.stop();
		}
	}
}
