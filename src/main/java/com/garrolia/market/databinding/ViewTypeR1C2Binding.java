/*
 * Binds a block made of a heading and two half-width app cells from a RecommendEntry.Model and a
 * moreVisible flag; each part is held by its own nested binding. setModel and setMoreVisible OR
 * bits 0x10 and 0x8 into dirtyFlags. executeBindings takes entries 0 and 1 of model.dataList and
 * hands their entry and intentData to the two cell bindings, and the whole model to the heading
 * binding. It then has each child run its pending bindings. Pending state and invalidation are
 * passed down, so the block counts as pending while any child is.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.garrolia.market.R;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

public class ViewTypeR1C2Binding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Receives dataList entry 0; secondItem receives entry 1.
     */
    public final ItemViewTypeHalfBinding firstItem;
    private final LinearLayout firstRow;
    private final LinearLayout secondRow;

    public final ItemViewTypeHalfBinding secondItem;
    public final TitleLayoutForModeBinding titleBinding;
    /**
     * Passed to both cell bindings' setVisible, never to the heading.
     */
    private boolean moreVisible;

    private RecommendEntry.Model model;

    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    public ViewTypeR1C2Binding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots, which onFieldChange maps to firstItem, secondItem and the
        // heading; five binding indices cover the two rows and the three included layouts.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Included layouts come back as binding objects, not views, so tags are cleared only on
        // the two rows.
        this.firstItem = (com.garrolia.market.databinding.ItemViewTypeHalfBinding) bindings[3];
        this.firstRow = (android.widget.LinearLayout) bindings[0];
        this.firstRow.setTag(null);
        this.secondRow = (android.widget.LinearLayout) bindings[1];
        this.secondRow.setTag(null);
        this.secondItem = (com.garrolia.market.databinding.ItemViewTypeHalfBinding) bindings[4];
        this.titleBinding = (com.garrolia.market.databinding.TitleLayoutForModeBinding) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This block's own bits are checked under the lock first; the children are asked
            // outside it, heading first.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        if (firstItem.hasPendingBindings()) {
            return true;
        }
        if (secondItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 is in both masks of executeBindings. Each child is reset too, so the next
            // pass rebinds the whole block.
            dirtyFlags = 0x20L;
        }
        titleBinding.invalidateAll();
        firstItem.invalidateAll();
        secondItem.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is firstItem, 1 is secondItem and 2 is the heading. Each marks its own bit (0x1,
        // 0x2, 0x4), and only for fieldId 0. These bits keep hasPendingBindings true until the
        // next pass clears them.
        switch (localFieldId) {
            case 0: {
                return onChangeFirstItem((ItemViewTypeHalfBinding) object, fieldId);
            }
            case 1: {
                return onChangeSecondItem((ItemViewTypeHalfBinding) object, fieldId);
            }
            case 2: {
                return onChangeTitle((TitleLayoutForModeBinding) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeFirstItem(ItemViewTypeHalfBinding FirstItem, int fieldId) {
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
    private boolean onChangeSecondItem(ItemViewTypeHalfBinding SecondItem, int fieldId) {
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
    private boolean onChangeTitle(TitleLayoutForModeBinding Title, int fieldId) {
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

    public static ViewTypeR1C2Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_type_r1_c2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeR1C2Binding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // model.dataList.get(1).intentData
        IntentData modelDataListGet1IntentData = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // moreVisible
        boolean moreVisible = this.moreVisible;
        // model
        RecommendEntry.Model model = this.model;
        // model.dataList.get(0).intentData
        IntentData modelDataListGetIntentData = null;
        // model.dataList.get(1).entry
        AppInfo modelDataListGet1Entry = null;
        // model.dataList.get(0).entry
        AppInfo modelDataListGetEntry = null;

        // 0x30 means model or full invalidate. Example: a dataList with one element binds entry 0
        // to firstItem and leaves secondItem's app info and intent data null. A null model leaves
        // both cells null and passes null to the heading.
        if ((dirtyFlags & 0x30L) != 0) {
            // model != null ? model.dataList : null
            List<RecommendEntry.ListEntity> modelDataList = null;
            if (model != null) {
                modelDataList = model.dataList;
            }
            // model.dataList.get(1)
            RecommendEntry.ListEntity modelDataListGet1 = null;
            // model.dataList.get(0)
            RecommendEntry.ListEntity modelDataListGet = null;
            // Missing or null entries leave the child's data null.
            if(modelDataList != null) {
                modelDataListGet1 = getFromList(modelDataList, 1);
                modelDataListGet = getFromList(modelDataList, 0);
            }
            if(modelDataListGet1 != null) {
                modelDataListGet1Entry = modelDataListGet1.entry;
                modelDataListGet1IntentData = modelDataListGet1.intentData;
            }
            if(modelDataListGet != null) {
                modelDataListGetEntry = modelDataListGet.entry;
                modelDataListGetIntentData = modelDataListGet.intentData;
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

                // Runs on setMoreVisible or a full invalidate; both cells get the same value.
                this.firstItem.setVisible(moreVisible);
                this.secondItem.setVisible(moreVisible);
        }
        if ((dirtyFlags & 0x30L) != 0) {

                this.firstItem.setAppInfo(modelDataListGetEntry);
                this.firstItem.setIntentData(modelDataListGetIntentData);
                this.secondItem.setAppInfo(modelDataListGet1Entry);
                this.secondItem.setIntentData(modelDataListGet1IntentData);
                // The heading receives the whole model, not a single entry.
                this.titleBinding.setModel(model);
        }
        // Children are flushed on every pass, even when no bit of this block matched, so the
        // values set just above reach their views in the same pass.
        this.titleBinding.executePendingBindings();
        this.firstItem.executePendingBindings();
        this.secondItem.executePendingBindings();
    }

    /**
     * Marks bit 0x10, which refreshes both cells and the heading; property id 19 is notified.
     */
    public void setModel(RecommendEntry.Model model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Marks bit 0x8, which updates only the cells' visibility; property id 22 is notified.
     */
    public void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    static {
        // Five binding indices in all. Index 1, the second row, includes two item_view_type_half
        // layouts at indices 3 and 4. Index 0, the first row, includes title_layout_for_mode at
        // index 2, matching the casts in the constructor.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"item_view_type_half", "item_view_type_half"}
            , new int[]{3, 4}, new int[]{R.layout.item_view_type_half, R.layout.item_view_type_half});
        sIncludes.setIncludes(0, new String[]{"title_layout_for_mode"}
            , new int[]{2}, new int[]{R.layout.title_layout_for_mode});
        sViewsWithIds = null;
    }
}
