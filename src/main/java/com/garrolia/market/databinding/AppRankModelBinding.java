/*
 * Binds a RecommendEntry.Title to a root LinearLayout with a title TextView, a more button and an
 * ItemListView. setTitle() and invalidateBindings() set separate dirty bits and schedule a pass.
 * executeBindings() uses those bits to decide whether to set the title text, attach the button's
 * click listener, or both. The listener forwards clicks to IntentRouter.onAppListClick(). The list
 * view is only exposed as a field and gets no data here.
 */
package com.garrolia.market.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.view.ItemListView;

public class AppRankModelBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // views
    public final TextView moreButton;
    public final TextView titleView;
    public final ItemListView listView;
    private final LinearLayout root;
    // variables
    private TitleClickListener clickListener;
    private RecommendEntry.Title title;
    // dirty flag
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only listView is found by id, at slot 3. titleView and moreButton sit at slots 1 and 2,
        // and their plain tags are cleared in the constructor after mapping.
        sViewsWithIds.put(R.id.listView, 3);
    }

    public AppRankModelBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, so onFieldChange() always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.moreButton = (TextView) bindings[2];
        this.moreButton.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.listView = (ItemListView) bindings[3];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateBindings();
    }

    public static AppRankModelBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_type_app_rank_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppRankModelBinding(bindingComponent, view);
    }

    public void setTitle(RecommendEntry.Title title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Fires property id 24 before the pass is scheduled.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // applies the title label and the click handler of the more button
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String titleLabel = null;
        TitleClickListener moreButtonClickListener = null;

        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RecommendEntry.Title title = this.title;
        // 0x3 covers both a new title (0x1) and a full invalidate (0x2). A null title leaves
        // titleLabel null, and that null is what gets set.
        if ((dirtyFlags & 0x3L) != 0) {


            if (title != null) {
                // read title.label
                titleLabel = title.label;
            }
        }
        // Only the invalidate bit reaches this block, so setTitle() alone never attaches or
        // replaces the listener.
        if ((dirtyFlags & 0x2L) != 0) {


            // the listener is created once and reused afterwards
            if (clickListener == null) {
                clickListener = new TitleClickListener();
            }
            moreButtonClickListener = clickListener;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.moreButton.setOnClickListener(moreButtonClickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleLabel);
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
     * Assigns 0x2, dropping a pending 0x1. 0x2 still passes the 0x3 test, so the title text is set
     * in the same pass anyway.
     */
    public void invalidateBindings() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * Keeps no state. Each binding keeps one instance in clickListener, created on the first full
     * pass.
     */
    public static class TitleClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Hands the clicked view straight to IntentRouter, which does all the handling.
            IntentRouter.onAppListClick(view);
        }
    }
}
