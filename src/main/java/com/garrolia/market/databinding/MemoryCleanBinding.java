/*
 * Binds a list of clean items to the memory-clean screen. setApps stores the list and marks it
 * dirty. executeBindings then uses CleanHelper to derive a scan-status string and a speed-up
 * string and writes them to primaryText and oneKeyButton. The speed-up text is built from the list
 * together with the summed size of its checked items, so that sum is computed first. Fourteen
 * other public views are exposed for callers but never written here.
 */
package com.garrolia.market.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.dao.CleanHelper;

public class MemoryCleanBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root and slots 1 and 2 are the two views with bindings, which is why only
     * those three get setTag(null). Views found by id take slots 3 to 16.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bgFrame, 3);
        sViewsWithIds.put(R.id.placeHolder, 4);
        sViewsWithIds.put(R.id.centerTip, 5);
        sViewsWithIds.put(R.id.size, 6);
        sViewsWithIds.put(R.id.unit, 7);
        sViewsWithIds.put(R.id.suggestionClean, 8);
        sViewsWithIds.put(R.id.cleanCompleted1, 9);
        sViewsWithIds.put(R.id.cleanIcon, 10);
        sViewsWithIds.put(R.id.cleanCompleted1P, 11);
        sViewsWithIds.put(R.id.speedPercent, 12);
        sViewsWithIds.put(R.id.cleanStatus, 13);
        sViewsWithIds.put(R.id.recycleViewParent, 14);
        sViewsWithIds.put(R.id.recycleView, 15);
        sViewsWithIds.put(R.id.oneKeySpeedUpP, 16);
    }
    // views
    public final android.widget.RelativeLayout bgFrame;
    public final android.widget.LinearLayout centerTip;
    public final android.widget.LinearLayout cleanCompleted;
    public final android.widget.LinearLayout cleanCompletedPercent;
    public final android.widget.ImageView cleanIcon;
    public final android.widget.TextView cleanStatus;
    public final android.widget.TextView primaryText;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.Button oneKeyButton;
    public final android.widget.FrameLayout oneKeySpeedUpContainer;
    public final android.widget.Space placeHolder;
    public final android.support.v7.widget.RecyclerView recycleView;
    public final android.widget.LinearLayout recycleViewParent;
    public final android.widget.TextView sizeText;
    public final android.widget.TextView speedPercentText;
    public final android.widget.TextView suggestionText;
    public final android.widget.TextView unitText;
    // variables
    private java.util.List<com.garrolia.market.app_business.clean.dao.CleanAppItem> apps;
    // bit 0x1: apps set, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public MemoryCleanBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed fields: the list is a plain variable, so changes made inside it are not seen
        // until setApps is called again.
        super(bindingComponent, root, 0);
        // Seventeen slots cover indices 0 through 16.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.bgFrame = (android.widget.RelativeLayout) bindings[3];
        this.centerTip = (android.widget.LinearLayout) bindings[5];
        this.cleanCompleted = (android.widget.LinearLayout) bindings[9];
        this.cleanCompletedPercent = (android.widget.LinearLayout) bindings[11];
        this.cleanIcon = (android.widget.ImageView) bindings[10];
        this.cleanStatus = (android.widget.TextView) bindings[13];
        this.primaryText = (android.widget.TextView) bindings[1];
        this.primaryText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.oneKeyButton = (android.widget.Button) bindings[2];
        this.oneKeyButton.setTag(null);
        this.oneKeySpeedUpContainer = (android.widget.FrameLayout) bindings[16];
        this.placeHolder = (android.widget.Space) bindings[4];
        this.recycleView = (android.support.v7.widget.RecyclerView) bindings[15];
        this.recycleViewParent = (android.widget.LinearLayout) bindings[14];
        this.sizeText = (android.widget.TextView) bindings[6];
        this.speedPercentText = (android.widget.TextView) bindings[12];
        this.suggestionText = (android.widget.TextView) bindings[8];
        this.unitText = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone meets the 0x3 mask, so a full rebind recomputes both texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting the same list instance again still marks it dirty and recomputes both texts on the
     * next pass.
     */
    public void setApps(java.util.List<com.garrolia.market.app_business.clean.dao.CleanAppItem> apps) {
        this.apps = apps;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // This schedules the pass instead of running it, so the views update later, not inside
        // this call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If setApps was never called, apps is null here and the CleanHelper calls receive null.
        java.util.List<com.garrolia.market.app_business.clean.dao.CleanAppItem> apps = this.apps;
        java.lang.String appsScanStatusText = null;
        java.lang.String appsSpeedUpText = null;

        // 0x1 (list set) or 0x2 (full rebind) triggers the recomputation; with neither bit set,
        // both strings stay null and nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
                // read CleanHelper.getScanStatusText(apps)
                appsScanStatusText = CleanHelper.getScanStatusText(apps);
                // read CleanHelper.sumCheckedSize(apps)
                long appsSumCheckedSize = CleanHelper.sumCheckedSize(apps);
                // read CleanHelper.getSpeedUpText(apps, CleanHelper.sumCheckedSize(apps))
                appsSpeedUpText = CleanHelper.getSpeedUpText(apps, appsSumCheckedSize);
        }
        // Both texts are written under the same mask that computed them, so a view never receives
        // a stale null from a skipped computation.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, appsScanStatusText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.oneKeyButton, appsSpeedUpText);
        }
    }
    public static MemoryCleanBinding inflate(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_memory_clean_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new MemoryCleanBinding(bindingComponent, root);
    }
}
