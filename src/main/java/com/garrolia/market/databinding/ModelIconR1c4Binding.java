/*
 * Binds a row of four media-grid cells under a title. The cells are nested
 * ItemViewTypeMediaGridBinding objects, and this class never sets their item: each one is reached
 * through the public item1 to item4 fields. Here, only the title is bound. setTitle marks 0x10 and
 * invalidateAll marks 0x20, and either one recomputes the title's text, color and visibility.
 * invalidateAll and hasPendingBindings cascade to the four cells, and every pass ends by running
 * the cells' pending bindings, so the whole row binds as one unit.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;
import com.garrolia.market.helper.RecommendHelper;

public class ModelIconR1c4Binding extends ViewDataBinding   {

    /**
     * Seven slots in all. setIncludes(2, ...) places four copies of the media-grid layout inside
     * the header view at slot 2, filling slots 3 to 6, which the constructor casts to item1 to
     * item4.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds = null;
    static {
        sIncludes.setIncludes(2, new String[] {"item_view_type_media_grid", "item_view_type_media_grid", "item_view_type_media_grid", "item_view_type_media_grid"}, new int[] {3, 4, 5, 6}, new int[] {R.layout.item_view_type_media_grid, R.layout.item_view_type_media_grid, R.layout.item_view_type_media_grid, R.layout.item_view_type_media_grid});
    }
    // views
    private final android.widget.LinearLayout root;
    public final com.garrolia.market.databinding.ItemViewTypeMediaGridBinding item2;
    private final android.widget.TextView titleText;
    private final android.widget.LinearLayout header;
    public final com.garrolia.market.databinding.ItemViewTypeMediaGridBinding item1;
    public final com.garrolia.market.databinding.ItemViewTypeMediaGridBinding item4;
    public final com.garrolia.market.databinding.ItemViewTypeMediaGridBinding item3;
    // variables
    private com.garrolia.market.entries.RecommendEntry.Title title;

    public ModelIconR1c4Binding(DataBindingComponent bindingComponent, View root) {
        // 4 local field ids, 0 to 3, matching the item1 to item4 cases in onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.item1 = (com.garrolia.market.databinding.ItemViewTypeMediaGridBinding) bindings[3];
        this.item4 = (com.garrolia.market.databinding.ItemViewTypeMediaGridBinding) bindings[6];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.header = (android.widget.LinearLayout) bindings[2];
        this.header.setTag(null);
        this.item2 = (com.garrolia.market.databinding.ItemViewTypeMediaGridBinding) bindings[4];
        this.item3 = (com.garrolia.market.databinding.ItemViewTypeMediaGridBinding) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        // The cells are invalidated as well, so a full rebind here also refreshes every cell.
        item1.invalidateAll();
        item2.invalidateAll();
        item3.invalidateAll();
        item4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The row counts as pending if any cell is. After its own flags, it checks the cells in
        // order from item1 to item4 and stops at the first one that is pending.
        if (item1.hasPendingBindings()) {
            return true;
        }
        if (item2.hasPendingBindings()) {
            return true;
        }
        if (item3.hasPendingBindings()) {
            return true;
        }
        if (item4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 3 map to item1 to item4 and set bits 0x1 to 0x8. These bits are in no mask in
        // executeBindings, so they only keep hasPendingBindings true until the next pass clears
        // them.
        switch (localFieldId) {
            case 0 :
                return onItem1Changed((com.garrolia.market.databinding.ItemViewTypeMediaGridBinding) object, fieldId);
            case 1 :
                return onItem2Changed((com.garrolia.market.databinding.ItemViewTypeMediaGridBinding) object, fieldId);
            case 2 :
                return onItem3Changed((com.garrolia.market.databinding.ItemViewTypeMediaGridBinding) object, fieldId);
            case 3 :
                return onItem4Changed((com.garrolia.market.databinding.ItemViewTypeMediaGridBinding) object, fieldId);
        }
        return false;
    }
    private boolean onItem1Changed(com.garrolia.market.databinding.ItemViewTypeMediaGridBinding Item1_, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onItem2Changed(com.garrolia.market.databinding.ItemViewTypeMediaGridBinding Item2_, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onItem3Changed(com.garrolia.market.databinding.ItemViewTypeMediaGridBinding Item3_, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onItem4Changed(com.garrolia.market.databinding.ItemViewTypeMediaGridBinding Item4_, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    public void setTitle(com.garrolia.market.entries.RecommendEntry.Title Title) {
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        // 0x10 and the full-rebind bit 0x20 make up mask 0x30, which is the only mask that updates
        // the title.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.garrolia.market.entries.RecommendEntry.Title title = this.title;
        int titleColor1 = 0;
        java.lang.String titleLabel2 = null;
        boolean titleIsNull = false;
        int titleVisibleGONEVISIBLE = 0;


        // Example: setTitle(null) sets 0x10. titleIsNull is then true, visibility becomes 8
        // (View.GONE), titleLabel2 stays null, and getTitleColor is still called with null.
        if ((dirtyFlags & 0x30L) != 0) {

                // read title == null
                titleIsNull = (title) == (null);
                // read title == null ? GONE : VISIBLE
                titleVisibleGONEVISIBLE = ((titleIsNull) ? (8) : (0));
            // read RecommendHelper.getTitleColor(title)
            titleColor1 = RecommendHelper.getTitleColor(title);
                if((dirtyFlags & 0x30L) != 0) {
                    if(titleIsNull) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if (title != null) {
                    // read title.label
                    titleLabel2 = title.label;
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Text, color and visibility are always set together, so a null title clears the text
            // at the same time as it hides it.
            TextViewBindingAdapter.setText(this.titleText, titleLabel2);
            this.titleText.setTextColor(titleColor1);
            this.titleText.setVisibility(titleVisibleGONEVISIBLE);
        }
        // Each pass also runs the four cells' pending bindings, even when this row had no bits
        // set, so changes made on a cell are applied when the row binds.
        item1.executePendingBindings();
        item2.executePendingBindings();
        item3.executePendingBindings();
        item4.executePendingBindings();
    }

    public static ModelIconR1c4Binding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, including one with a null tag.
        if (!"layout/model_icon_r1c4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ModelIconR1c4Binding(bindingComponent, view);
    }
}
