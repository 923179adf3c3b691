/*
 * Binds one row that shows a locally installed app, with its icon, label, size and version,
 * install time and an uninstall button. The constructor takes the six views out of the inflated
 * tree by index and calls invalidateAll, which marks the binding dirty and schedules
 * executeBindings. executeBindings takes and clears mDirtyFlags under the lock, then reads mItem's
 * fields into the views. It also attaches one shared click listener that hands the pressed button
 * view to IntentRouter. The views must be bound, and their tags matched, before any binding pass
 * runs.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.LocalSimpleAppInfo;
import com.garrolia.market.helper.ImageLoader;

public class ItemAppUninstallBinding extends ViewDataBinding {

    /**
     * No other layouts are included, so mapBindings has nothing to resolve through an include
     * table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No views are found by id alone; mapBindings locates every slot through the tags written into
     * the layout.
     */
    private static final SparseIntArray sViewsWithIds = null;


    public final ImageView appIcon;

    public final TextView appName;

    public final TextView appVersion;

    private LocalSimpleAppInfo mItem;

    private UninstallClickListener mUninstallClickListener;

    public final TextView installTime;

    public final Button uninstallButton;

    private final RelativeLayout rootLayout;

    /**
     * Bit mask of pending work: bit 1 for a new item and bit 2 for a full rebind. It starts with
     * every bit set, but the constructor's invalidateAll replaces that with 2 before any pass
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ItemAppUninstallBinding(DataBindingComponent bindingComponent, View root_){
        super(bindingComponent, root_, 0);

        // mapBindings walks the tree under root_ and fills an array of 6 slots, indexed by the
        // number in each view's layout tag; slot 0 is the root RelativeLayout.
        final Object[] bindings =mapBindings(bindingComponent, root_, 6, sIncludes, sViewsWithIds);

        this.appIcon =  ((ImageView) (bindings[1]));
        // Clears the tag that mapBindings used to find this view, so the tag is free again for
        // other code.
        this.appIcon.setTag(null);

        this.appName = ((TextView) (bindings[3]));
        this.appName.setTag(null);

        this.appVersion = ((TextView) (bindings[4]));
        this.appVersion.setTag(null);

        this.installTime = ((TextView) (bindings[5]));
        this.installTime.setTag(null);

        this.rootLayout = ((RelativeLayout) (bindings[0]));
        this.rootLayout.setTag(null);

        this.uninstallButton =((Button) (bindings[2]));
        this.uninstallButton.setTag(null);

        // Stores this binding on the root view, so the binding can be looked up again from the
        // view.
        setRootTag(root_);

        invalidateAll();
    }

    public static ItemAppUninstallBinding bind(View root_, DataBindingComponent bindingComponent) {
        // Only a root whose tag is exactly this layout's marker string is accepted. Any other
        // view, including one with a null tag, throws, and the message shows the tag that was
        // found.
        if (!"layout/item_app_uninstall_0".equals(root_.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root_.getTag());
        }
        return new ItemAppUninstallBinding(bindingComponent, root_);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable slots to super, so no observable is ever registered
        // and every change callback is answered with false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        // Copying and clearing the flags in one locked step means a change that arrives during
        // this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String installTimeMItemInstallTime = null;
        java.lang.String itemPkgName = null;
        java.lang.CharSequence itemLabel = null;
        com.garrolia.market.entries.LocalSimpleAppInfo item = mItem;
        java.lang.String itemSizeAndVersion = null;
        // These defaults stay in place when item is null: null texts and icon type 0.
        int itemIconUriType = 0;

        // Mask 3 covers bit 1 (item changed) and bit 2 (full rebind). For example, after
        // invalidateAll the flags are 2, and 2 & 3 = 2, so this block runs.
        if ((dirtyFlags & 3) != 0) {

            if (item != null) {
                // read item.installTime
                installTimeMItemInstallTime = item.installTime;
                // read item.pkgName
                itemPkgName = item.pkgName;
                // read item.label
                itemLabel = item.label;
                // read item.getSizeAndVersion()
                itemSizeAndVersion = item.getSizeAndVersion();
                // read item.getIconUriType()
                itemIconUriType = item.getIconUriType();
            }
        }

        if ((dirtyFlags & 3) != 0) {

            // The icon is loaded from the package name plus a mode number; with no item, this gets
            // null and 0.
            ImageLoader.loadByMode(this.appIcon, itemPkgName, itemIconUriType);
            TextViewBindingAdapter.setText(this.appName, itemLabel);
            TextViewBindingAdapter.setText(this.appVersion, itemSizeAndVersion);
            TextViewBindingAdapter.setText(this.installTime, installTimeMItemInstallTime);
        }
        // The listener is set only on a full rebind (bit 2), because it never depends on the item.
        if ((dirtyFlags & 2) != 0) {

            // the listener is created once and reused
            this.uninstallButton.setOnClickListener((mUninstallClickListener == null) ? (mUninstallClickListener = new UninstallClickListener()) : mUninstallClickListener);
        }
    }
    // Listener Stub Implementations
    public static class UninstallClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked button view itself to IntentRouter. The listener keeps no state,
            // so one instance serves every click.
            IntentRouter.onLocalAppClick(view);
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit, whether set by invalidateAll or by a change, still waits for
            // executeBindings.
            return (mDirtyFlags != 0);
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigns exactly 2, dropping any other pending bits, because a full rebind covers
            // them all; requestRebind then schedules executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

}
