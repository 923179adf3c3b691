/*
 * Holds typed references to the auto-start screen's app list and its progress views. There are no
 * variables or observed fields, so the binding cycle only sets, tests and clears one dirty bit and
 * writes no view. Callers drive the exposed views directly.
 */
package com.garrolia.market.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;

public class AutoStartBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The root takes slot 0 and four views found by id take slots 1 to 4. The field mapping
     * follows these slots, so progressContainer is the view with id progressBar, and progressBar
     * is the one with id progressBar2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appRv, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.progressBar2, 3);
        sViewsWithIds.put(R.id.progressBarText, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    public final android.support.v7.widget.RecyclerView appRecycler;
    private final android.widget.FrameLayout rootLayout;
    public final android.widget.LinearLayout progressContainer;
    public final fr.castorflex.android.circularprogressbar.CircularProgressBar progressBar;
    public final android.widget.TextView progressText;

    public AutoStartBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed local fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appRecycler = (android.support.v7.widget.RecyclerView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Only the root's tag is cleared; the id-found views are left as they are.
        this.rootLayout.setTag(null);
        this.progressContainer = (android.widget.LinearLayout) bindings[2];
        this.progressBar = (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[3];
        this.progressText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks pending work, and executeBindings clears it without touching
                // any view.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the same lock that invalidateAll uses, so
            // hasPendingBindings turns false once this pass runs.
            mDirtyFlags = 0;
        }
    }
    public static AutoStartBinding inflate(View root, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; anything else, including no tag, throws
        // RuntimeException.
        if (!"layout/fragment_auto_start_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new AutoStartBinding(bindingComponent, root);
    }
}
