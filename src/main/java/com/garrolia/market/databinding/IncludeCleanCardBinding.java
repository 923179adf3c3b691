/*
 * Wires the four cards of an included clean-card layout to navigation. The constructor maps nine
 * slots (the root, four cards found through their binding tags, and four icons found by id) and
 * then calls invalidateAll(). The 0x1 bit that invalidateAll() sets makes the first
 * executeBindings() attach a click listener to each card. Each listener is a stateless nested
 * class that hands the clicked view to one static CleanNavigator method, so the instances are
 * created once per binding and kept in fields. Nothing is observed, so after that first pass the
 * listeners are reattached only when invalidateAll() runs again.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.action.CleanNavigator;

public class IncludeCleanCardBinding extends ViewDataBinding
 {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The icon ids fill slots 5 to 8, after the root at 0 and the four cards at 1 to 4. That
        // is why mapBindings is asked for 9 slots.
        sViewsWithIds.put(R.id.iv1, 5);
        sViewsWithIds.put(R.id.iv2, 6);
        sViewsWithIds.put(R.id.iv3, 7);
        sViewsWithIds.put(R.id.iv4, 8);
    }
    // views
    public final RelativeLayout card1;
    public final RelativeLayout card2;
    public final RelativeLayout card3;
    public final RelativeLayout card4;
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView icon3;
    public final ImageView icon4;
    private final LinearLayout rootLayout;
    // listeners
    private ScanCardClickListener listener1;
    /**
     * The field names do not follow card order. card2 gets listener3, card3 gets listener4 and
     * card4 gets listener2, as executeBindings() shows.
     */
    private CardThreeClickListener listener3;
    private CardFourClickListener listener4;
    private CleanCardClickListener listener2;

    public IncludeCleanCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.card1 = (RelativeLayout) bindings[1];
        this.card1.setTag(null);
        this.card2 = (RelativeLayout) bindings[2];
        this.card2.setTag(null);
        this.card3 = (RelativeLayout) bindings[3];
        this.card3.setTag(null);
        this.card4 = (RelativeLayout) bindings[4];
        this.card4.setTag(null);
        this.icon1 = (ImageView) bindings[5];
        this.icon2 = (ImageView) bindings[6];
        this.icon3 = (ImageView) bindings[7];
        this.icon4 = (ImageView) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts at -1. The constructor's invalidateAll() replaces it with 0x1 before any rebind runs.
     */
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit executeBindings() tests, so this is what attaches the card listeners.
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
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // A rebind with bit 0x1 clear leaves the listeners that were attached earlier in place.
        if ((dirtyFlags & 0x1L) != 0) {
            // listeners are created lazily and reused on later rebinds
            this.card1.setOnClickListener(listener1 == null ? (listener1 = new ScanCardClickListener()) : listener1);
            // card2 opens cache cleanup through CardThreeClickListener.
            this.card2.setOnClickListener(listener3 == null ? (listener3 = new CardThreeClickListener()) : listener3);
            // card3 opens memory cleanup through CardFourClickListener.
            this.card3.setOnClickListener(listener4 == null ? (listener4 = new CardFourClickListener()) : listener4);
            // card4 opens the auto-start manager through CleanCardClickListener.
            this.card4.setOnClickListener(listener2 == null ? (listener2 = new CleanCardClickListener()) : listener2);
        }
    }
    public static IncludeCleanCardBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/include_clean_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeCleanCardBinding(bindingComponent, view);
    }
    public static class ScanCardClickListener implements View.OnClickListener{
        @Override
        public void onClick(View arg0) {
            // The clicked card view is the only input, so the same instance can serve again after
            // any rebind.
            CleanNavigator.openPersonalSoftwareCleanup(arg0);
        }
    }
    /**
     * Attached to card4, even though its field is named listener2.
     */
    public static class CleanCardClickListener implements View.OnClickListener{
        @Override
        public void onClick(View arg0) {
            CleanNavigator.openAutoStartManager(arg0);
        }
    }
    /**
     * Attached to card2.
     */
    public static class CardThreeClickListener implements View.OnClickListener{
        @Override
        public void onClick(View arg0) {
            CleanNavigator.openCacheCleanup(arg0);
        }
    }
    /**
     * Attached to card3.
     */
    public static class CardFourClickListener implements View.OnClickListener{
        @Override
        public void onClick(View arg0) {
            CleanNavigator.openMemoryCleanup(arg0);
        }
    }
}
