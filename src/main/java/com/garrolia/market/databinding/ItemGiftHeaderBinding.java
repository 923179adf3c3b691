/*
 * Binds a header to an AppInfo: the icon from a URL, the app name, the developer, the category and
 * a formatted file size. setItem stores the item, sets bit 1 and requests a rebind, while
 * invalidateAll sets bit 2. On either bit, executeBindings copies the item's fields into the five
 * views. The layout attaches no click listeners, and it registers no observables, so only setItem
 * or invalidateAll ever refresh it.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.helper.ImageLoader;

public class ItemGiftHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;


    public final TextView developer;
    public final ImageView appIcon;
    public final TextView appName;

    private AppInfo mItem;
    private final RelativeLayout rootLayout;
    /**
     * These views are private, so code outside can change the size and category texts only through
     * setItem.
     */
    private final TextView sizeText;
    private final TextView categoryText;

    private long mDirtyFlags = -1L;

    public ItemGiftHeaderBinding(DataBindingComponent bindingComponent, View root_){
        super(bindingComponent, root_, 0);

        // The slots are indexed by layout tag: 0 is the root, 1 the icon, 2 the name, 3 the size,
        // 4 the category and 5 the developer.
        final Object[] bindings =mapBindings(bindingComponent, root_, 6, sIncludes, sViewsWithIds);
        this.developer =((TextView) (bindings[5]));
        this.developer.setTag(null);
        this.appIcon =((ImageView) (bindings[1]));
        this.appIcon.setTag(null);
        this.appName = ((TextView) (bindings[2]));
        this.appName.setTag(null);
        this.rootLayout =((RelativeLayout) (bindings[0]));
        this.rootLayout.setTag(null);
        this.sizeText =((TextView) (bindings[3]));
        this.sizeText.setTag(null);
        this.categoryText =((TextView) (bindings[4]));
        this.categoryText.setTag(null);

        setRootTag(root_);

        invalidateAll();
    }

    public static ItemGiftHeaderBinding bind(View root_, DataBindingComponent bindingComponent) {
        if (!"layout/item_gift_header_0".equals(root_.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root_.getTag());
        }
        return new ItemGiftHeaderBinding(bindingComponent, root_);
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
        java.lang.String itemDeveloper = null;
        java.lang.String itemAppCategory = null;
        // The file size defaults to 0, so with a null item the size text is still produced from 0
        // instead of being cleared.
        long itemFileSize = 0;
        java.lang.String formatSizeItemFileSize = null;
        com.garrolia.market.entries.AppInfo item = mItem;
        java.lang.String itemAppName = null;
        java.lang.String itemIconUrl = null;

        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                // read item.developer
                itemDeveloper = item.developer;
                // read item.appCategory
                itemAppCategory = item.appCategory;
                // read item.fileSize
                itemFileSize = item.fileSize;
                // read item.appName
                itemAppName = item.appName;
                // read item.iconUrl
                itemIconUrl = item.iconUrl;
            }


            // formatSize runs outside the null check, so it runs on every item or full-rebind
            // pass, even when there is no item.
            formatSizeItemFileSize = FileSizeFormatter.formatSize(itemFileSize, true);
        }

        if ((dirtyFlags & 3) != 0) {

            TextViewBindingAdapter.setText(this.developer, itemDeveloper);
            // The icon is loaded with the default loader from iconUrl, which is null when there is
            // no item.
            ImageLoader.loadDefault(this.appIcon, itemIconUrl);
            TextViewBindingAdapter.setText(this.appName, itemAppName);
            TextViewBindingAdapter.setText(this.sizeText, formatSizeItemFileSize);
            TextViewBindingAdapter.setText(this.categoryText, itemAppCategory);
        }
    }

    public void setItem(AppInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 1 is added under the lock and joins any bits already pending; requestRebind then
            // schedules the pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Assigns 2 and drops other bits, so the next pass reads every field of mItem again.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

}
