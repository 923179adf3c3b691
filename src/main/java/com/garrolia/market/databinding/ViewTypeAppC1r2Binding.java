/*
 * Binds a model section that shows a title layout and two single-line app rows, all as nested
 * bindings. setModel stores the model and marks 0x8. The next pass reads the first two dataList
 * entries and hands each row the AppInfo and IntentData of its own index, while the title layout
 * receives the whole model. invalidateAll marks 0x10 and cascades to all three children. Every
 * pass ends by flushing the children in the order title, first row, second row. A list shorter
 * than two entries leaves the missing row with null values instead of failing.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;

public class ViewTypeAppC1r2Binding extends ViewDataBinding   {

    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Four slots: the root at 0 holds the title layout in slot 1 and the two app rows in slots
        // 2 and 3, which the constructor casts to titleLayout, firstAppItem and secondAppItem.
        sIncludes.setIncludes(0, new String[] {"title_layout_for_mode", "item_app_single_line", "item_app_single_line"}, new int[] {1, 2, 3}, new int[] {R.layout.title_layout_for_mode, R.layout.item_app_single_line, R.layout.item_app_single_line});
    }
    // views
    private final android.widget.LinearLayout root;
    public final com.garrolia.market.databinding.ItemAppSingleLineBinding secondAppItem;
    public final com.garrolia.market.databinding.ItemAppSingleLineBinding firstAppItem;
    public final com.garrolia.market.databinding.TitleLayoutForModeBinding titleLayout;
    // variables
    private com.garrolia.market.entries.RecommendEntry.Model model;

    public ViewTypeAppC1r2Binding(DataBindingComponent bindingComponent, View root) {
        // 3 local field ids: 0 for the first row, 1 for the second row and 2 for the title layout,
        // matching onFieldChange and the bits 0x1, 0x2 and 0x4.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.firstAppItem = (com.garrolia.market.databinding.ItemAppSingleLineBinding) bindings[2];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.secondAppItem = (com.garrolia.market.databinding.ItemAppSingleLineBinding) bindings[3];
        this.titleLayout = (com.garrolia.market.databinding.TitleLayoutForModeBinding) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the full-rebind bit. Together with the model bit 0x8 it forms mask 0x18, so
            // a full rebind reruns the model reads.
            dirtyFlags = 0x10L;
        }
        titleLayout.invalidateAll();
        firstAppItem.invalidateAll();
        secondAppItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or any child is, checked in the order title, first row, second
        // row.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        if (firstAppItem.hasPendingBindings()) {
            return true;
        }
        if (secondAppItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case sets its child's bit only when fieldId is 0; an unknown id or field returns
        // false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onFirstAppItemChanged((com.garrolia.market.databinding.ItemAppSingleLineBinding) object, fieldId);
            case 1 :
                return onSecondAppItemChanged((com.garrolia.market.databinding.ItemAppSingleLineBinding) object, fieldId);
            case 2 :
                return onTitleLayoutChanged((com.garrolia.market.databinding.TitleLayoutForModeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onFirstAppItemChanged(com.garrolia.market.databinding.ItemAppSingleLineBinding FirstAppItem_, int fieldId) {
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
    private boolean onTitleLayoutChanged(com.garrolia.market.databinding.TitleLayoutForModeBinding TitleLayout_, int fieldId) {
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
    private boolean onSecondAppItemChanged(com.garrolia.market.databinding.ItemAppSingleLineBinding SecondAppItem_, int fieldId) {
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

    /**
     * A null model is accepted. The pass then gives both rows null AppInfo and IntentData and
     * gives titleLayout a null model.
     */
    public void setModel(com.garrolia.market.entries.RecommendEntry.Model Model) {
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.garrolia.market.entries.RecommendEntry.Model model = this.model;
        com.garrolia.market.entries.AppInfo datalist0Entry = null;
        com.garrolia.market.entries.AppInfo datalist1Entry = null;
        com.garrolia.market.entries.IntentData datalist1IntentData = null;
        com.garrolia.market.entries.IntentData datalist0IntentData = null;
        java.util.List<com.garrolia.market.entries.RecommendEntry.ListEntity> modelDataList = null;
        com.garrolia.market.entries.RecommendEntry.ListEntity datalist0 = null;
        com.garrolia.market.entries.RecommendEntry.ListEntity datalist1 = null;


        // 0x18 means model or full rebind. The child bits 0x1 to 0x4 are in no mask and only keep
        // hasPendingBindings() true.
        if ((dirtyFlags & 0x18L) != 0) {


                if (model != null) {
                    // read model.dataList
                    modelDataList = model.dataList;
                }


                // A missing entry leaves its row null.
                if (modelDataList != null) {
                    // read model.dataList.get(0)
                    datalist0 = getFromList(modelDataList, 0);
                    // read model.dataList.get(1)
                    datalist1 = getFromList(modelDataList, 1);
                }


                if (datalist0 != null) {
                    // read model.dataList.get(0).entry
                    datalist0Entry = datalist0.entry;
                    // read model.dataList.get(0).intentData
                    datalist0IntentData = datalist0.intentData;
                }


                if (datalist1 != null) {
                    // read model.dataList.get(1).entry
                    datalist1Entry = datalist1.entry;
                    // read model.dataList.get(1).intentData
                    datalist1IntentData = datalist1.intentData;
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The setters only mark the rows and the title layout dirty. The
            // executePendingBindings calls below apply them in this same pass.
            this.firstAppItem.setAppInfo(datalist0Entry);
            this.firstAppItem.setIntentData(datalist0IntentData);
            this.secondAppItem.setAppInfo(datalist1Entry);
            this.secondAppItem.setIntentData(datalist1IntentData);
            this.titleLayout.setModel(model);
        }
        // The children run on every pass, even with no bits set here, so changes made on a row
        // directly are also applied.
        titleLayout.executePendingBindings();
        firstAppItem.executePendingBindings();
        secondAppItem.executePendingBindings();
    }

    public static ViewTypeAppC1r2Binding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, including one with a null tag.
        if (!"layout/view_type_app_c1r2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeAppC1r2Binding(bindingComponent, view);
    }
}
