/*
 * Static helpers that push model lists into a ViewPager or an ItemListView. They create the
 * expected adapter on first use and reuse it afterward. Each throws IllegalArgumentException if
 * the view already holds an adapter of another type.
 */
package com.garrolia.market.app_business.home.pager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;

import com.garrolia.market.app_business.applist.adapter.DownloadListAdapter;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.view.ItemListView;

import java.util.List;

public class AdapterBinding {

    /**
     * The first call builds a GridPagerAdapter from the models; later calls replace its items,
     * which also calls notifyDataSetChanged.
     */
    public static void setPagerItems(ViewPager pager, List<RecommendEntry.ListEntity> models) {
        PagerAdapter pagerAdapter = pager.getAdapter();
        if(pagerAdapter == null) {
            pager.setAdapter(new GridPagerAdapter(models));
        } else if(pagerAdapter instanceof GridPagerAdapter) {
            ((GridPagerAdapter)pagerAdapter).setItems(models);
        } else {
            throw new IllegalArgumentException("this attribute just can bind by type of adapter[DoublePagerAdapter]");
        }
    }


    public static void setListItems(ItemListView listView, List<ActionAppInfo> models) {
        BaseAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null) {
            listAdapter = new DownloadListAdapter(listView.getContext());
            listView.setAdapter(listAdapter);
        }
        // This check runs after the creation branch, so a newly created DownloadListAdapter also
        // receives the models through updateData, with false as its first argument.
        if(listAdapter instanceof DownloadListAdapter) {
            ((DownloadListAdapter)listAdapter).updateData(false, models);
        } else {
            throw new IllegalArgumentException("this attribute just can bind by type of adapter[RecommendListAdapter]");
        }
    }
}
