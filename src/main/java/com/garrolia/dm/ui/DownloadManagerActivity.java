/*
 * Opens a single-fragment page with a toolbar. startPage puts the page title, fragment class name
 * and tag into the launching intent as extras, along with any extras the caller supplies.
 */
package com.garrolia.dm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrolia.market.component.SingleFragmentActivity;

/**
 * 下载管理器Activity
 */

public class DownloadManagerActivity extends SingleFragmentActivity {

    /**
     * Builds the intent from the context the caller passes in and starts it at once; a null bundle
     * just adds no extra entries.
     */
    public static void startPage(Context context, Bundle bundle,
                                 String title, String fragmentClass,String tag) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra("pageTitle", title);
        intent.putExtra("pageClassName", fragmentClass);
        intent.putExtra("pageTag", tag);
        // Caller extras are merged after the page keys, so a bundle entry with the same key
        // replaces pageTitle, pageClassName or pageTag.
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
