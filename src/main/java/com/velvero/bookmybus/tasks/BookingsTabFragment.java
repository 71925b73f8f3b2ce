/*
 * Hosts a two-tab bookings pager. onCreateView inflates the tab layout and gives the ViewPager a
 * BookingsPagerAdapter built on the child fragment manager. It then binds the tab strip to that
 * pager and applies the current indicator color. applyIndicatorColor tints the strip and, on
 * Honeycomb and later, layers a color drawable under a shadow drawable. When an earlier layer
 * exists, it cross-fades from that layer to the new one. The handler-backed callback lets those
 * drawables schedule animation frames on API levels below 17.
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

public class BookingsTabFragment extends Fragment {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
    /**
     * BookingsPagerAdapter reads this array for both the page count and the page titles, so its
     * order must match that adapter's getItem switch.
     */
    static final String[] TAB_TITLES = new String[] { "Current Bookings", "Booking History" };
	private int indicatorColor = 0xFF666666;
	private Drawable background = null;
	final Handler handler = new Handler();
	
	public BookingsTabFragment() {
		super();
        // Retaining the instance keeps indicatorColor and background across configuration changes.
        // A recreated view therefore goes down the cross-fade branch of applyIndicatorColor rather
        // than the first-time branch.
        setRetainInstance(true);
	}

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_menusignin, container, false);

            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
    	    viewPager = (ViewPager) rootView.findViewById(R.id.pager);
    	    pagerAdapter = new BookingsPagerAdapter(this, getChildFragmentManager());
    	    viewPager.setAdapter(pagerAdapter);
    	    tabStrip.setViewPager(viewPager);
    		applyIndicatorColor(indicatorColor);		

        return rootView;
        }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void applyIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Drawable actionbarBackground = new ColorDrawable(color);
			Drawable semiTransparentShadow = getResources().getDrawable(R.drawable.actionbar_bottom);

			final LayerDrawable ld = new LayerDrawable(new Drawable[] { 
					actionbarBackground, 
					semiTransparentShadow });
			
			// The first call has nothing to fade from. Each later call fades from the stored layer
			// to the new one over 200 ms, then stores the new layer for the next call.
			if(background == null){
				if (Build.VERSION.SDK_INT < 17)
					ld.setCallback(callback);
			}else{
				final TransitionDrawable td = new TransitionDrawable(new Drawable[] { background, ld });
				
				if (Build.VERSION.SDK_INT < 17)
					td.setCallback(callback);
				
				td.startTransition(200);
			}
			background = ld;
		}
		indicatorColor = color;
	}
	
	/**
	 * scheduleDrawable posts the frame runnable at the uptime given in when, and
	 * unscheduleDrawable removes pending posts of that runnable. Invalidation requests are
	 * ignored.
	 */
	private Drawable.Callback callback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
}
