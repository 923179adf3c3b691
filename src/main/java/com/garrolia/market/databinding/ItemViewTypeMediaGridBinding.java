/*
 * Binds one grid cell, an icon plus an optional label, from a ListEntity and sends cell clicks to
 * IntentRouter. setItem marks 0x1 and invalidateAll marks 0x2. executeBindings reads item when
 * either bit is set, hides the label when StringUtils reports it empty, and attaches the shared
 * click listener only on a full rebind. No observable is registered, so the cell changes only
 * through setItem or invalidateAll.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.helper.ImageLoader;
import com.quanevik.appshelf.date.StringUtils;

public class ItemViewTypeMediaGridBinding extends ViewDataBinding   {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because no view is found by id. The three views come from slots 0 to 2, which the
     * constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.ImageView icon;
    private final android.widget.TextView label;
    // variables
    private com.garrolia.market.entries.RecommendEntry.ListEntity item;
    // listeners
    private MediaGridClickListener containerClickListener;

    public ItemViewTypeMediaGridBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 matches onFieldChange(int, Object, int), which never handles a field and always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.label = (android.widget.TextView) bindings[2];
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 falls in both mask 0x3 and mask 0x2, so a full rebind reloads the icon and label
            // and also attaches the click listener.
            dirtyFlags = 0x2L;
        }
        requestRebind();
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setItem(com.garrolia.market.entries.RecommendEntry.ListEntity Item) {
        this.item = Item;
        synchronized(this) {
            // 0x1 is only in mask 0x3. A new item reloads the icon and label but leaves the
            // listener as it was attached.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.garrolia.market.entries.RecommendEntry.ListEntity item = this.item;
        java.lang.String itemLabel = null;
        java.lang.String itemIconUrl = null;
        boolean itemLabelIsEmpty = false;
        int labelVisibility = 0;


        if ((dirtyFlags & 0x3L) != 0) {


                // A null item passes a null label and a null icon url to the views below.
                if (item != null) {
                    // read item.label
                    itemLabel = item.label;
                    // read item.iconUrl
                    itemIconUrl = item.iconUrl;
                }


                // read StringUtils.isEmpty(item.label)
                itemLabelIsEmpty = StringUtils.isEmpty(itemLabel);
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemLabelIsEmpty) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }
                    // read StringUtils.isEmpty(item.label) ? GONE : VISIBLE
                    labelVisibility = ((itemLabelIsEmpty) ? (8) : (0));
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // the click listener is created once and reused
            MediaGridClickListener clickListener;
            // This check runs only on full rebinds. The constructor's invalidateAll makes the
            // first pass create the listener, and later full rebinds reuse the same instance.
            if (this.containerClickListener == null) {
                clickListener = new MediaGridClickListener();
                this.containerClickListener = clickListener;
            } else {
                clickListener = this.containerClickListener;
            }
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon load runs on every item or full-rebind pass, even with a null url. The
            // label text is set even when the label is hidden.
            ImageLoader.loadMultiBackground(this.icon, itemIconUrl);
            this.label.setVisibility(labelVisibility);
            TextViewBindingAdapter.setText(this.label, itemLabel);
        }
    }
    // Listener Stub Implementations
    public static class MediaGridClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View arg0) {
            // The listener holds no item. IntentRouter.onItemClick receives only the clicked view.
            IntentRouter.onItemClick(arg0);
        }
    }

    public static ItemViewTypeMediaGridBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, including one with a null tag.
        if (!"layout/item_view_type_media_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemViewTypeMediaGridBinding(bindingComponent, view);
    }
}
