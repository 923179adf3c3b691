package com.garrolia.market.app_business.clean.dao;

import android.a.k;
import android.a.l;
import android.a.n;
import android.view.View;

public class CacheInfo {

    static public class CacheItem {
        public String packageName;
        public String label;
        public long size;
        public int type; // 1: file; 0: app
        public String path;
        public CacheGroup group;

        public final k checked = new k(true);
        public final l visibility = new l(View.VISIBLE);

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
        public final k checked = new k(true);
        public volatile n totalSize = new n(-1L);
    }

}
