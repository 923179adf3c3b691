/*
 * Holds one running app or process offered for speed-up, with checked bound to its selection.
 * Items sort by label, and among equal labels by size with the largest first; equality and hash go
 * by packageName only.
 */
package com.garrolia.market.app_business.clean.dao;

import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class CleanAppItem implements Comparable {
    public Drawable icon;
    public String label;
    public String packageName;
    public long size;
    public int group;
    public int pid;
    public String type;

    public ObservableBoolean checked = new ObservableBoolean(true);

    public CleanAppItem() {
    }

    public CleanAppItem(String label, int pid, int group) {
        this.label = label;
        this.pid = pid;
        this.group = group;
    }

    /**
     * For example, with two items labelled Mail of 10 and 20 bytes, the 10-byte one returns 1
     * against the other and so sorts after it.
     */
    public int compareByLabelAndSize(CleanAppItem another) {
        if (label.compareTo(another.label) == 0) {
            if (size < another.size) {
                return 1;
            } else if (size == another.size) {
                return 0;
            } else {
                return -1;
            }
        }
        return label.compareTo(another.label);
    }

    @Override
    public int compareTo(Object another) {
        return compareByLabelAndSize((CleanAppItem) another);
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null package names as equal.
        return o != null && o instanceof CleanAppItem && TextUtils.equals(packageName, ((CleanAppItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
