/*
 * Data for the cache-clean list: items grouped under headers, with observable checked and
 * visibility fields that bound views follow.
 */
package com.garrolia.market.app_business.clean.dao;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.view.View;

public class CacheInfo {

    static public class CacheItem {
        public String packageName;
        public String label;
        public long size;
        public int type; // 1: file; 0: app
        public String path;
        public CacheGroup group;

        /**
         * Items start checked and visible, so everything found is selected for cleaning until it
         * is unticked.
         */
        public final ObservableBoolean checked = new ObservableBoolean(true);
        public final ObservableInt visibility = new ObservableInt(View.VISIBLE);

        public CacheItem() {
        }

        public CacheItem(String packageName, String label, long size) {
            this.packageName = packageName;
            this.label = label;
            this.size = size;
        }
    }

    static public class CacheGroup {
        public String title;
        public int groupType; // 0: app; 1: file
        public final ObservableBoolean checked = new ObservableBoolean(true);
        /**
         * Starts at -1 until a sum is set.
         */
        public volatile ObservableLong totalSize = new ObservableLong(-1L);
    }

}
