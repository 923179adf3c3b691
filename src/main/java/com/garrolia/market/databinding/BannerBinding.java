/*
 * Holds a root LinearLayout with a MeasureViewPager and an IndicatorView that callers reach
 * through public fields. It binds no variables, so its only state is one dirty bit that
 * invalidateBindings() sets and executeBindings() clears. Nothing here fills the pager or the
 * indicator.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.garrolia.market.R;
import com.garrolia.market.view.IndicatorView;
import com.garrolia.market.view.MeasureViewPager;

public class BannerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // views
    public final MeasureViewPager viewPager;
    public final IndicatorView indicator;
    private final LinearLayout root;
    // dirty flag
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both children are found by id, at slots 1 and 2. Slot 0 is the root, which matches the
        // array size 3 used in the constructor.
        sViewsWithIds.put(R.id.ad_viewpager, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }

    public BannerBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, so onFieldChange() always returns false.
        super(bindingComponent, root, 0);
        // The mapped array has one entry per slot: 0 root, 1 pager, 2 indicator.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.viewPager = (MeasureViewPager) bindings[1];
        this.indicator = (IndicatorView) bindings[2];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateBindings();
    }

    public static BannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag throws before the constructor casts the mapped views.
        if (!"layout/view_type_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BannerBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // nothing is bound here; only the pending flags are cleared
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no includes to check, so this flag alone decides the answer.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateBindings() {
        synchronized(this) {
            // The only dirty bit. executeBindings() clears it without applying anything, and hasPendingBindings() stays true
            // until then.
            dirtyFlags = 0x1L;
        }
        // Schedules the pass in executeBindings() that clears the bit.
        requestRebind();
    }
}
