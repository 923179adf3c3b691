/*
 * Gives typed access to the one-key clean screen's ring and rocket images and their ripple
 * background under a LinearLayout root. The static table assigns the three ids to slots 1 to 3,
 * and the constructor fills a four-slot array through mapBindings and casts each slot. bind(View,
 * DataBindingComponent) refuses roots whose tag is not this layout's. The root itself is private,
 * so callers reach the screen only through the three public views.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrolia.market.R;
import com.garrolia.market.view.RippleBackground;

/**
 * A root plus three id-mapped views, with no variables; executeBindings() only clears flags.
 */
public class ActivityOnekeyCleanBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;
    public final ImageView cleanRing;
    public final ImageView cleanRocket;
    private final LinearLayout rootLayout;
    public final RippleBackground rippleBg;
    
    static {
        sIncludes = null;
        // These slot numbers must agree with the indices the constructor casts. A mismatch would
        // hand a field the wrong view or fail its cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rippleBg, 1);
        sViewsWithIds.put(R.id.cleanRing, 2);
        sViewsWithIds.put(R.id.cleanRocket, 3);
    }
    
    public ActivityOnekeyCleanBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 counts the root plus the three mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cleanRing = (ImageView) bindings[2];
        this.cleanRocket = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rippleBg = (RippleBackground) bindings[1];
        setRootTag(root);
        markAllDirty();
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
     * Sets 0x1, so hasPendingBindings() reports true until the next executeBindings() pass.
     */
    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();;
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
    }
    public static ActivityOnekeyCleanBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged for any other layout, or not tagged at all, throws instead of being cast.
        if (!"layout/activity_onekey_clean_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOnekeyCleanBinding(bindingComponent, view);
    }
}
