/*
 * Binds a row of two recommendation cells and an optional heading from two
 * RecommendEntry.ListEntity values and a RecommendEntry.Title. Each setter ORs its own bit into
 * dirtyFlags (item 0x1, secondItem 0x2, title 0x4) and requests a rebind. executeBindings
 * snapshots and clears the bits, then updates only the views whose mask includes a set bit or the
 * full-invalidate bit 0x8. Both frames share one lazily created click listener that hands the
 * clicked view to IntentRouter.onItemClick. Nothing inside the entities is observed, so a field
 * changed in place shows up only after its setter is called again.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.RecommendHelper;
import com.garrolia.market.view.MeasureFrameLayout;
import com.quanevik.appshelf.date.StringUtils;

/**
 * A two-cell media row made of an optional title, mainFrame and subFrame. item drives thumbView
 * and labelSubView's text, color and visibility. secondItem drives iconView and labelView.
 */
public class ViewTypeMediaDoubleBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final MeasureFrameLayout mainFrame;
    private final LinearLayout root;

    private final TextView titleView;

    private final ImageView iconView;

    private final TextView labelView;

    private final ImageView thumbView;

    private final TextView labelSubView;

    public final MeasureFrameLayout subFrame;
    private RecommendEntry.ListEntity item;

    /**
     * Created on the first full bind and reused after that, so both frames hold the same instance.
     */
    private ViewTypeMediaDoubleBinding.MediaDoubleClickListener clickListener;
    private RecommendEntry.ListEntity secondItem;

    /**
     * A null title hides titleView.
     */
    private RecommendEntry.Title title;

    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    /**
     * Binding index 0 is the root and 1 the heading; 2 and 5 are the two frames. Indices 3 and 4
     * are the second item's icon and label, and 6 and 7 the first item's thumbnail and label.
     */
    public ViewTypeMediaDoubleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mainFrame = (com.garrolia.market.view.MeasureFrameLayout) bindings[2];
        this.mainFrame.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        this.labelView = (android.widget.TextView) bindings[4];
        this.labelView.setTag(null);
        this.thumbView = (android.widget.ImageView) bindings[6];
        this.thumbView.setTag(null);
        this.labelSubView = (android.widget.TextView) bindings[7];
        this.labelSubView.setTag(null);
        this.subFrame = (com.garrolia.market.view.MeasureFrameLayout) bindings[5];
        this.subFrame.setTag(null);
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
            // Bit 0x8 is in every mask in executeBindings, so a full invalidate refreshes every
            // view and attaches the listener.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (super gets 0 slots), so there is never a field change to
        // report.
        return false;
    }

    public static ViewTypeMediaDoubleBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag; any other tag, or none, makes bind throw.
        if (!"layout/view_type_media_double_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeMediaDoubleBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock sends bits set during this pass to the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String itemIconUrl = null;
        // item
        RecommendEntry.ListEntity item = this.item;
        // secondItem
        RecommendEntry.ListEntity secondItem = this.secondItem;
        // StringUtils.isEmpty(secondItem.label) ? View.GONE : View.VISIBLE
        int secondItemLabelViewGONE = 0;
        java.lang.String itemLabel = null;
        java.lang.String itemLabelColor = null;
        // title
        RecommendEntry.Title title = this.title;
        int itemLabelColorInt;
        // 0x9 means item or full invalidate. With a null item, parseColor still runs on a null
        // color string, and the thumbnail and sub label receive null.
        if ((dirtyFlags & 0x9L) != 0) {
            if (item != null) {
                itemIconUrl = item.iconUrl;
                itemLabel = item.label;
                itemLabelColor = item.labelColor;
            }
            itemLabelColorInt = RecommendHelper.parseColor(itemLabelColor);
        } else {
            itemLabel = null;
            itemIconUrl = null;
            itemLabelColorInt = 0;
        }
        java.lang.String secondItemLabel;
        java.lang.String secondItemIconUrl;
        int secondItemLabelColorInt;
        // 0xa means secondItem or full invalidate. A null secondItem binds a null icon url and a
        // null label, which also hides labelView.
        if ((dirtyFlags & 0xaL) != 0) {
            java.lang.String secondItemLabelColor;
            if (secondItem != null) {
                secondItemIconUrl = secondItem.iconUrl;
                secondItemLabel = secondItem.label;
                secondItemLabelColor = secondItem.labelColor;
            } else {
                secondItemLabelColor = null;
                secondItemLabel = null;
                secondItemIconUrl = null;
            }
            // StringUtils.isEmpty(secondItem.label)
            boolean secondItemLabelEmpty = StringUtils.isEmpty(secondItemLabel);
            secondItemLabelColorInt = RecommendHelper.parseColor(secondItemLabelColor);
            // An empty or null secondItem label hides labelView.
            secondItemLabelViewGONE = secondItemLabelEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            if((dirtyFlags & 0xaL) != 0) {
                if(secondItemLabelEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        } else {
            secondItemIconUrl = null;
            secondItemLabelColorInt = 0;
            secondItemLabel = null;
        }
        // title.label
        java.lang.String titleLabel;
        int titleColor;
        // title == null ? View.GONE : View.VISIBLE
        int titleJavaLangObjectNullViewGONEViewVISIBLE;
        // 0xc means title or full invalidate. getTitleColor is called even with a null title, and
        // the view is hidden in that case.
        if ((dirtyFlags & 0xcL) != 0) {
            titleColor = RecommendHelper.getTitleColor(title);
            // title == null
            boolean titleJavaLangObjectNull = (title) == (null);
            if((dirtyFlags & 0xcL) != 0) {
                if(titleJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            titleLabel = title != null ? title.label : null;
            titleJavaLangObjectNullViewGONEViewVISIBLE = titleJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
        } else {
            titleJavaLangObjectNullViewGONEViewVISIBLE = 0;
            titleColor = 0;
            titleLabel = null;
        }

        // The listener is attached only on a full invalidate. It keeps no item reference, so
        // changing items needs no reattach.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mainFrame.setOnClickListener(this.clickListener != null ? this.clickListener : (this.clickListener = new ViewTypeMediaDoubleBinding.MediaDoubleClickListener()));
            this.subFrame.setOnClickListener(this.clickListener != null ? this.clickListener : (this.clickListener = new ViewTypeMediaDoubleBinding.MediaDoubleClickListener()));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleLabel);
            this.titleView.setTextColor(titleColor);
            this.titleView.setVisibility(titleJavaLangObjectNullViewGONEViewVISIBLE);
        }
        // Example: setSecondItem with an entity whose label is empty sets only 0x2. This block
        // then loads its icon into iconView and hides labelView, while the heading and the first
        // cell stay as they were.
        if ((dirtyFlags & 0xaL) != 0) {
            ImageLoader.loadWithoutPlaceholder(this.iconView, secondItemIconUrl);
            this.labelView.setVisibility(secondItemLabelViewGONE);
            this.labelView.setTextColor(secondItemLabelColorInt);
            TextViewBindingAdapter.setText(this.labelView, secondItemLabel);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ImageLoader.loadWithoutPlaceholder(this.thumbView, itemIconUrl);
            // The text, color and visibility come from item.
            this.labelSubView.setVisibility(StringUtils.isEmpty(itemLabel) ? android.view.View.GONE : android.view.View.VISIBLE);
            this.labelSubView.setTextColor(itemLabelColorInt);
            TextViewBindingAdapter.setText(this.labelSubView, itemLabel);
        }
    }

    /**
     * Marks bit 0x1, so only the thumbnail and sub label are rebound; property id 8 is notified.
     */
    public void setItem(RecommendEntry.ListEntity item) {
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2, so only iconView and labelView are rebound; property id 7 is notified.
     */
    public void setSecondItem(RecommendEntry.ListEntity secondItem) {
        this.secondItem = secondItem;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Marks bit 0x4, so only the heading text, color and visibility are rebound; property id 24 is
     * notified.
     */
    public void setTitle(RecommendEntry.Title title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

/**
 * Keeps no state and passes the clicked view unchanged to IntentRouter.onItemClick.
 */
public static class MediaDoubleClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            IntentRouter.onItemClick(view);
        }
    }
}
