/*
 * Binds a model section that shows a title layout and one single-line app row, both as nested
 * bindings. setModel stores the model and marks 0x4. The next pass takes the first dataList entry,
 * hands its AppInfo and IntentData to the app row and hands the whole model to the title layout.
 * invalidateAll marks 0x8 and cascades to both children. Every pass ends by running the children's
 * pending bindings, title layout first, so values set on them in that pass are applied
 * immediately.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;

public class ViewTypeAppC1r1Binding extends ViewDataBinding   {

    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Three slots: the root at 0 holds the title layout in slot 1 and the app row in slot 2,
        // which the constructor casts to titleLayout and appItem.
        sIncludes.setIncludes(0, new String[] {"title_layout_for_mode", "item_app_single_line"}, new int[] {1, 2}, new int[] {R.layout.title_layout_for_mode, R.layout.item_app_single_line});
    }
    // views
    private final android.widget.LinearLayout root;
    public final com.garrolia.market.databinding.ItemAppSingleLineBinding appItem;
    public final com.garrolia.market.databinding.TitleLayoutForModeBinding titleLayout;
    // variables
    private com.garrolia.market.entries.RecommendEntry.Model model;

    public ViewTypeAppC1r1Binding(DataBindingComponent bindingComponent, View root) {
        // 2 local field ids: 0 for appItem and 1 for titleLayout, as in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appItem = (com.garrolia.market.databinding.ItemAppSingleLineBinding) bindings[2];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleLayout = (com.garrolia.market.databinding.TitleLayoutForModeBinding) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        // The children are invalidated together with this binding, so a full rebind repopulates
        // both from the current model.
        titleLayout.invalidateAll();
        appItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        if (appItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 sets 0x1 for appItem and id 1 sets 0x2 for titleLayout, and only when fieldId is 0;
        // any other id or field returns false.
        switch (localFieldId) {
            case 0 :
                return onAppItemChanged((com.garrolia.market.databinding.ItemAppSingleLineBinding) object, fieldId);
            case 1 :
                return onTitleLayoutChanged((com.garrolia.market.databinding.TitleLayoutForModeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onAppItemChanged(com.garrolia.market.databinding.ItemAppSingleLineBinding AppItem_, int fieldId) {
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
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A null model is accepted. The pass then gives appItem a null AppInfo and IntentData and
     * gives titleLayout a null model.
     */
    public void setModel(com.garrolia.market.entries.RecommendEntry.Model Model) {
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x4L;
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
        java.util.List<com.garrolia.market.entries.RecommendEntry.ListEntity> modelDataList = null;
        com.garrolia.market.entries.RecommendEntry.ListEntity datalist01 = null;
        com.garrolia.market.entries.AppInfo datalist0Entry2 = null;
        com.garrolia.market.entries.IntentData datalist0IntentData0 = null;


        // 0xc means model or full rebind. The child bits 0x1 and 0x2 are in no mask and only keep
        // hasPendingBindings() true.
        if ((dirtyFlags & 0xcL) != 0) {


                if (model != null) {
                    // read model.dataList
                    modelDataList = model.dataList;
                }


                // A null or empty model list, or a null first entry, passes
                // null appInfo and intentData to appItem.
                if (modelDataList != null) {
                    // read model.dataList.get(0)
                    datalist01 = getFromList(modelDataList, 0);
                }


                // getFromList returns null instead of throwing when the index is past the end, so
                // an empty list reaches this check as a null entry.
                if (datalist01 != null) {
                    // read model.dataList.get(0).entry
                    datalist0Entry2 = datalist01.entry;
                    // read model.dataList.get(0).intentData
                    datalist0IntentData0 = datalist01.intentData;
                }
        }
        // These setters only mark the children dirty. The executePendingBindings calls below apply
        // those changes in this same pass.
        if ((dirtyFlags & 0xcL) != 0) {
            this.appItem.setAppInfo(datalist0Entry2);
            this.appItem.setIntentData(datalist0IntentData0);
            this.titleLayout.setModel(model);
        }
        // The children run on every pass, after their setters, title layout first.
        titleLayout.executePendingBindings();
        appItem.executePendingBindings();
    }

    public static ViewTypeAppC1r1Binding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, including one with a null tag.
        if (!"layout/view_type_app_c1r1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeAppC1r1Binding(bindingComponent, view);
    }
}
