/*
 * Splits a list of recommendation entries into pages of four and shows at most two pages. Each
 * page is a four-column ItemGridView backed by its own GridItemAdapter. setItems replaces the
 * owned list and calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every
 * page is then rebuilt from the new items.
 */
package com.garrolia.market.app_business.home.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.view.ItemGridView;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    /**
     * The constructor and setItems copy the caller's entries into this list, so the pager pages
     * over its own list.
     */
    private final List<RecommendEntry.ListEntity> items = new ArrayList<>();

    public GridPagerAdapter(List<RecommendEntry.ListEntity> apps) {
        items.addAll(apps);
    }

    public void setItems(List<RecommendEntry.ListEntity> apps) {
        items.clear();
        items.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ItemGridView) object);
        Logger.d("destroyItem:" + position);
    }

    @Override
    public int getCount() {
        int size = items == null ? 0 : items.size();
        int pageSize = 4;
        int whole = 2;
        // Ceiling division: 9 items give 9 / 4 + 1 = 3 pages, which Math.min then caps at 2; 0
        // items give 0 pages.
        int pageCount = size % pageSize == 0 ? size / pageSize : size / pageSize + 1;
        return Math.min(whole, pageCount);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.d("instantiateItem:" + position);
        ItemGridView scrollGridView = new ItemGridView(container.getContext());
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollGridView.setLayoutParams(lp);
        scrollGridView.setNumColumns(4);
        int offset = position * 4;
        // Math.min trims a short last page; with 6 items, page 1 covers indices 4 and 5.
        List<RecommendEntry.ListEntity> listEntities = items.subList(offset, Math.min(offset + 4, items.size()));
        GridItemAdapter adapter = new GridItemAdapter(container.getContext(), listEntities);
        scrollGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Index 0 inserts the grid as the container's first child.
        container.addView(scrollGridView, 0);
        return scrollGridView;
    }
}
