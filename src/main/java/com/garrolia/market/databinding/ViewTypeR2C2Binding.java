/*
 * Lays out a titled block of four app cards in two rows, fed from one recommendation model and a
 * shared selected flag. The rows and five child bindings are found through the static include
 * table, and the constructor registers five local field ids for the children. setModel and
 * setSelected each store their value, set a dirty bit and request a rebind. executeBindings() then
 * hands the first four list entries to the half items, the model to the title, and selected to
 * every half item's setVisible. It finally runs each child's pending bindings.
 * hasPendingBindings() covers this binding and all five children.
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

public class ViewTypeR2C2Binding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1 to 0x8 are field 0 of half_item1 to half_item4, 0x10 is field 0 of titleLayout,
     * 0x20 is selected, 0x40 is model, and 0x80 is everything.
     */
    private long dirtyFlags = -1;
    public final ItemViewTypeHalfBinding half_item1;
    public final ItemViewTypeHalfBinding half_item4;
    private boolean mSelected;
    /**
     * Read once per pass. A null model yields a null list, so all four cards get null values while
     * the title still receives the null model.
     */
    private RecommendEntry.Model mModel;
    private final LinearLayout row1;
    private final LinearLayout row2;
    private final LinearLayout row3;
    public final ItemViewTypeHalfBinding half_item3;
    public final ItemViewTypeHalfBinding half_item2;
    public final TitleLayoutForModeBinding titleLayout;

    static {
        // The slots 3 to 7 used here are the indices the constructor reads for titleLayout and the
        // four half items. 8 matches the slot count passed to mapBindings(...).
        sIncludes = new IncludedLayouts(8);
        // Row3 at slot 2 includes half_item2 and half_item4 at slots 6 and 7. Row2 at slot 1
        // includes half_item1 and half_item3 at slots 4 and 5. Row1 at slot 0 holds the title at
        // slot 3.
        sIncludes.setIncludes(2, new String[] {"item_view_type_half", "item_view_type_half"}, new int[] {6, 7}, new int[] {R.layout.item_view_type_half, R.layout.item_view_type_half});
        sIncludes.setIncludes(0, new String[] {"title_layout_for_mode"}, new int[] {3}, new int[] {R.layout.title_layout_for_mode});
        sIncludes.setIncludes(1, new String[] {"item_view_type_half", "item_view_type_half"}, new int[] {4, 5}, new int[] {R.layout.item_view_type_half, R.layout.item_view_type_half});
        sViewsWithIds = null;
    }
    
    public ViewTypeR2C2Binding(DataBindingComponent bindingComponent, View root) {
        // 5 matches the five local field ids, 0 to 4, dispatched in onFieldChange(int, Object, int).
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Field names do not follow slot order: slot 4 is half_item1, 5 is half_item3, 6 is
        // half_item2 and 7 is half_item4.
        this.half_item1 = (ItemViewTypeHalfBinding) bindings[4];
        this.half_item4 = (ItemViewTypeHalfBinding) bindings[7];
        this.row1 = (LinearLayout) bindings[0];
        this.row1.setTag(null);
        this.row2 = (LinearLayout) bindings[1];
        this.row2.setTag(null);
        this.row3 = (LinearLayout) bindings[2];
        this.row3.setTag(null);
        this.half_item3 = (ItemViewTypeHalfBinding) bindings[5];
        this.half_item2 = (ItemViewTypeHalfBinding) bindings[6];
        this.titleLayout = (TitleLayoutForModeBinding) bindings[3];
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
        // Children are checked after this binding's own flags, so a dirty child alone still
        // reports pending work.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        if (half_item1.hasPendingBindings()) {
            return true;
        }
        if (half_item3.hasPendingBindings()) {
            return true;
        }
        if (half_item2.hasPendingBindings()) {
            return true;
        }
        if (half_item4.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * This assigns rather than ORs, so pending child bits are dropped. 0x80 alone still makes executeBindings()
     * apply both the selected group and the model group.
     */
    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 0x80L;
        }
        // Each child is invalidated too, so a full refresh here also refreshes every included
        // layout.
        titleLayout.invalidateAll();
        half_item1.invalidateAll();
        half_item3.invalidateAll();
        half_item2.invalidateAll();
        half_item4.invalidateAll();
        requestRebind();;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 3 are half_item1 to half_item4, and 4 is titleLayout. Any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHalfItem1((ItemViewTypeHalfBinding) object, fieldId);
            case 1 :
                return onChangeHalfItem2((ItemViewTypeHalfBinding) object, fieldId);
            case 2 :
                return onChangeHalfItem3((ItemViewTypeHalfBinding) object, fieldId);
            case 3 :
                return onChangeHalfItem4((ItemViewTypeHalfBinding) object, fieldId);
            case 4 :
                return onChangeTitleLayout((TitleLayoutForModeBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only child field 0 marks this binding dirty and returns true; other field ids are ignored.
     * Bits 0x1 to 0x10 fall outside both masks used in executeBindings(), so such a change sets no
     * value here and only leads to the children's own pending passes.
     */
    private boolean onChangeHalfItem1(ItemViewTypeHalfBinding half_item1, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeTitleLayout(TitleLayoutForModeBinding titleLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeHalfItem2(ItemViewTypeHalfBinding half_item2, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeHalfItem3(ItemViewTypeHalfBinding half_item3, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeHalfItem4(ItemViewTypeHalfBinding half_item4, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds only the 0xc0 block, so the cards' visibility is not reassigned.
     */
    public void setModel(RecommendEntry.Model model) {
        this.mModel = model;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x20 feeds only the 0xa0 block, so the cards' app data are not reassigned.
     */
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selected = mSelected;
        RecommendEntry.Model model = mModel;
        List<RecommendEntry.ListEntity> modelDataList = null;
        RecommendEntry.ListEntity modelDataListZero = null;
        AppInfo modelDataListZeroEntry = null;
        IntentData modelDataListZeroIntentData = null;
        RecommendEntry.ListEntity modelDataListTwo = null;
        AppInfo modelDataListTwoEntry = null;
        IntentData modelDataListTwoIntentData = null;
        RecommendEntry.ListEntity modelDataListOne = null;
        AppInfo modelDataListOneEntry = null;
        IntentData modelDataListOneIntentData = null;
        RecommendEntry.ListEntity modelDataListThree = null;
        AppInfo modelDataListThreeEntry = null;
        IntentData modelDataListThreeIntentData = null;
        // 0xc0 is model (0x40) or everything (0x80). For example, after only setSelected the flags
        // are 0x20, so this test fails and these locals are neither filled nor applied.
        if ((dirtyFlags & 0xc0) != 0) {
            if ((dirtyFlags & 0xc0) != 0) {
                if (model != null) {
                    modelDataList = model.dataList;
                }
                // the first four entries of the model fill the four half items
                if (modelDataList != null) {
                    // A missing or null entry leaves its item's values null.
                    modelDataListOne = getFromList(modelDataList, 1);
                    modelDataListTwo = getFromList(modelDataList, 2);
                    modelDataListThree = getFromList(modelDataList, 3);
                    modelDataListZero = getFromList(modelDataList, 0);
                }
                if (modelDataListZero != null) {
                    modelDataListZeroEntry = modelDataListZero.entry;
                    modelDataListZeroIntentData = modelDataListZero.intentData;
                }
                if (modelDataListTwo != null) {
                    modelDataListTwoEntry = modelDataListTwo.entry;
                    modelDataListTwoIntentData = modelDataListTwo.intentData;
                }
                if (modelDataListOne != null) {
                    modelDataListOneEntry = modelDataListOne.entry;
                    modelDataListOneIntentData = modelDataListOne.intentData;
                }
                if (modelDataListThree != null) {
                    modelDataListThreeEntry = modelDataListThree.entry;
                    modelDataListThreeIntentData = modelDataListThree.intentData;
                }
            }
        }
        // 0xa0 is selected (0x20) or everything (0x80). All four cards get the same flag.
        if ((dirtyFlags & 0xa0) != 0) {
            this.half_item1.setVisible(selected);
            this.half_item4.setVisible(selected);
            this.half_item3.setVisible(selected);
            this.half_item2.setVisible(selected);
        }
        // Entry 0 goes to half_item1, 1 to half_item3, 2 to half_item2 and 3 to half_item4. With a
        // three-entry list, half_item4 receives null app info and intent data.
        if ((dirtyFlags & 0xc0) != 0) {
            this.half_item1.setAppInfo(modelDataListZeroEntry);
            this.half_item1.setIntentData(modelDataListZeroIntentData);
            this.half_item4.setAppInfo(modelDataListThreeEntry);
            this.half_item4.setIntentData(modelDataListThreeIntentData);
            this.half_item3.setAppInfo(modelDataListOneEntry);
            this.half_item3.setIntentData(modelDataListOneIntentData);
            this.half_item2.setAppInfo(modelDataListTwoEntry);
            this.half_item2.setIntentData(modelDataListTwoIntentData);
            this.titleLayout.setModel(model);
        }
        // Runs after all setters so each child applies this pass's values at once. It runs on
        // every pass, so a child that marked itself dirty is flushed even when none of this
        // binding's values changed.
        this.titleLayout.executePendingBindings();
        this.half_item1.executePendingBindings();
        this.half_item3.executePendingBindings();
        this.half_item2.executePendingBindings();
        this.half_item4.executePendingBindings();
    }
    public static ViewTypeR2C2Binding bind(View view, DataBindingComponent bindingComponent) {
        // Any other or missing root tag throws before the constructor casts slots.
        if (!"layout/view_type_r2_c2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeR2C2Binding(bindingComponent, view);
    }
}
