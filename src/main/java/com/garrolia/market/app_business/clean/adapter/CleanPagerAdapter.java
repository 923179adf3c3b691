/*
 * Pager adapter for two tabs, personal and system software, which hands out fragments supplied by
 * the caller and titles them from string resources.
 */
package com.garrolia.market.app_business.clean.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrolia.market.R;

import java.util.List;

public class CleanPagerAdapter extends FragmentStatePagerAdapter{

	private static final int[] titleIds = {
		R.string.personal_software,
		R.string.system_software
	};
	
	private Context context;
	private List<Fragment> fragments;
	
	public CleanPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// The page count comes from the two titles, not the list, so fragments needs at least two
		// entries and any beyond the second are never shown.
		return titleIds.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(titleIds[position]);
	}
	
}
