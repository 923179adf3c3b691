/*
 * Binds one row of a cache list to a CacheInfo.CacheItem. executeBindings loads the package icon
 * through ImageLoader and shows the label, the size formatted by FileSizeFormatter, a checkbox for
 * itemInfo.checked, and a visibility that also switches the row height between two dimensions.
 * itemInfo.visibility and itemInfo.checked are observed as local fields 0 and 1, so a change in
 * either sets only its own dirty bit and redraws only the views that depend on it. A checkbox
 * click goes through the generated OnClickListener to _internalCallbackOnClick, which passes
 * checkedState and itemInfo to the CacheScanner given to setCleanItem.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.dao.CacheInfo;
import com.garrolia.market.app_business.clean.dao.CacheScanner;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.ViewUtils;

public class RubbishItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = null;
    public final CheckBox checkBox;
    public final ImageView icon;
    private final RelativeLayout rootLayout;
    private final TextView titleView;
    public final TextView descView;
    private final android.view.View.OnClickListener clickListener;
    private CacheInfo.CacheItem itemInfo;
    private CacheScanner cleanItem;
    private CacheInfo.CacheGroup checkedState;
    // bit 0: visibility, bit 1: checked, bit 2: cleanItem, bit 3: itemInfo, bit 4: checkedState, bit 5: full rebind
    private long dirtyFlags = -1;

    public RubbishItemBinding(DataBindingComponent bindingComponent, View root) {
        // 2 matches the two local field ids, 0 and 1, handled in onFieldChange(int, Object, int).
        super(bindingComponent, root, 2);
        // Five slots, one per tagged view: root 0, icon 1, title 2, checkbox 3, description 4.
        // With viewIdMap null, no view is looked up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.checkBox = (CheckBox) bindings[3];
        this.checkBox.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.descView = (TextView) bindings[4];
        this.descView.setTag(null);
        setRootTag(root);
        // Built before requestRebind so that the first full-rebind pass (bit 0x20) has a listener
        // to attach. This is the only callback, so _internalCallbackOnClick does not check the
        // source id 1 passed here.
        this.clickListener = new OnClickListener(this, 1);
        // rebind dirty
        requestRebind();
    }

    /**
     * Uses the app-wide default DataBindingComponent from DataBindingUtil.
     */
    public static RubbishItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RubbishItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RubbishItemBinding)DataBindingUtil.inflate(inflater, R.layout.item_runbbish_item_layout, root, attachToRoot, bindingComponent);
    }
    /**
     * Rejects a view not inflated from this layout, since the constructor casts fixed array slots
     * to CheckBox, ImageView, RelativeLayout and TextView.
     */
    public static RubbishItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_runbbish_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RubbishItemBinding(bindingComponent, view);
    }
    /**
     * Handles changes to itemInfo.checked. Only fieldId 0 is accepted; it sets bit 0x2, which
     * falls only in masks 0x2b and 0x2a, so only the checkbox is redrawn. Any other fieldId
     * returns false and sets nothing.
     */
    private boolean onBooleanChanged(ObservableBoolean checked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles itemInfo.visibility in the same way with bit 0x1, which is in masks 0x2b and 0x29
     * only. The visibility and height are recomputed, and the icon, texts and checkbox are left as
     * they are.
     */
    private boolean onIntChanged(ObservableInt visibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        CacheInfo.CacheItem itemInfo = this.itemInfo;
        CacheScanner cleanItem = this.cleanItem;
        CacheInfo.CacheGroup checkedState = this.checkedState;

        // With no CacheScanner set, the click does nothing here; a null checkedState or itemInfo
        // is still passed on as is.
        if (cleanItem != null) {
            cleanItem.toggleItemSelection(checkedState, itemInfo);
        }
    }
    public void setItemInfo(CacheInfo.CacheItem itemInfo) {
        this.itemInfo = itemInfo;
        synchronized(this) {
            // Bit 0x8 is in masks 0x29, 0x28 and 0x2a, so a new item redraws every view and
            // re-registers both observables against the new item.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * checkedState is read only at click time; its bit 0x10 is in no mask in executeBindings(), so setting it
     * redraws nothing.
     */
    public void setCheckedState(CacheInfo.CacheGroup checkedState) {
        this.checkedState = checkedState;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Same for cleanItem: bit 0x4 appears in no mask in executeBindings(), so only later clicks see the new
     * value.
     */
    public void setCleanItem(CacheScanner cleanItem) {
        this.cleanItem = cleanItem;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * localFieldId 0 is itemInfo.visibility and 1 is itemInfo.checked, matching the ids passed to
     * updateRegistration(0, ...) and updateRegistration(1, ...) in executeBindings().
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIntChanged((ObservableInt) object, fieldId);
            case 1 :
                return onBooleanChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemInfoVisibilityGet = 0;
        float itemHeight = 0f;
        ObservableInt itemInfoVisibility = null;
        java.lang.String descWithFormatSize = null;
        boolean itemInfoChecked = false;
        ObservableBoolean itemInfoChecked1 = null;
        CacheScanner cleanItem = this.cleanItem;
        java.lang.String itemInfoLabel = null;
        CacheInfo.CacheItem itemInfo = this.itemInfo;
        java.lang.String itemInfoPackageName = null;
        long itemInfoSize = 0;
        CacheInfo.CacheGroup checkedState = this.checkedState;

        // 0x2b is the union of the three masks below, so this block runs when visibility (0x1),
        // checked (0x2), the item (0x8) or a full rebind (0x20) is dirty.
        if ((dirtyFlags & 0x2bL) != 0) {


            if ((dirtyFlags & 0x29L) != 0) {

                    // A null item yields a null observable; registering null for field 0 stops
                    // observing the previous item's visibility, and the value then reads as 0,
                    // which is View.VISIBLE.
                    itemInfoVisibility = (itemInfo) != null ? itemInfo.visibility : null;
                    // observe itemInfo.visibility
                    updateRegistration(0, itemInfoVisibility);
                    itemInfoVisibilityGet = (itemInfoVisibility != null ? itemInfoVisibility.get() : 0);


                    // Only an exact View.VISIBLE counts here. INVISIBLE and GONE both choose the
                    // noDp dimension, so the row collapses in either case.
                    boolean itemVisible = (itemInfoVisibilityGet) == (android.view.View.VISIBLE);
                if((dirtyFlags & 0x29L) != 0) {
                    if(itemVisible) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // collapse the row to zero height when it is not visible
                    itemHeight = (itemVisible) ? (this.rootLayout.getResources().getDimension(R.dimen.normalHeight)) : (this.rootLayout.getResources().getDimension(R.dimen.noDp));
            }
            if ((dirtyFlags & 0x28L) != 0) {

                    if (itemInfo != null) {
                        itemInfoLabel = itemInfo.label;
                        itemInfoSize = itemInfo.size;
                        itemInfoPackageName = itemInfo.packageName;
                    }

                    // Runs even with a null item, formatting a size of 0 while the label and
                    // package name stay null.
                    descWithFormatSize = FileSizeFormatter.formatSize(itemInfoSize, true);
            }
            // Mask 0x2a covers checked, the item or a full rebind. A null item or a null
            // observable leaves itemInfoChecked false, so the box is shown unchecked.
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (itemInfo != null) {
                        itemInfoChecked1 = itemInfo.checked;
                    }
                    // observe itemInfo.checked
                    updateRegistration(1, itemInfoChecked1);


                    if (itemInfoChecked1 != null) {
                        itemInfoChecked = itemInfoChecked1.get();
                    }
            }
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemInfoChecked);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener is final and never changes, so it is attached only on a full rebind.
            this.checkBox.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // The icon, title and description read plain item fields, not the observables, so they
            // redraw only for a new item or a full rebind.
            ImageLoader.loadModelDefault(this.icon, itemInfoPackageName);
            TextViewBindingAdapter.setText(this.titleView, itemInfoLabel);
            TextViewBindingAdapter.setText(this.descView, descWithFormatSize);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // Visibility is set from the raw value, while the height follows the VISIBLE test
            // above. For example, View.INVISIBLE makes the row invisible and also sets its height
            // to noDp.
            this.rootLayout.setVisibility(itemInfoVisibilityGet);

            ViewUtils.setHeight(this.rootLayout, itemHeight);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x20 rather than ORing; every mask in executeBindings() includes 0x20, so nothing pending is
     * skipped.
     */
    public void requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        super.requestRebind();
    }
}
