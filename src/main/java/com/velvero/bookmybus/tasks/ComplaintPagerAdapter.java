/*
 * Supplies the complaint screen's ViewPager with its pages: titles and page count come from
 * ComplaintTabsFragment.tabTitles, and each page fragment is created on request by its position.
 */
package com.velvero.bookmybus.tasks;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

class ComplaintPagerAdapter extends FragmentPagerAdapter {

	final ComplaintTabsFragment parentFragment;

	public ComplaintPagerAdapter(ComplaintTabsFragment complaintTabsFragment, FragmentManager fm) {
		super(fm);
		parentFragment = complaintTabsFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ComplaintTabsFragment.tabTitles[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Positions other than 0 and 1 fall through the switch and return null, so tabTitles has
		// to stay in step with these cases.
		Fragment f = null;
		switch (position) {
		case 0:
			f = new WriteToUsFragment();
			break;
		case 1:
			f = new SearchComplaintsFragment();
			break;
		}
		return f;
	}

	@Override
	public int getCount() {
		return ComplaintTabsFragment.tabTitles.length;
	}
}
