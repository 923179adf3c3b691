/*
 * Binds one row of a cleaning list: the name from item.type, the formatted size, and a checkbox
 * that mirrors item.checked. The item's checked observable is registered at local id 0, so a
 * change to it sets bit 1 and the checkbox is reapplied. User toggles go the other way: the
 * checkbox listener built in the constructor calls _internalCallbackOnCheckedChanged, which hands
 * the item and the new state to the presenter. That listener is attached on a full rebind.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.dao.CleanAppItem;
import com.garrolia.market.app_business.clean.dao.CleanHelper;
import com.garrolia.d.FileSizeFormatter;

public class ItemAppProcessBinding extends ViewDataBinding implements OnCheckedChangeListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CheckBox checkBox;
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private CleanAppItem item;
    public final ImageView icon;
    // bits: 1 checked changed, 2 presenter set, 4 item set, 8 full rebind
    private long mDirtyFlags = -1;
    private final TextView nameView;
    private CleanHelper presenter;
    private final RelativeLayout rootLayout;
    private final TextView sizeView;

    static {
        // imageView is an id-only view in slot 4. It fills the icon field and keeps its tag.
        sViewsWithIds.put(R.id.imageView, 4);
    }

    public ItemAppProcessBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of tracked observables: item.checked at local id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[2];
        this.checkBox.setTag(null);
        this.icon = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.sizeView = (TextView) bindings[3];
        this.sizeView.setTag(null);
        setRootTag(root);
        // Created in the constructor, so the listener exists when a full rebind (bit 8) attaches
        // it. The 1 is the callback id that comes back as sourceId.
        this.checkedChangeListener = new OnCheckedChangeListener(this, 1);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Stays false when the item or its checked observable is null, so such a row shows
        // unchecked.
        boolean itemCheckedGet = false;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CleanHelper presenter_ = this.presenter;
        ObservableBoolean _itemChecked = null;
        String size = null;
        String type = null;
        long size_ = 0;
        CleanAppItem item_ = this.item;
        // Mask 13 covers bits 1, 4 and 8. The presenter is not read in this method; only the check
        // callback uses it.
        if ((dirtyFlags & 13) != 0) {
            // Mask 12 means a new item or a full rebind. A checked-only change skips reading the
            // type and formatting the size.
            if ((dirtyFlags & 12) != 0) {
                if (item_ != null) {
                    type = item_.type;
                    size_ = item_.size;
                }
                // A null item formats a size of 0.
                size = FileSizeFormatter.formatSize(size_, true);
            }
            if (item_ != null) {
                _itemChecked = item_.checked;
            }
            // Re-pointed each pass so the checkbox follows the current item's observable.
            updateRegistration(0, _itemChecked);
            if (_itemChecked != null) {
                itemCheckedGet = _itemChecked.get();
            }
        }
        if ((dirtyFlags & 13) != 0) {
            // The adapter only calls setChecked when the state differs, so applying the same value
            // does not fire the check listener again.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemCheckedGet);
        }
        if ((dirtyFlags & 8) != 0) {
            // No InverseBindingListener is passed, so the binding never writes item.checked
            // itself. User toggles reach the item only through the presenter callback.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.checkedChangeListener, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 12) != 0) {
            TextViewBindingAdapter.setText(this.nameView, type);
            TextViewBindingAdapter.setText(this.sizeView, size);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemChecked((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemChecked(ObservableBoolean ItemCheckedParam, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-value change ObservableBoolean reports on set. Returning
            // true schedules a rebind with bit 1.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Records the presenter and bit 2, then schedules a rebind. The new presenter only matters for
     * later check callbacks.
     */
    public void setPresenter(CleanHelper presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Records the item and bit 4, then schedules a rebind that refreshes the name, size and
     * checkbox.
     */
    public void setItem(CleanAppItem item) {
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public static ItemAppProcessBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_app_process_0".equals(view.getTag())) {
            return new ItemAppProcessBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * sourceId is not checked because 1 is the only callback id registered.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton compoundButton, boolean checked) {
        CleanHelper presenter_0 = this.presenter;
        CleanAppItem item_0 = this.item;
        // With no presenter a toggle is dropped: item.checked stays unchanged while the checkbox
        // shows the new state. The item is passed as-is, even if it is null.
        if ((presenter_0 != null ? 1 : 0) != 0) {
            presenter_0.setChecked(item_0, checked);
        }
    }
}
