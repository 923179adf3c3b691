/*
 * Binds a divider row in a list of auto-start entries: a count label and a Space spacer below it.
 * The item's type decides the look. Types 0 and 1 make the spacer visible and give the label a
 * white background, and any other type hides the spacer and makes the background transparent.
 * setItem stores the item, sets bit 1 and requests a rebind, while invalidateAll sets bit 2.
 * executeBindings works out the type checks using extra bits in a local copy of the flags, then
 * writes the visibility, background and text.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.dao.AutoStartDivideItemInfo;

public class ItemSelfStartingDividerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;


    public final TextView label;

    private AutoStartDivideItemInfo mItem;

    private final LinearLayout rootLayout;
    /**
     * The spacer is private; its visibility is set only from the item type, inside
     * executeBindings.
     */
    private final Space spacer;

    private long mDirtyFlags = -1L;

    public ItemSelfStartingDividerBinding(DataBindingComponent bindingComponent, View root_){
        super(bindingComponent, root_, 0);

        // There are three tagged slots: 0 is the root LinearLayout, 1 the label and 2 the Space.
        final Object[] bindings =mapBindings(bindingComponent, root_, 3, sIncludes, sViewsWithIds);

        this.rootLayout =((LinearLayout) (bindings[0]));
        this.rootLayout.setTag(null);
        this.spacer =((Space) (bindings[2]));
        this.spacer.setTag(null);

        this.label = ((TextView) (bindings[1]));
        this.label.setTag(null);

        setRootTag(root_);

        invalidateAll();
    }

    public static ItemSelfStartingDividerBinding bind(View root_, DataBindingComponent bindingComponent) {
        if (!"layout/item_self_starting_divider_0".equals(root_.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root_.getTag());
        }
        return new ItemSelfStartingDividerBinding(bindingComponent, root_);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // With a null item, the type stays 0, so the row takes the visible, white-background form
        // and the label text is null.
        int itemType = 0;
        com.garrolia.market.app_business.clean.dao.AutoStartDivideItemInfo item = mItem;
        boolean itemTypeEQUALS1 = false;
        boolean itemTypeEQUALS0 = false;
        boolean itemTypeEQUALS0ItemTypeEQUALS1 = false;
        int spacerVisibility = 0;
        int labelBackgroundColor = 0;
        java.lang.String itemCountStr = null;

        // Bits 1 or 2 start the work; the type and count string are read only when an item is
        // present.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                itemType = item.type;
                itemCountStr = item.getCountStr();
            }

            itemTypeEQUALS0 = (itemType) == (0);
            if ((dirtyFlags & 3) != 0) {

                // The result of the type-0 test is recorded in the local flags, 0x20 for true and
                // 0x10 for false, so the later steps can tell which path was taken.
                if (itemTypeEQUALS0) {
                        dirtyFlags |= 0x0020L;
                }
                else {
                        dirtyFlags |= 0x0010L;
                }
            }
        }

        // type 1 is only checked when the type is not 0
        if ((dirtyFlags & 0x0010L) != 0) {
            // This runs only when type 0 failed. For example, type 1 sets 0x10, this gives true,
            // and the row becomes visible with a white background.
            itemTypeEQUALS1 = (itemType) == (1);
        }

        if ((dirtyFlags & 3) != 0) {

            // The expression means "type is 0 or 1". For example, type 2 gives false || false, so
            // the spacer is GONE and the background is transparent.
            itemTypeEQUALS0ItemTypeEQUALS1 = itemTypeEQUALS0 ? true : itemTypeEQUALS1;
            if ((dirtyFlags & 3) != 0) {

                if (itemTypeEQUALS0ItemTypeEQUALS1) {
                        // These bits change only the local dirtyFlags copy; mDirtyFlags was
                        // already cleared and is not touched.
                        dirtyFlags |= 0x0008L | 0x0080L;
                }
                else {
                        dirtyFlags |= 0x0004L | 0x0040L;
                }
            }

            spacerVisibility = itemTypeEQUALS0ItemTypeEQUALS1 ? android.view.View.VISIBLE : android.view.View.GONE;
            // Both colours are resolved through the label view's resources, so the white or
            // transparent value follows its context.
            labelBackgroundColor = itemTypeEQUALS0ItemTypeEQUALS1 ? DynamicUtil.getColorFromResource(this.label, R.color.md_white) : DynamicUtil.getColorFromResource(this.label, R.color.transparent);
        }

        if ((dirtyFlags & 3) != 0) {

            this.spacer.setVisibility(spacerVisibility);
            // The colour int is wrapped as a drawable, because setBackground takes a Drawable and
            // not a colour.
            ViewBindingAdapter.setBackground(this.label, Converters.convertColorToDrawable(labelBackgroundColor));
            TextViewBindingAdapter.setText(this.label, itemCountStr);
        }
    }

    public void setItem(AutoStartDivideItemInfo Item) {
        // The field is assigned before bit 1 is set, so the scheduled pass reads the new item;
        // property id 13 is notified next.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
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
            // Assigns 2 and drops other bits; mask 3 includes 2, so the next pass recomputes every
            // value.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

}
