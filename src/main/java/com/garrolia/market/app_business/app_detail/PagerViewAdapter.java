/*
 * Serves a fixed list of prebuilt views to a ViewPager. instantiateItem attaches the view at a
 * position and returns that same view as the page key, isViewFromObject matches by identity, and
 * destroyItem detaches the view again.
 */
package com.garrolia.market.app_business.app_detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PagerViewAdapter extends PagerAdapter {
    /**
     * Copied once at construction; null or empty input leaves it empty, which gives zero pages.
     */
    public final List<View> pages = new ArrayList<>();

    public PagerViewAdapter(List<View> pages) {
        if (pages != null && !pages.isEmpty()) {
            this.pages.addAll(pages);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserting at index 0 puts the page first among the container's children; the view itself
        // doubles as the key returned below.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }
}
