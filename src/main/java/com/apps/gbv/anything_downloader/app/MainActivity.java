/*
 * Sets up the launcher screen: a pager whose adapter builds the how-to-use pages from
 * HowToUseFragment.newInstance(position). It then starts offer registration, but only when the
 * Play services check passes.
 */
package com.apps.gbv.anything_downloader.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.apps.gbv.anything_downloader.R;
import com.apps.gbv.anything_downloader.offer.OfferInitializer;

/**
 * The launcher: the five how-to-use pages, and the offer registration when Play services are there.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return HowToUseFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				// The page count is fixed here, so positions 0 to 4 reach newInstance and adding a
				// page means changing this number.
				return 5;
			}
		});

		OfferInitializer offerInitializer = new OfferInitializer(this);
		if (offerInitializer.checkPlayServices()) {
			offerInitializer.startRegistration();
		}
	}
}
