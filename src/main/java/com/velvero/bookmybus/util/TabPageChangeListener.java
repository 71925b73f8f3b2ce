/*
 * Page-change listener that keeps a PagerSlidingTabStrip in step with its ViewPager. Each callback
 * updates fields on pagerStrip or calls its b method, then passes the same arguments on to
 * pagerStrip.a when that is non-null.
 */
package com.velvero.bookmybus.util;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener 
{
	final PagerSlidingTabStrip pagerStrip;
	
	TabPageChangeListener(PagerSlidingTabStrip pagerStrip)
	{
		this.pagerStrip = pagerStrip;
	}
	
	 @Override
     public void onPageSelected(int position) 
	 {
         if (pagerStrip.a != null) 
         {
        	 pagerStrip.a.onPageSelected(position);
         }
     }

     @Override
     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
     {
         // Stores the position and fraction on the strip, then calls invalidate so it redraws with
         // them.
         pagerStrip.g = position;
         pagerStrip.h = positionOffset;
         // Converts the fraction into pixels using the width of the child at that position; for
         // example, an offset of 0.5 on a 200 px child passes 100.
         pagerStrip.b(position, (int) (positionOffset * pagerStrip.d.getChildAt(position).getWidth()));
         pagerStrip.invalidate();
         if (pagerStrip.a != null) 
         {
        	 pagerStrip.a.onPageScrolled(position, positionOffset, positionOffsetPixels);
         }
     }

     @Override
     public void onPageScrollStateChanged(int state) 
     {
         // 0 is the idle scroll state
         if (state == 0) 
         {
        	 // When scrolling stops, b is called with the pager's current item and a pixel offset
        	 // of 0.
        	 pagerStrip.b(pagerStrip.e.getCurrentItem(), 0);
         }
         if (pagerStrip.a != null) 
         {
        	 pagerStrip.a.onPageScrollStateChanged(state);
         }
     }
	
}
