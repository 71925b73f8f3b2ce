/*
 * Supplies the two pages of the sign-in pager. Position 0 builds a new sign-in fragment and
 * position 1 a new sign-up fragment. The page count and titles come from
 * SignInUpTabFragment.TAB_TITLES, so that array and this switch must keep the same order.
 */
package com.velvero.bookmybus.tasks;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

class SignInUpPagerAdapter extends FragmentPagerAdapter {

	final SignInUpTabFragment owner;

	public SignInUpPagerAdapter(SignInUpTabFragment menuFragment, FragmentManager fm) {
		super(fm);
		this.owner = menuFragment;
	}

    @Override
    public Fragment getItem(int mPosition) {

        // Any position other than 0 or 1 falls through and returns null.
        switch (mPosition) {
        case 0:
            return new SignInFragment();
        case 1:
            return new SignUpFragment();
        default:
            break;
        }

        return null;
    }


	@Override
	public int getCount() {
		return SignInUpTabFragment.TAB_TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return SignInUpTabFragment.TAB_TITLES[position];
	}

}
