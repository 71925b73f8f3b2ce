/*
 * Hosts a two-tab pager: a tab strip is bound to a ViewPager filled by WriteToUsPagerAdapter, and
 * a back button returns result code 565 to the caller. onCreate must assign tabs before calling
 * changeColor, since changeColor sets the strip's indicator color. changeColor builds a layered
 * background from the color and a drawable resource, cross-fades from the previous layer, and
 * remembers the new layer in oldBackground for the next call.
 */
package com.velvero.bookmybus.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.PagerSlidingTabStrip;

public class Writetous_Activity1 extends FragmentActivity{

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private android.support.v4.app.FragmentPagerAdapter adapter;
	private Button writetous_backarrow;
	
	private int currentColor = 0xFF666666;
	private Drawable oldBackground = null;

	final Handler handler = new Handler();
	/**
	 * Set on the drawables only below API 17, so their scheduled animation frames are posted to
	 * handler and removed from it; invalidation is ignored.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	static final String[] TITLES = new String[] { "New Complaint", "Search Complaints" };

	
	/**
	 * Below Honeycomb only the indicator color and currentColor change; no background drawable is
	 * built.
	 */
	private void changeColor(int newColor) {

		tabs.setIndicatorColor(newColor);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			
			ColorDrawable colorDrawable = new ColorDrawable(newColor);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

			// On the first call there is no earlier layer, so no transition runs; later calls fade
			// from the previous layer over 200 ms.
			if (oldBackground == null) 
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					ld.setCallback(drawableCallback);
				}

			}
			else 
			{

				TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) 
				{
					td.setCallback(drawableCallback);
				}

				td.startTransition(200);

			}

			// Keeping the new layer lets the next call fade from it.
			oldBackground = ld;

		}

		currentColor = newColor;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writetous1);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new WriteToUsPagerAdapter(this,getSupportFragmentManager());
		pager.setAdapter(adapter);

		tabs.setViewPager(pager);

		// Runs after tabs is assigned; with the initial 0xFF666666 there is no oldBackground yet,
		// so no fade happens.
		changeColor(currentColor);
		
		writetous_backarrow	=	(Button) findViewById(R.id.writetous_backarrow);
		writetous_backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent in = new Intent();
				// Returns result code 565 with an empty intent; left_in and right_out play the
				// reverse of the forward slide.
				setResult(565, in);
	    		finish();
	    		Writetous_Activity1.this.overridePendingTransition(R.anim.left_in,R.anim.right_out);
	    		
	    		
			}
		});
		

	}

	
}
