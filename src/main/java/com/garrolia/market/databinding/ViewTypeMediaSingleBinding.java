/*
 * Binds a single recommendation cell: an optional heading from a RecommendEntry.Title, plus a
 * cropped image and a label from a RecommendEntry.ListEntity. setItem and setTitle OR bits 0x1 and
 * 0x2 into dirtyFlags and request a rebind. executeBindings takes and clears the bits and
 * refreshes only the matching views; bit 0x4 from invalidateAll refreshes all of them. Clicks on
 * the image reach IntentRouter.onItemClick through one listener attached on a full bind.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.RecommendHelper;
import com.garrolia.market.view.MeasureImageView;
import com.quanevik.appshelf.date.StringUtils;

public class ViewTypeMediaSingleBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final MeasureImageView imageView;
    private final LinearLayout root;

    private final TextView titleView;

    private final TextView labelView;
    private RecommendEntry.ListEntity item;

    /**
     * Created on the first full bind and reused after that.
     */
    private ViewTypeMediaSingleBinding.MediaSingleClickListener clickListener;
    private RecommendEntry.Title title;

    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    /**
     * Binding index 0 is the root, 1 the heading, 2 the image and 3 the label. Four slots in all,
     * and no observables.
     */
    public ViewTypeMediaSingleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageView = (com.garrolia.market.view.MeasureImageView) bindings[2];
        this.imageView.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.labelView = (android.widget.TextView) bindings[3];
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is in every mask below, so a full invalidate refreshes the image, label,
            // heading and listener.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ViewTypeMediaSingleBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_type_media_single_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeMediaSingleBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock sends bits set during this pass to the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String itemLabel = null;
        java.lang.String itemLabelColor = null;
        java.lang.String itemIconUrl = null;
        // item
        RecommendEntry.ListEntity item = this.item;
        // title
        RecommendEntry.Title title = this.title;
        // StringUtils.isEmpty(item.label) ? View.GONE : View.VISIBLE
        int itemViewGONE;
        int itemLabelColorInt;
        // 0x5 means item or full invalidate. Example: an item whose label is null or empty gives
        // itemViewGONE = GONE, so labelView is hidden, though its text and color are still set.
        if ((dirtyFlags & 0x5L) != 0) {
            if (item != null) {
                itemLabel = item.label;
                itemLabelColor = item.labelColor;
                itemIconUrl = item.iconUrl;
            }
            // StringUtils.isEmpty(item.label)
            boolean itemLabel2 = StringUtils.isEmpty(itemLabel);
            itemLabelColorInt = RecommendHelper.parseColor(itemLabelColor);
            if((dirtyFlags & 0x5L) != 0) {
                if(itemLabel2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            itemViewGONE = itemLabel2 ? android.view.View.GONE : android.view.View.VISIBLE;
        } else {
            itemLabel = null;
            itemLabelColorInt = 0;
            itemIconUrl = null;
            itemViewGONE = 0;
        }
        // title.label
        java.lang.String titleLabel;
        int titleColor;
        // title == null ? View.GONE : View.VISIBLE
        int titleJavaLangObjectNullViewGONEViewVISIBLE;
        // 0x6 means title or full invalidate. A null title passes null to getTitleColor and gives
        // GONE for titleView.
        if ((dirtyFlags & 0x6L) != 0) {
            titleColor = RecommendHelper.getTitleColor(title);
            // title == null
            boolean titleJavaLangObjectNull = (title) == (null);
            if((dirtyFlags & 0x6L) != 0) {
                if(titleJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            titleLabel = title != null ? title.label : null;
            titleJavaLangObjectNullViewGONEViewVISIBLE = titleJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
        } else {
            titleJavaLangObjectNullViewGONEViewVISIBLE = 0;
            titleColor = 0;
            titleLabel = null;
        }

        if ((dirtyFlags & 0x4L) != 0) {
            this.imageView.setOnClickListener(this.clickListener != null ? this.clickListener : (this.clickListener = new ViewTypeMediaSingleBinding.MediaSingleClickListener()));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // loadCropped receives the url even when item is null, in which case the url is null.
            ImageLoader.loadCropped(this.imageView, itemIconUrl);
            TextViewBindingAdapter.setText(this.labelView, itemLabel);
            this.labelView.setTextColor(itemLabelColorInt);
            this.labelView.setVisibility(itemViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleLabel);
            this.titleView.setTextColor(titleColor);
            this.titleView.setVisibility(titleJavaLangObjectNullViewGONEViewVISIBLE);
        }
    }

    /**
     * Marks bit 0x1 and notifies property id 6; the heading is left untouched.
     */
    public void setItem(RecommendEntry.ListEntity item) {
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2 and notifies property id 24; the image and label are left untouched.
     */
    public void setTitle(RecommendEntry.Title title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

/**
 * Keeps no state and passes the clicked view unchanged to IntentRouter.onItemClick.
 */
public static class MediaSingleClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            IntentRouter.onItemClick(view);
        }
    }
}
