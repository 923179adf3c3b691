/*
 * Binds a root LinearLayout that holds a title include and three single-line app rows to a
 * RecommendEntry.Model. setModel() stores the model, sets a dirty bit and schedules a pass.
 * executeBindings() then reads the first three entries of model.dataList and gives each row one
 * entry's AppInfo and IntentData, while the title include receives the whole model. Each include
 * reports its own changes through onFieldChange(), which sets a per-include bit so the next pass
 * flushes that include without reading the model again. All these methods share dirtyFlags, which
 * is changed outside its initializer only inside synchronized(this) blocks.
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

public class AppC1r3Binding extends ViewDataBinding {

    /**
     * Slot 0 is the root, and slots 1-4 are the includes in the order listed: the title first,
     * then three rows. IncludedLayouts is therefore sized 5.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Null because no view outside the includes is looked up by id.
     */
    private static final SparseIntArray sViewsWithIds;

    // views
    public final ItemAppSingleLineBinding appItem1;
    private final LinearLayout root;
    public final ItemAppSingleLineBinding appItem2;
    public final ItemAppSingleLineBinding appItem3;
    public final TitleLayoutForModeBinding titleLayout;
    // variables
    private RecommendEntry.Model model;
    // dirty flag
    private long dirtyFlags = -1;

    static {
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"title_layout_for_mode", "item_app_single_line", "item_app_single_line", "item_app_single_line"}, new int[]{1, 2, 3, 4}, new int[]{R.layout.title_layout_for_mode, R.layout.item_app_single_line, R.layout.item_app_single_line, R.layout.item_app_single_line});
        sViewsWithIds = null;
    }

    public AppC1r3Binding(DataBindingComponent bindingComponent, View root) {
        // 4 matches the local field ids 0-3 that onFieldChange() routes to the included bindings.
        super(bindingComponent, root, 4);
        // mapBindings fills a 5-element array indexed by slot. bindings[1] is the title include
        // and bindings[2]-[4] are the rows, so any change to the layout's include order has to be
        // matched in these casts.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appItem1 = (ItemAppSingleLineBinding) bindings[2];
        this.root = (LinearLayout) bindings[0];
        // The root's plain tag is cleared once mapping has found it, and setRootTag() then
        // registers this binding on the root view.
        this.root.setTag(null);
        this.appItem2 = (ItemAppSingleLineBinding) bindings[3];
        this.appItem3 = (ItemAppSingleLineBinding) bindings[4];
        this.titleLayout = (TitleLayoutForModeBinding) bindings[1];
        setRootTag(root);
        // Dirty bits start at -1. This overwrites them with 0x20, which still passes the 0x30 test
        // in executeBindings().
        invalidateBindings();
    }

    public static AppC1r3Binding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws before any cast runs, so a view inflated from a
        // different layout is rejected here.
        if (!"layout/view_type_app_c1r3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppC1r3Binding(bindingComponent, view);
    }

    /**
     * Bits in dirtyFlags: 0x1, 0x2 and 0x4 for appItem1-3, 0x8 for the title include, 0x10 for a
     * new model and 0x20 for a full invalidate. Only field id 0 of the include marks it. Any other
     * id returns false and leaves the flags unchanged.
     */
    private boolean onChangeTitleLayout(TitleLayoutForModeBinding titleLayout, int fieldId) {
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
     * Sets only bit 0x2, which fails the 0x30 test, so the pass skips the model and just flushes
     * the includes.
     */
    private boolean onChangeAppItem2(ItemAppSingleLineBinding appItem2, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeAppItem1(ItemAppSingleLineBinding appItem1, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeAppItem3(ItemAppSingleLineBinding appItem3, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * The model may be null, and executeBindings() then pushes null into every row and into the
     * title include. The bit is OR-ed in, so bits that are already pending are kept.
     */
    public void setModel(RecommendEntry.Model model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        // Notifies property listeners with id 19 before the rebind is scheduled.
        notifyPropertyChanged(19);
        // Schedules executeBindings() instead of running it now, so several setModel() calls made
        // before the pass share one pass.
        super.requestRebind();
    }

    // called when one of the included bindings reports a change
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the include. An unknown id returns false, so nothing is marked and no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeAppItem1((ItemAppSingleLineBinding) object, fieldId);
            case 1 :
                return onChangeAppItem2((ItemAppSingleLineBinding) object, fieldId);
            case 2 :
                return onChangeAppItem3((ItemAppSingleLineBinding) object, fieldId);
            case 3 :
                return onChangeTitleLayout((TitleLayoutForModeBinding) object, fieldId);
        }
        return false;
    }

    // pushes the model's entries into the included layouts
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        AppInfo appItem1AppInfo = null;
        IntentData appItem1IntentData = null;
        AppInfo appItem2AppInfo = null;
        IntentData appItem2IntentData = null;
        AppInfo appItem3AppInfo = null;
        IntentData appItem3IntentData = null;
        List<RecommendEntry.ListEntity> modelDataList = null;
        com.garrolia.market.entries.RecommendEntry.ListEntity appItem2ModelDataList1 = null;
        com.garrolia.market.entries.RecommendEntry.ListEntity appItem3ModelDataList2 = null;
        com.garrolia.market.entries.RecommendEntry.ListEntity appItem1ModelDataList0 = null;

        // Copying and zeroing the flags under the lock means a change that arrives while this pass
        // runs sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works on one model even if setModel() runs in
        // the meantime.
        RecommendEntry.Model model = this.model;
        // Only a new model or a full rebind (0x30) refills the rows. Bits 0x1-0x8 from the
        // includes skip straight to their own executePendingBindings() calls below.
        if ((dirtyFlags & 0x30L) != 0) {


            if (model != null) {
                // read model.dataList
                modelDataList = model.dataList;
            }


            // Missing entries leave their rows null.
            // Entry i goes to slot i + 2: 0 to appItem1, 1 to appItem2, 2 to appItem3.
            if (modelDataList != null) {
                // read model.dataList.get(1)
                appItem2ModelDataList1 = getFromList(modelDataList, 1);
                // read model.dataList.get(2)
                appItem3ModelDataList2 = getFromList(modelDataList, 2);
                // read model.dataList.get(0)
                appItem1ModelDataList0 = getFromList(modelDataList, 0);
            }


            // Example: with a two-entry list, entries 0 and 1 fill appItem1 and appItem2, while
            // appItem3ModelDataList2 stays null and appItem3 receives null AppInfo and IntentData.
            if (appItem2ModelDataList1 != null) {
                // read model.dataList.get(1).entry
                appItem2AppInfo = appItem2ModelDataList1.entry;
                // read model.dataList.get(1).intentData
                appItem2IntentData = appItem2ModelDataList1.intentData;
            }
            if (appItem3ModelDataList2 != null) {
                // read model.dataList.get(2).entry
                appItem3AppInfo = appItem3ModelDataList2.entry;
                // read model.dataList.get(2).intentData
                appItem3IntentData = appItem3ModelDataList2.intentData;
            }
            if (appItem1ModelDataList0 != null) {
                // read model.dataList.get(0).entry
                appItem1AppInfo = appItem1ModelDataList0.entry;
                // read model.dataList.get(0).intentData
                appItem1IntentData = appItem1ModelDataList0.intentData;
            }
        }
        // Uses the same mask as above, so the setters run only when the locals were just
        // recomputed. Otherwise they are still null and would blank the rows.
        if ((dirtyFlags & 0x30L) != 0) {

            this.appItem1.setAppInfo(appItem1AppInfo);
            this.appItem1.setIntentData(appItem1IntentData);
            this.appItem2.setAppInfo(appItem2AppInfo);
            this.appItem2.setIntentData(appItem2IntentData);
            this.appItem3.setAppInfo(appItem3AppInfo);
            this.appItem3.setIntentData(appItem3IntentData);
            // The title include takes the full model, not one list entry.
            this.titleLayout.setModel(model);
        }
        // These calls come after the setters, so each include applies the values it was just given
        // in this same pass. They run on every pass, which is how the include-only bits 0x1-0x8
        // get flushed.
        this.titleLayout.executePendingBindings();
        this.appItem1.executePendingBindings();
        this.appItem2.executePendingBindings();
        this.appItem3.executePendingBindings();
    }

    // true while this binding or an included one has unapplied changes
    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags under the lock first, then each include in turn, and returns at the
        // first one with pending work.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        if (appItem1.hasPendingBindings()) {
            return true;
        }
        if (appItem2.hasPendingBindings()) {
            return true;
        }
        if (appItem3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 0x20 instead of OR-ing it, which drops any other pending bit. 0x20 alone still
     * forces the full refill.
     */
    public void invalidateBindings() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        // Each include is fully invalidated as well, so the next pass rebinds all of it and not
        // only the fields it had marked.
        titleLayout.invalidateAll();
        appItem1.invalidateAll();
        appItem2.invalidateAll();
        appItem3.invalidateAll();
        requestRebind();
    }
}
