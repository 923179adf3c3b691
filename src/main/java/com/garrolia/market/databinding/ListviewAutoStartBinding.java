/*
 * Shows one app's auto-start state as a list row and reports checkbox taps to an AutoStartToggler.
 * setAppInfo() marks bit 0, and executeBindings() then sets the icon, name and check state from
 * the info. Bit 2 from invalidateAll() also attaches the single click callback to the checkbox. A
 * tap reaches _internalCallbackOnClick(), which reads listener and appInfo at that moment and
 * forwards them with the tapped view.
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

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.action.AutoStartToggler;
import com.garrolia.market.entries.AutoStartAppInfo;

public class ListviewAutoStartBinding extends ViewDataBinding
 implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // app_size is listed only here. executeBindings() never writes to it, and its tag is left as is.
        sViewsWithIds.put(R.id.app_size, 4);
    }
    // views
    public final ImageView icon;
    public final TextView appName;
    public final TextView appSize;
    private final LinearLayout rootLayout;
    private final CheckBox layCheckStatus;
    // variables
    private AutoStartToggler listener;
    private AutoStartAppInfo appInfo;
    // listeners
    private final View.OnClickListener mCallback2;

    public ListviewAutoStartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0, icon at 1, appName at 2, layCheckStatus at 3 and appSize at
        // 4; only the last is found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.appName = (TextView) bindings[2];
        this.appName.setTag(null);
        this.appSize = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layCheckStatus = (CheckBox) bindings[3];
        this.layCheckStatus.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // Called after mCallback2 exists, because the first pass attaches that callback on bit 2.
        invalidateAll();
    }

    // bit 0: appInfo, bit 1: listener, bit 2: everything
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 passes both 0x5 and 0x4, so the first pass writes the row and attaches the
                // callback.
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

    public void setListener(AutoStartToggler listener) {
        this.listener = listener;
        synchronized(this) {
            // executeBindings() never tests bit 1. The listener is read only at click time, so a new one takes
            // effect on the next click without a redraw.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setAppInfo(AutoStartAppInfo appInfo) {
        this.appInfo = appInfo;
        synchronized(this) {
            // Bit 0 passes 0x5 but not 0x4, so the row is redrawn and the callback stays as it was
            // attached.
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
        android.graphics.drawable.Drawable appInfoIconDrawable = null;
        boolean appInfoIsAutoStart = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AutoStartAppInfo appInfo = this.appInfo;
        AutoStartToggler listener = this.listener;
                if ((dirtyFlags & 0x5L) != 0) {
                        // A null appInfo gives a null icon and name and leaves the checkbox
                        // unchecked.
                        if (appInfo != null) {
                                // read appInfo.appName
                                appInfoAppName = appInfo.appName;
                                // read appInfo.isAutoStart
                                appInfoIsAutoStart = appInfo.isAutoStart;
                                // read appInfo.iconDrawable
                                appInfoIconDrawable = appInfo.iconDrawable;
                        }
                }
        if ((dirtyFlags & 0x5L) != 0) {
            com.garrolia.market.helper.ImageLoader.setDrawable(this.icon, appInfoIconDrawable);
            TextViewBindingAdapter.setText(this.appName, appInfoAppName);
                // isAutoStart is a plain field, so a later change to it shows only after
                // setAppInfo() or invalidateAll().
                CompoundButtonBindingAdapter.setChecked(this.layCheckStatus, appInfoIsAutoStart);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // mCallback2 is final, so attaching it once on bit 2 covers any later appInfo.
            this.layCheckStatus.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {

        // sourceId is not examined, because mCallback2 with id 1 is the only callback. appInfo is
        // forwarded even when null, and nothing happens without a listener.
        final AutoStartToggler listener = this.listener;
        final AutoStartAppInfo appInfo = this.appInfo;
        final boolean listenerIsChecked = listener != null;
        if (listenerIsChecked) {
            listener.onAutoStartToggled(callbackArg, appInfo);
        }
    }
    public static ListviewAutoStartBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout is rejected with its actual tag in the message.
        if (!"layout/listview_auto_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListviewAutoStartBinding(bindingComponent, view);
    }
}
