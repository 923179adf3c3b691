/*
 * Binds a recommended-game tile to an ActionAppInfo: an icon loaded from its URL, the app name and
 * an installed-capacity message. setItem stores the item, sets bit 1 and requests a rebind, while
 * invalidateAll sets bit 2. executeBindings copies the three values on either bit and attaches the
 * row's click listener only on bit 2. A tap anywhere on the tile is passed to
 * IntentRouter.onItemClick with the root view. No observables are registered, so changes made
 * inside the item show only after another setItem or invalidateAll.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.helper.ImageLoader;

public class ItemHotRecomGameBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;


    public final ImageView appIcon;
    public final TextView appName;
    public final TextView installedCapacity;

    private ActionAppInfo mItem;

    private HotRecomClickListener mClickListener;

    private final LinearLayout rootLayout;

    /**
     * Bit 1 means a new item and bit 2 means a full rebind; the mask is read and cleared under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ItemHotRecomGameBinding(DataBindingComponent bindingComponent, View root_){
        super(bindingComponent, root_, 0);

        // There are four tagged slots: 0 is the root LinearLayout, 1 the icon, 2 the name and 3
        // the capacity text.
        final Object[] bindings =mapBindings(bindingComponent, root_, 4, sIncludes, sViewsWithIds);
        this.appIcon =((ImageView) (bindings[1]));
        this.appIcon.setTag(null);
        this.appName = ((TextView) (bindings[2]));
        this.appName.setTag(null);
        this.installedCapacity =((TextView) (bindings[3]));
        this.installedCapacity.setTag(null);
        this.rootLayout =((LinearLayout) (bindings[0]));
        this.rootLayout.setTag(null);

        setRootTag(root_);

        invalidateAll();
    }

    public static ItemHotRecomGameBinding bind(View root_, DataBindingComponent bindingComponent) {
        if (!"layout/item_hot_recom_game_0".equals(root_.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root_.getTag());
        }
        return new ItemHotRecomGameBinding(bindingComponent, root_);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding is built with 0 observable slots, so no change callback can apply and false
        // is returned.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When mItem is null, all three values stay null and are written to the views that way,
        // which clears the previous content.
        java.lang.String itemInstalledCapacityMsg = null;
        com.garrolia.market.entries.ActionAppInfo item = mItem;
        java.lang.String itemIconUrl = null;
        java.lang.String itemAppName = null;

        // Either bit 1 or bit 2 makes the pass read the item fields again;
        // getInstalledCapacityMsg() is called on every such pass.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                // read item.iconUrl
                itemIconUrl = item.iconUrl;
                // read item.appName
                itemAppName = item.appName;
                // read item.getInstalledCapacityMsg()
                itemInstalledCapacityMsg = item.getInstalledCapacityMsg();
            }
        }

        if ((dirtyFlags & 3) != 0) {

            ImageLoader.loadDefault(this.appIcon, itemIconUrl);
            TextViewBindingAdapter.setText(this.appName, itemAppName);
            TextViewBindingAdapter.setText(this.installedCapacity, itemInstalledCapacityMsg);
        }
        // The listener depends on nothing in the item, so it is attached only on a full rebind and
        // reused afterwards.
        if ((dirtyFlags & 2) != 0) {

            // the listener is created once and reused
            this.rootLayout.setOnClickListener((mClickListener == null) ? (mClickListener = new HotRecomClickListener()) : mClickListener);
        }
    }
    // Listener Stub Implementations
    public static class HotRecomClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            // The click is routed with the tile's root view, the view that carries the listener.
            IntentRouter.onItemClick(view);
        }
    }

    public void setItem(ActionAppInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 1 is added to any pending bits, and then property id 15 is notified before the
            // rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 2 and drops other bits; the next pass rewrites the three values and attaches
            // the listener.
            mDirtyFlags = 2;
        }
        requestRebind();
    }
}
