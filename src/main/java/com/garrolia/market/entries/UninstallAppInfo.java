/*
 * AppInfo plus uninstall-list data: user and ROM flags, check state, icon, package size and uid.
 */
package com.garrolia.market.entries;

import android.graphics.drawable.Drawable;

public class UninstallAppInfo extends AppInfo {

    public boolean isUserApp;
    public boolean isChecked;
    public boolean isInRom;

    public Drawable iconDrawable;
    public long pkgSize;
    public int uid;
}
