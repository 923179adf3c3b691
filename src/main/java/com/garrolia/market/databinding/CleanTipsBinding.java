/*
 * Finds the two views of a small tips layout, a count text and a deep-clean text view under a
 * LinearLayout root, and exposes them as fields. No variable is bound, so a rebind only clears the
 * dirty flag.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.R;

public class CleanTipsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All ones at first; the constructor's requestRebind() narrows it to 1.
     */
    private long dirtyFlags = -1L;
    public final TextView cleanCountText;
    public final TextView deepCleanButton;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.cleanCount, 1);
        sViewsWithIds.put(R.id.deep_clean, 2);
    }

    public CleanTipsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // There are three slots: the root at 0 and the two id entries at 1 and 2.
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        cleanCountText = (TextView) bindings[1];
        deepCleanButton = (TextView) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        requestRebind();
    }

    /**
     * Any view whose tag is not this layout's marker, a null tag included, gets a
     * RuntimeException.
     */
    public static CleanTipsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/clean_tips_0".equals(view.getTag())) {
            return new CleanTipsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags, because no view depends on data.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Setting 1 makes hasPendingBindings() report true until the next pass clears it.
     */
    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        super.requestRebind();
    }
}
