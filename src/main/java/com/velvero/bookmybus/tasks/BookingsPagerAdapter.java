/*
 * Supplies the two pages of the bookings pager. Position 0 builds a new current-bookings fragment
 * and position 1 a new booking-history fragment. The page count and titles come from
 * BookingsTabFragment.TAB_TITLES, so that array and this switch must stay in the same order.
 */
package com.velvero.bookmybus.tasks;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

class BookingsPagerAdapter extends FragmentPagerAdapter {

	final BookingsTabFragment owner;

	public BookingsPagerAdapter(BookingsTabFragment menuFragment, FragmentManager fm) {
		super(fm);
		this.owner = menuFragment;
	}

    @Override
    public Fragment getItem(int mPosition) {

        // Only positions 0 and 1 produce a page; any other position falls through and returns
        // null.
        switch (mPosition) {
        case 0:
            return new CurrentBookingsFragment();
        case 1:
            return new BookingHistoryFragment();
        default:
            break;
        }

        return null;
    }


	@Override
	public int getCount() {
		return BookingsTabFragment.TAB_TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return BookingsTabFragment.TAB_TITLES[position];
	}

}
