/*
 * Gives direct access to the exit dialog's root layout, background image and back and exit
 * buttons, and binds no variables. The constructor maps the inflated view tree into a four-slot
 * array, keeps each view from its slot, attaches this binding to the root and requests a first
 * binding pass. dirtyFlags is the only state: invalidateAll sets it, hasPendingBindings reports
 * it, and executeBindings only clears it, because no view takes a bound value.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;

public class ExitDialogCustomBinding extends ViewDataBinding   {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot. Slot 0 is the root, so these ids take slots 1 to 3, and
     * the casts in the constructor must read the same slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bg, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.exit, 3);
    }
    // views
    private final android.widget.LinearLayout root;
    public final android.widget.Button backButton;
    public final android.widget.ImageView bgImage;
    public final android.widget.Button exitButton;

    public ExitDialogCustomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.backButton = (android.widget.Button) bindings[2];
        this.bgImage = (android.widget.ImageView) bindings[1];
        this.exitButton = (android.widget.Button) bindings[3];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ExitDialogCustomBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout. A null tag also fails, because equals is
        // called on the literal and not on the tag.
        if (!"layout/exit_dialog_custom_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExitDialogCustomBinding(bindingComponent, view);
    }
}
