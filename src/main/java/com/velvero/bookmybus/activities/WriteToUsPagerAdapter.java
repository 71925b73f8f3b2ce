/*
 * Builds the pages of a tabbed pager, creating a WriteToUsFragment at position 0 and a
 * SearchComplaintsFragment at position 1, while page count and titles come from the activity's
 * static TITLES array.
 */
package com.velvero.bookmybus.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velvero.bookmybus.tasks.SearchComplaintsFragment;
import com.velvero.bookmybus.tasks.WriteToUsFragment;

class WriteToUsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final Writetous_Activity1 activity;

	public WriteToUsPagerAdapter(Writetous_Activity1 activity, FragmentManager fm) {
		super(fm);

		this.activity = activity;
	}

	@Override
	public Fragment getItem(int i) {
		// A new fragment is created per call, and positions past 1 yield null.
		switch (i) {
			case 0:
				return new WriteToUsFragment();
			case 1:
				return new SearchComplaintsFragment();
			default:
				return null;
		}
	}

	@Override
	public int getCount() {
		// The count comes from TITLES, so its length must match the positions getItem handles.
		return Writetous_Activity1.TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The position indexes TITLES directly.
		return Writetous_Activity1.TITLES[position];
	}
}
