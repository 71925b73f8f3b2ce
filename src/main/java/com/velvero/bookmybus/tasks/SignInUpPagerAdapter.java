package com.velvero.bookmybus.tasks;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.z;

class SignInUpPagerAdapter extends ad {

	final SignInUpTabFragment owner;

	public SignInUpPagerAdapter(SignInUpTabFragment menuFragment, z fm) {
		super(fm);
		this.owner = menuFragment;
	}

    @Override
    public Fragment getItem(int mPosition) {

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
