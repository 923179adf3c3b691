/*
 * Binds a root LinearLayout that holds a title include and five single-line app rows to a
 * RecommendEntry.Model. setModel() records the model and schedules a pass. executeBindings() then
 * places the first five entries of model.dataList into the rows in view order and gives the whole
 * model to the title include. Row names and view order differ: after the title, the slots run
 * appItem2, appItem4, appItem5, appItem3, appItem1. Includes report their changes through
 * onFieldChange(), and dirtyFlags, which every method shares, is changed outside its initializer
 * only inside synchronized(this) blocks.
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

public class AppC1r5Binding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // views
    public final ItemAppSingleLineBinding appItem1;
    public final ItemAppSingleLineBinding appItem2;
    public final ItemAppSingleLineBinding appItem3;
    private final LinearLayout root;
    public final ItemAppSingleLineBinding appItem4;
    public final ItemAppSingleLineBinding appItem5;
    public final TitleLayoutForModeBinding titleLayout;
    // variables
    private RecommendEntry.Model model;
    // dirty flag
    private long dirtyFlags = -1;

    static {
        // Slot 0 is the root, and slots 1-6 are the title and then five rows in the listed order,
        // so the table is sized 7.
        sIncludes = new IncludedLayouts(7);
        // All five rows share one layout, so only the slot position tells them apart.
        sIncludes.setIncludes(0, new String[]{"title_layout_for_mode", "item_app_single_line", "item_app_single_line", "item_app_single_line", "item_app_single_line", "item_app_single_line"}, new int[]{1, 2, 3, 4, 5, 6}, new int[]{R.layout.title_layout_for_mode, R.layout.item_app_single_line, R.layout.item_app_single_line, R.layout.item_app_single_line, R.layout.item_app_single_line, R.layout.item_app_single_line});
        // Null because only included layouts are mapped.
        sViewsWithIds = null;
    }

    public AppC1r5Binding(DataBindingComponent bindingComponent, View root) {
        // 6 matches the local field ids 0-5 handled in onFieldChange().
        super(bindingComponent, root, 6);
        // The array is indexed by slot: bindings[1] is the title, then [2] appItem2, [3] appItem4,
        // [4] appItem5, [5] appItem3 and [6] appItem1. appItem1 is the last view although it is
        // named first.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appItem1 = (ItemAppSingleLineBinding) bindings[6];
        this.appItem2 = (ItemAppSingleLineBinding) bindings[2];
        this.appItem3 = (ItemAppSingleLineBinding) bindings[5];
        this.root = (LinearLayout) bindings[0];
        // Clears the root's plain tag after mapping, and setRootTag() then registers this binding
        // on the root view.
        this.root.setTag(null);
        this.appItem4 = (ItemAppSingleLineBinding) bindings[3];
        this.appItem5 = (ItemAppSingleLineBinding) bindings[4];
        this.titleLayout = (TitleLayoutForModeBinding) bindings[1];
        setRootTag(root);
        // Replaces the initial -1 with 0x80, which passes the 0xc0 test in executeBindings().
        invalidateBindings();
    }

    public static AppC1r5Binding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag throws before the constructor casts anything.
        if (!"layout/view_type_app_c1r5_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppC1r5Binding(bindingComponent, view);
    }

    /**
     * Bits in dirtyFlags: 0x1-0x8 for appItem1-appItem4, 0x10 for the title, 0x20 for appItem5,
     * 0x40 for the model and 0x80 for a full invalidate. Only field id 0 of an include counts, and
     * other ids return false.
     */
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

    /**
     * The title is local field 4, so it takes bit 0x10, below appItem5's 0x20, because bits follow
     * local field ids and not names.
     */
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

    private boolean onChangeAppItem4(ItemAppSingleLineBinding appItem4, int fieldId) {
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
     * appItem5 is local field 5, so its bit 0x20 sits above the title's. Like the other include
     * bits, it is outside 0xc0 and only leads to a flush.
     */
    private boolean onChangeAppItem5(ItemAppSingleLineBinding appItem5, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    public void setModel(RecommendEntry.Model model) {
        // The model may be null, and the pass then pushes null into every row and into the title.
        this.model = model;
        synchronized(this) {
            // Model bit 0x40, one of the two bits in the 0xc0 mask of executeBindings().
            dirtyFlags |= 0x40L;
        }
        // Fires property id 19 to listeners before the pass is scheduled.
        notifyPropertyChanged(19);
        // Defers the work to executeBindings(), so calls made before that pass share one pass.
        super.requestRebind();
    }

    // called when one of the included bindings reports a change
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0-3 are appItem1-appItem4, 4 is the title and 5 is appItem5. Any other id
        // returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeAppItem1((ItemAppSingleLineBinding) object, fieldId);
            case 1 :
                return onChangeAppItem2((ItemAppSingleLineBinding) object, fieldId);
            case 2 :
                return onChangeAppItem3((ItemAppSingleLineBinding) object, fieldId);
            case 3 :
                return onChangeAppItem4((ItemAppSingleLineBinding) object, fieldId);
            case 4 :
                return onChangeTitleLayout((TitleLayoutForModeBinding) object, fieldId);
            case 5 :
                return onChangeAppItem5((ItemAppSingleLineBinding) object, fieldId);
        }
        return false;
    }

    // pushes the model's entries into the included layouts
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        AppInfo appItem5AppInfo = null;
        IntentData appItem5IntentData = null;
        AppInfo appItem2AppInfo = null;
        IntentData appItem2IntentData = null;
        AppInfo appItem3AppInfo = null;
        IntentData appItem3IntentData = null;
        AppInfo appItem1AppInfo = null;
        IntentData appItem1IntentData = null;
        List<RecommendEntry.ListEntity> modelDataList = null;
        AppInfo appItem4AppInfo = null;
        IntentData appItem4IntentData = null;
        RecommendEntry.ListEntity appItem4ModelDataList1 = null;
        RecommendEntry.ListEntity appItem5ModelDataList2 = null;
        RecommendEntry.ListEntity appItem3ModelDataList3 = null;
        RecommendEntry.ListEntity appItem1ModelDataList4 = null;
        RecommendEntry.ListEntity appItem2ModelDataList0 = null;

        // Taking and zeroing the flags in one locked step keeps any bit set during this pass for
        // the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A local copy keeps this pass on one model even if setModel() runs in the meantime.
        RecommendEntry.Model model = this.model;
        if ((dirtyFlags & 0xc0L) != 0) {


            if (model != null) {
                // read model.dataList
                modelDataList = model.dataList;
            }


            // Missing entries leave their rows null. Entry i goes to slot i +
            // 2: 0 to appItem2, 1 to appItem4, 2 to appItem5, 3 to appItem3, 4 to appItem1. This
            // mapping and the constructor's slots must change together.
            if (modelDataList != null) {
                // read model.dataList.get(1)
                appItem4ModelDataList1 = getFromList(modelDataList, 1);
                // read model.dataList.get(2)
                appItem5ModelDataList2 = getFromList(modelDataList, 2);
                // read model.dataList.get(3)
                appItem3ModelDataList3 = getFromList(modelDataList, 3);
                // read model.dataList.get(4)
                appItem1ModelDataList4 = getFromList(modelDataList, 4);
                // read model.dataList.get(0)
                appItem2ModelDataList0 = getFromList(modelDataList, 0);
            }


            // Example: with a three-entry list, entries 0, 1 and 2 fill appItem2, appItem4 and
            // appItem5. appItem3 and appItem1 keep null entries and receive null AppInfo and
            // IntentData.
            if (appItem4ModelDataList1 != null) {
                // read model.dataList.get(1).entry
                appItem4AppInfo = appItem4ModelDataList1.entry;
                // read model.dataList.get(1).intentData
                appItem4IntentData = appItem4ModelDataList1.intentData;
            }
            if (appItem5ModelDataList2 != null) {
                // read model.dataList.get(2).entry
                appItem5AppInfo = appItem5ModelDataList2.entry;
                // read model.dataList.get(2).intentData
                appItem5IntentData = appItem5ModelDataList2.intentData;
            }
            if (appItem3ModelDataList3 != null) {
                // read model.dataList.get(3).entry
                appItem3AppInfo = appItem3ModelDataList3.entry;
                // read model.dataList.get(3).intentData
                appItem3IntentData = appItem3ModelDataList3.intentData;
            }
            if (appItem1ModelDataList4 != null) {
                // read model.dataList.get(4).entry
                appItem1AppInfo = appItem1ModelDataList4.entry;
                // read model.dataList.get(4).intentData
                appItem1IntentData = appItem1ModelDataList4.intentData;
            }
            if (appItem2ModelDataList0 != null) {
                // read model.dataList.get(0).entry
                appItem2AppInfo = appItem2ModelDataList0.entry;
                // read model.dataList.get(0).intentData
                appItem2IntentData = appItem2ModelDataList0.intentData;
            }
        }
        // Same mask as the read step, so values are pushed only when they were recomputed in this
        // pass. Otherwise the null locals would blank every row.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.appItem1.setAppInfo(appItem1AppInfo);
            this.appItem1.setIntentData(appItem1IntentData);
            this.appItem2.setAppInfo(appItem2AppInfo);
            this.appItem2.setIntentData(appItem2IntentData);
            this.appItem3.setAppInfo(appItem3AppInfo);
            this.appItem3.setIntentData(appItem3IntentData);
            this.appItem4.setAppInfo(appItem4AppInfo);
            this.appItem4.setIntentData(appItem4IntentData);
            this.appItem5.setAppInfo(appItem5AppInfo);
            this.appItem5.setIntentData(appItem5IntentData);
            // The title include gets the whole model, not one list entry.
            this.titleLayout.setModel(model);
        }
        // Flushes come after the setters so each include applies this pass's values. They run on
        // every pass, so the include-only bits 0x1-0x20 are handled here, in slot order rather
        // than name order.
        this.titleLayout.executePendingBindings();
        this.appItem2.executePendingBindings();
        this.appItem4.executePendingBindings();
        this.appItem5.executePendingBindings();
        this.appItem3.executePendingBindings();
        this.appItem1.executePendingBindings();
    }

    // true while this binding or an included one has unapplied changes
    @Override
    public boolean hasPendingBindings() {
        // Own flags first, under the lock, then each include in slot order, returning at the first
        // with pending work.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        if (appItem2.hasPendingBindings()) {
            return true;
        }
        if (appItem4.hasPendingBindings()) {
            return true;
        }
        if (appItem5.hasPendingBindings()) {
            return true;
        }
        if (appItem3.hasPendingBindings()) {
            return true;
        }
        if (appItem1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 0x80 outright, dropping any other pending bit. 0x80 alone still passes the 0xc0
     * test, so the rows and the title are refilled.
     */
    public void invalidateBindings() {
        synchronized(this) {
            dirtyFlags = 0x80L;
        }
        // Each include is invalidated in full as well, so the next pass rebinds all of its fields.
        titleLayout.invalidateAll();
        appItem2.invalidateAll();
        appItem4.invalidateAll();
        appItem5.invalidateAll();
        appItem3.invalidateAll();
        appItem1.invalidateAll();
        // Schedules the pass that consumes the 0x80 bit.
        requestRebind();
    }
}
