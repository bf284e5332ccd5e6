/*
 * Shows one page of a how-to-use walkthrough: a one-based page number, a title string and a
 * screenshot, all chosen from a zero-based page index. newInstance stores the index in the
 * fragment's arguments, onCreate reads it back into pageIndex, and onCreateView inflates the
 * layout and fills its three views from it. onCreate must therefore run before onCreateView. Only
 * indexes 0 to 4 map to resources.
 */
package com.apps.gbv.anything_downloader.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.gbv.anything_downloader.R;

public class HowToUseFragment extends Fragment {
	/**
	 * Zero-based page number, filled from the "page" argument in onCreate.
	 */
	private int pageIndex;
	private ViewGroup rootView = null;

	/**
	 * Maps pageIndex to a title string resource; any index outside 0 to 4 leaves the result at 0.
	 */
	private int getTitleResId() {
		int titleResId = 0;
		switch (pageIndex) {
		case (0):
			titleResId = R.string.title_howToUse_screen_1;
			break;
		case (1):
			titleResId = R.string.title_howToUse_screen_2;
			break;
		case (2):
			titleResId = R.string.title_howToUse_screen_3;
			break;
		case (3):
			titleResId = R.string.title_howToUse_screen_4;
			break;
		case (4):
			titleResId = R.string.title_howToUse_screen_5;
			break;
		}

		return titleResId;
	}

	/**
	 * Same mapping for the screenshot drawables, so index 2 gives screenshot_3; out-of-range
	 * indexes return 0.
	 */
	private int getImageResId() {
		int result = 0;
		switch (pageIndex) {
		case (0):
			result = R.drawable.screenshot_1;
			break;
		case (1):
			result = R.drawable.screenshot_2;
			break;
		case (2):
			result = R.drawable.screenshot_3;
			break;
		case (3):
			result = R.drawable.screenshot_4;
			break;
		case (4):
			result = R.drawable.screenshot_5;
			break;
		}

		return result;
	}

	public static HowToUseFragment newInstance(int page) {
		HowToUseFragment fragment = new HowToUseFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		// hands the page number to the fragment as its arguments
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The page number is shown one-based, so pageIndex 0 displays "1"; the title and image
		// come from the two lookups above.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_howtouse,
				container, false);
		((TextView) rootView.findViewById(R.id.textView1)).setText(Integer
				.toString(pageIndex + 1));
		((TextView) rootView.findViewById(R.id.textView2))
				.setText(getTitleResId());
		((ImageView) rootView.findViewById(R.id.imageView))
				.setImageResource(getImageResId());

		return rootView;
	}

	// reads the page number back from the fragment's arguments
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageIndex = getArguments().getInt("page");
	}

	// drops the reference to the inflated view
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}
}
