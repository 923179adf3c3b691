/*
 * Observable download and install state for one app, bound to views through its ObservableInt
 * fields; progress is left out of JSON.
 */
package com.garrolia.market.entries;

import android.databinding.ObservableInt;
import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;

public final class RemoteState {
    public final ObservableInt appState;
    public final ObservableInt speed;
    public final ObservableInt mVisibility;
    @JsonIgnore
    public final ObservableInt progress;
    public int dataSource;
    public boolean hasLauncher = true;
    public String localVersionName;

    public RemoteState() {
        appState = new ObservableInt(0);
        speed = new ObservableInt(0);
        mVisibility = new ObservableInt(View.GONE);
        progress = new ObservableInt(0);
    }

    /**
     * False only when appState is 2 and no launcher is tagged; hasLauncher starts as true, so a
     * new state stays enabled until tagLauncher(false) is called.
     */
    public boolean enable() {
        return appState.get() != 2 || hasLauncher;
    }

    public void tagLauncher(boolean hasLauncher) {
        this.hasLauncher = hasLauncher;
    }
}
