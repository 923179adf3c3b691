/*
 * Shows one installed app as a list row with a checkbox and an uninstall button, and forwards taps
 * on both to an UninstallController. setAppInfo() and setListener() store their values and set
 * dirty bits. executeBindings() redraws icon, name, formatted size and check state when bit 0 or
 * the all-bit 2 is set, and attaches the two click callbacks only on bit 2. The callbacks read
 * listener and appInfo at tap time in _internalCallbackOnClick(), so swapping either one takes
 * effect on the next tap without a redraw.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.app_business.clean.action.UninstallController;
import com.garrolia.market.entries.UninstallAppInfo;

public class ItemAppBinding extends ViewDataBinding
 implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Without an id table, every view, the root included, is reached through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageView icon;
    public final TextView appName;
    public final TextView appSize;
    public final CheckBox checkBox;
    private final LinearLayout itemRoot;
    private final LinearLayout uninstallButton;
    // variables
    private UninstallController listener;
    private UninstallAppInfo appInfo;
    // listeners
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;

    public ItemAppBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0, checkBox at 1, icon at 2, appName at 3, appSize at 4 and
        // uninstallButton at 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[2];
        this.icon.setTag(null);
        this.appName = (TextView) bindings[3];
        this.appName.setTag(null);
        this.appSize = (TextView) bindings[4];
        this.appSize.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.itemRoot = (LinearLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.uninstallButton = (LinearLayout) bindings[5];
        this.uninstallButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        // Like mCallback4, which carries source id 1 for the checkbox, this callback's id 2 is the
        // value _internalCallbackOnClick() switches on for the uninstall button.
        mCallback5 = new OnClickListener(this, 2);
        invalidateAll();
    }

    // bit 0: appInfo, bit 1: listener, bit 2: everything
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 is set alone, yet it passes both the 0x5 and 0x4 masks, so a full pass
                // redraws the row and attaches the callbacks.
                mDirtyFlags = 0x4L;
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

    public void setListener(UninstallController listener) {
        this.listener = listener;
        synchronized(this) {
            // Bit 1 falls in neither 0x5 nor 0x4, so the rebind requested here writes no view.
            // Example: flags 0x2 give 0x2 & 0x5 = 0 and 0x2 & 0x4 = 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setAppInfo(UninstallAppInfo appInfo) {
        this.appInfo = appInfo;
        synchronized(this) {
            // Bit 0 falls inside 0x5 in executeBindings(), so every row field is redrawn.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String appInfoAppName = null;
        boolean appInfoIsChecked = false;
        java.lang.String appSizeAndroidTextFormatterFormatSizeAppInfoPkgSizeTrueJava = null;
        long appInfoPkgSize = 0;
        android.graphics.drawable.Drawable appInfoIconDrawable = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UninstallAppInfo appInfo = this.appInfo;
        UninstallController listener = this.listener;
                if ((dirtyFlags & 0x5L) != 0) {
                        // A null appInfo leaves the name and icon null, the checkbox unchecked and
                        // the size at 0.
                        if (appInfo != null) {
                                // read appInfo.appName
                                appInfoAppName = appInfo.appName;
                                // read appInfo.isChecked
                                appInfoIsChecked = appInfo.isChecked;
                                // read appInfo.pkgSize
                                appInfoPkgSize = appInfo.pkgSize;
                                // read appInfo.iconDrawable
                                appInfoIconDrawable = appInfo.iconDrawable;
                        }
                        // Formatted even for a null appInfo, from the default size of 0.
                        appSizeAndroidTextFormatterFormatSizeAppInfoPkgSizeTrueJava = com.garrolia.d.FileSizeFormatter.formatSize(appInfoPkgSize, true);
                }
        if ((dirtyFlags & 0x5L) != 0) {
            com.garrolia.market.helper.ImageLoader.setDrawable(this.icon, appInfoIconDrawable);
            TextViewBindingAdapter.setText(this.appName, appInfoAppName);
            TextViewBindingAdapter.setText(this.appSize, appSizeAndroidTextFormatterFormatSizeAppInfoPkgSizeTrueJava);
                // isChecked is a plain field, not an observable, so a change to it shows only
                // after setAppInfo() or invalidateAll().
                CompoundButtonBindingAdapter.setChecked(this.checkBox, appInfoIsChecked);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The callbacks are final and built in the constructor, so new appInfo or listener
            // values never need them reattached.
            this.checkBox.setOnClickListener(mCallback4);
            this.uninstallButton.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        switch(sourceId) {
            case 2: {

                // Both fields are read at tap time. The uninstall call is made only when listener
                // and appInfo are both non-null, and it passes appInfo.pkgName and the tapped
                // view.
                final UninstallController listener = this.listener;
                final UninstallAppInfo appInfo = this.appInfo;
                final boolean listenerIsChecked = listener != null;
                if (listenerIsChecked) {


                    final boolean appInfoIsChecked = appInfo != null;
                    if (appInfoIsChecked) {


                        listener.uninstall(appInfo.pkgName, callbackArg);
                    }
                }
                break;
            }
            case 1: {

                // Unlike the uninstall case, appInfo is passed even when null; only the listener
                // is checked.
                final UninstallController listener = this.listener;
                final UninstallAppInfo appInfo = this.appInfo;
                final boolean listenerIsChecked = listener != null;
                if (listenerIsChecked) {
                    listener.onAppChecked(callbackArg, appInfo);
                }
                break;
            }
        }
    }
    public static ItemAppBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout is rejected with its actual tag in the message.
        if (!"layout/item_app_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAppBinding(bindingComponent, view);
    }
}
