/*
 * Binds a settings row with a checkbox. setSettingItem stores a SettingItems.Item and sets bit 0.
 * The scheduled executeBindings pass then sets the title, the summary and its visibility, and the
 * checkbox state from isChecked(). The checkbox gets no listener here, so this class only pushes
 * the item's state onto it and never reads it back. Bit 1, set by requestRebind from the
 * constructor, triggers the same full update.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.app_business.settings.item.SettingItems;

public class SettingSwitchBinding extends ViewDataBinding  {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = null;
    public final RelativeLayout root;
    public final TextView summaryView;
    public final CheckBox checkBox;
    public final TextView titleView;
    private SettingItems.Item settingItem;
    // bit 0: settingItem changed, bit 1: full rebind
    private long dirtyFlags = -1;

    public SettingSwitchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four tagged views and no viewIdMap: root at 0, checkbox 1, title 2, summary 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.summaryView = (TextView) bindings[3];
        this.summaryView.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        // rebind dirty
        requestRebind();
    }

    public static SettingSwitchBinding bind(View view, DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_setting_switch_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingSwitchBinding(bindingComponent, view);
    }

    /**
     * Each call redraws all four values; a null item clears both texts, hides the summary and
     * unchecks the box.
     */
    public void setSettingItem(SettingItems.Item settingItem) {
        this.settingItem = settingItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingItems.Item settingItem = this.settingItem;
        java.lang.CharSequence settingItemSummary = null;
        boolean settingItemIsChecked = false;
        boolean summaryEmpty = false;
        java.lang.String settingItemTitle = null;
        int summaryVisibility = 0;

        // Mask 0x3 covers a new item or a full rebind, and everything below depends on the item
        // alone.
        if ((dirtyFlags & 0x3L) != 0) {


                if (settingItem != null) {
                    settingItemSummary = settingItem.getSummary();
                    settingItemIsChecked = settingItem.isChecked();
                    settingItemTitle = settingItem.getTitle();
                }


                // Empty means null or zero length. For example, a null summary gives View.GONE,
                // and any text with at least one character gives View.VISIBLE.
                summaryEmpty = TextUtils.isEmpty(settingItemSummary);
            if((dirtyFlags & 0x3L) != 0) {
                if(summaryEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // hide the summary when it is empty
                summaryVisibility = ((summaryEmpty) ? (View.GONE) : (View.VISIBLE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.summaryView.setVisibility(summaryVisibility);

            TextViewBindingAdapter.setText(this.summaryView, settingItemSummary);
            // isChecked() is applied on every pass, so any state the user left on the box is
            // replaced on the next setSettingItem or full rebind.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, settingItemIsChecked);
            TextViewBindingAdapter.setText(this.titleView, settingItemTitle);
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
     * Assigns bit 1 instead of ORing it in, which is harmless because mask 0x3 includes bit 1 and
     * a pending item change is still drawn.
     */
    public void requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
}
