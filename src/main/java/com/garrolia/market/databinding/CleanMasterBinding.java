/*
 * Binds the clean-master screen, whose only data-driven part is a nested card binding included at
 * slot 1. This binding passes invalidation, pending checks and execution on to that nested
 * binding, and writes none of its own views. Its flags track a card change (0x1) and a full rebind
 * (0x2), and both are simply cleared in each pass.
 */
package com.garrolia.market.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;

public class CleanMasterBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts is sized to the 6 binding slots. Slot 0, the root, includes
        // include_clean_card, and that layout's binding lands in slot 1.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"include_clean_card"},
            new int[] {1}, new int[] {R.layout.include_clean_card});
        // Views found by id take slots 2 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arcProgress, 2);
        sViewsWithIds.put(R.id.fast_clean_btn, 3);
        sViewsWithIds.put(R.id.bottom_title, 4);
        sViewsWithIds.put(R.id.recycleView, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    public final com.garrolia.market.view.ArcProgress arcProgress;
    public final android.widget.TextView bottomTitle;
    public final android.widget.Button fastCleanButton;
    public final IncludeCleanCardBinding includeCleanCard;
    private final android.widget.LinearLayout rootLayout;
    public final android.support.v7.widget.RecyclerView recycleView;

    public CleanMasterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field: id 0, the nested card binding, which onFieldChange routes to
        // onChangeCleanCard.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.arcProgress = (com.garrolia.market.view.ArcProgress) bindings[2];
        this.bottomTitle = (android.widget.TextView) bindings[4];
        this.fastCleanButton = (android.widget.Button) bindings[3];
        this.includeCleanCard = (IncludeCleanCardBinding) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recycleView = (android.support.v7.widget.RecyclerView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the card as well makes a full rebind reach into it.
        includeCleanCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the card counts as pending here, even when this binding's own flags are
        // clear.
        if (includeCleanCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCleanCard((IncludeCleanCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCleanCard(IncludeCleanCardBinding CleanCard, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // The card-change bit is recorded here and cleared by the next pass, with no
                    // view written for it.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The card's pending bindings run synchronously inside this pass, so the card is current
        // when executeBindings returns.
        includeCleanCard.executePendingBindings();
    }
    public static CleanMasterBinding inflate(View root, android.databinding.DataBindingComponent bindingComponent) {
        // A root tagged for another layout, or untagged, throws RuntimeException.
        if (!"layout/fragment_clean_master_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new CleanMasterBinding(bindingComponent, root);
    }
}
