/*
 * Builds the complaint screen from a ViewPager fed by ComplaintPagerAdapter, with a
 * PagerSlidingTabStrip bound to it and tinted with the indicator color. onCreateView inflates the
 * layout, gives the pager its adapter, binds the strip to the pager, and then applies the color.
 * The constructor retains the instance, so indicatorColor and background survive when the activity
 * is recreated.
 */
package com.velvero.bookmybus.tasks;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.PagerSlidingTabStrip;

public class ComplaintTabsFragment extends Fragment {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;

	private int indicatorColor = 0xff666666;
	private Drawable background = null;

	/**
	 * ComplaintPagerAdapter reads page titles and the page count from this array, so its order
	 * must match the adapter's switch.
	 */
	static final String[] tabTitles = { "New Complaint", "Search Complaints" };

	public ComplaintTabsFragment() {
		setRetainInstance(true);
	}

	/**
	 * On API 11 and later, layers the color over the actionbar_bottom drawable. The first call
	 * only stores that layer. Later calls cross-fade from the previous layer over 200 ms. Each
	 * call keeps its new layer in background for the next call.
	 */
	private void applyIndicatorColor(int indicatorColorN) {
		tabStrip.setIndicatorColor(indicatorColorN);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			Drawable colorDrawable = new ColorDrawable(indicatorColorN);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			if (background == null) {
				if (android.os.Build.VERSION.SDK_INT < 17) {
					ld.setCallback(callback);
				}
			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] { background, ld });
				if (android.os.Build.VERSION.SDK_INT < 17) {
					td.setCallback(callback);
				}
				td.startTransition(200);
			}

			background = ld;
		}
		indicatorColor = indicatorColorN;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_menusignin, container, false);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager makes the tab pages children of this fragment rather than of
		// the activity.
		pagerAdapter = new ComplaintPagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		applyIndicatorColor(indicatorColor);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Drives drawable animations on API levels below 17
	private Drawable.Callback callback = new Drawable.Callback() {

		@Override
		public void invalidateDrawable(Drawable who) {
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// The drawable's scheduled time and Handler.postAtTime both use the uptime clock.
			// handler is read only when this runs, so its declaration below the callback does no
			// harm.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	final Handler handler = new Handler();

}
