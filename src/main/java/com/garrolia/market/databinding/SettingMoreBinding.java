/*
 * Binds a settings row that shows a title and an optional summary. setSettingItem stores a
 * SettingItems.Item and sets bit 0. The scheduled executeBindings pass copies getTitle() and
 * getSummary() into two TextViews and hides the summary view when its text is empty. The
 * switchButton ImageView is located by id and exposed to callers, but nothing here binds it or
 * gives it a listener. Bit 1 from requestRebind forces the same full update.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.settings.item.SettingItems;

public class SettingMoreBinding extends ViewDataBinding  {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // switch_button is found by this id and stored at index 3 of the mapped array; unlike the
        // bound views, its tag is not cleared in the constructor.
        viewIdMap.put(R.id.switch_button, 3);
    }
    public final RelativeLayout root;
    public final TextView summaryView;
    public final ImageView switchButton;
    public final TextView titleView;
    private SettingItems.Item settingItem;
    // bit 0: settingItem changed, bit 1: full rebind
    private long dirtyFlags = -1;

    public SettingMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.summaryView = (TextView) bindings[2];
        this.summaryView.setTag(null);
        this.switchButton = (ImageView) bindings[3];
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // rebind dirty
        requestRebind();
    }

    public static SettingMoreBinding bind(View view, DataBindingComponent bindingComponent) {
        // check tag
        if (!"layout/item_setting_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingMoreBinding(bindingComponent, view);
    }

    /**
     * A null item is accepted; the next pass then clears both texts and hides the summary.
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
        boolean summaryEmpty = false;
        java.lang.CharSequence itemSummary = null;
        int summaryVisibility = 0;
        java.lang.String itemTitle = null;

        // Mask 0x3 covers a new item or a full rebind, and both texts and the summary visibility
        // are recomputed together.
        if ((dirtyFlags & 0x3L) != 0) {


                if (settingItem != null) {
                    itemSummary = settingItem.getSummary();
                    itemTitle = settingItem.getTitle();
                }


                // TextUtils.isEmpty is true for null or zero length, so a null item, a null
                // summary and a zero-length summary all give View.GONE. Any other text, even a
                // single space, gives View.VISIBLE.
                summaryEmpty = TextUtils.isEmpty(itemSummary);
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

            TextViewBindingAdapter.setText(this.summaryView, itemSummary);
            this.summaryView.setVisibility(summaryVisibility);
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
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
     * Assigns bit 1 rather than ORing it in; mask 0x3 includes bit 1, so a setSettingItem not yet
     * applied is not lost.
     */
    public void requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
}
