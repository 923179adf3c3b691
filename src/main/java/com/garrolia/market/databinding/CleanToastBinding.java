/*
 * Resolves the views of a layout with a ripple background, a content frame, and ring and rocket
 * images under a RelativeLayout root into final fields. No data is bound; executeBindings only
 * resets the dirty flag.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrolia.market.R;
import com.garrolia.market.view.RippleBackground;

public class CleanToastBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set at first; the constructor's requestRebind() narrows it to 1.
     */
    private long dirtyFlags = -1L;
    public final ImageView cleanRing;
    public final ImageView cleanRocket;
    public final FrameLayout contentRoot;
    private final RelativeLayout rootLayout;
    public final RippleBackground rippleBackground;

    static {
        sViewsWithIds.put(R.id.rippleBg, 1);
        sViewsWithIds.put(R.id.content_root, 2);
        sViewsWithIds.put(R.id.cleanRing, 3);
        sViewsWithIds.put(R.id.cleanRocket, 4);
    }

    public CleanToastBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // There are five slots: 0 for the root, and 1 to 4 from sViewsWithIds in the order they
        // were put.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        cleanRing = (ImageView) bindings[3];
        cleanRocket = (ImageView) bindings[4];
        contentRoot = (FrameLayout) bindings[2];
        rootLayout = (RelativeLayout) bindings[0];
        // Only the root is a tagged bound view, so only its tag is cleared.
        rootLayout.setTag(null);
        rippleBackground = (RippleBackground) bindings[1];
        setRootTag(view);
        requestRebind();
    }

    /**
     * Works only on a view inflated from this layout; any other view throws a RuntimeException
     * with the tag it carries.
     */
    public static CleanToastBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/clean_toast_0".equals(view.getTag())) {
            return new CleanToastBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Returns false because the super call registers no observable fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Reports true between a requestRebind() and the pass that clears the flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        super.requestRebind();
    }
}
