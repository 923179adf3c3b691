/*
 * Extends AppInfo with a receiver name, system and auto-start flags, a description and a loaded
 * icon Drawable.
 */
package com.garrolia.market.entries;

import android.graphics.drawable.Drawable;

public class AutoStartAppInfo extends AppInfo {
    public String pkgReceiver;
    public boolean isSystem;

    public String desc;

    public boolean isAutoStart;

    public Drawable iconDrawable;

}
