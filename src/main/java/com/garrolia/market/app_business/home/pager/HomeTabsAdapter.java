/*
 * Supplies the four home-screen tab fragments to a ViewPager through FragmentStatePagerAdapter,
 * with titles read from the array_tabs string resource. getItem creates a new fragment for the
 * requested index and records it in a SparseArray. getFragment can then return the instance that
 * was last created for a tab.
 */
package com.garrolia.market.app_business.home.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.garrolia.market.R;
import com.garrolia.market.app_business.app_category.ui.CategoryFragment;
import com.garrolia.market.app_business.applist.ui.RankFragment;
import com.garrolia.market.app_business.home.ui.AppHomeFragment;
import com.garrolia.market.app_business.home.ui.RecommendHomeFragment;
import com.garrolia.market.component.BaseLifecycleFragment;

public class HomeTabsAdapter extends FragmentStatePagerAdapter {

    private Context context;

    /**
     * Holds the most recently created fragment for each tab index. getItem overwrites the entry
     * every time it runs for that index. getFragment returns null for a tab whose fragment has not
     * been created yet.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>(3);
    private final String[] titles;


    public HomeTabsAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.titles = this.context.getResources().getStringArray(R.array.array_tabs);
    }

    public Fragment getFragment(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // This fixed count matches the four cases in getItem; an index outside 0 to 3 leaves
        // getItem returning null.
        return 4;
    }

    @Override
    public Fragment getItem(int index) {
        BaseLifecycleFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new RecommendHomeFragment();
                fragments.put(index, fragment);
                break;
            case 1:
                fragment = new CategoryFragment();
                fragments.put(index, fragment);
                break;
            case 2:
                fragment = new RankFragment();
                fragments.put(index, fragment);
                break;
            case 3:
                fragment = new AppHomeFragment();
                fragments.put(index, fragment);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title is read straight from the resource array at the same position.
        return titles[position];
    }
}
