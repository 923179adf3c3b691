/*
 * Binds a titled pager of recommendation entries from one model. The root LinearLayout holds the
 * pager at slot 1 and an included title binding at slot 2. The constructor registers one local
 * field id for the title's changes. setModel(RecommendEntry.Model) stores the model and requests a
 * rebind. executeBindings() then hands the model to the title and its data list to the pager
 * through AdapterBinding.setPagerItems, and finally runs the title's own pending bindings.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.garrolia.market.R;
import com.garrolia.market.app_business.dm.FourLineViewPager;
import com.garrolia.market.app_business.home.pager.AdapterBinding;
import com.garrolia.market.entries.RecommendEntry;

import java.util.List;

/**
 * Dirty bits: 0x1 titleLayout field 0, 0x2 model, 0x4 everything. executeBindings() reads mask 0x6, so a
 * title-only change updates no value here.
 */
public class ViewTypeScrollR1C4Binding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;
    public final FourLineViewPager viewPager;
    private RecommendEntry.Model mModel;
    private final LinearLayout rootLayout;
    public final TitleLayoutForModeBinding titleLayout;
    
    static {
        sIncludes = new IncludedLayouts(3);
        // Slot 0, the root, includes the title layout at slot 2. The count of 3 covers the root,
        // the pager and the title.
        sIncludes.setIncludes(0, new String[] {"title_layout_for_mode"}, new int[] {2}, new int[] {R.layout.title_layout_for_mode});
        sViewsWithIds = null;
    }
    
    public ViewTypeScrollR1C4Binding(DataBindingComponent bindingComponent, View root) {
        // One local field, id 0, which onFieldChange sends to onChangeTitleLayout.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLayout = (TitleLayoutForModeBinding) bindings[2];
        this.viewPager = (FourLineViewPager) bindings[1];
        this.viewPager.setTag(null);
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
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    public void markAllDirty() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 or 0x2 is dropped. 0x4 still passes the
            // 0x6 test.
            dirtyFlags = 0x4L;
        }
        // The title is invalidated as well, so a full refresh covers the included layout too.
        titleLayout.invalidateAll();
        requestRebind();;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleLayout((TitleLayoutForModeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleLayout(TitleLayoutForModeBinding titleLayout, int fieldId) {
        // Only field 0 counts: it sets 0x1 and returns true, and any other id returns false.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    public void setModel(RecommendEntry.Model model) {
        this.mModel = model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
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
        RecommendEntry.Model model = mModel;
        List<RecommendEntry.ListEntity> modelDataList = null;
        // A null model leaves the list null, and then both the title and the pager are given null.
        if ((dirtyFlags & 0x6) != 0) {
            if (model != null) {
                modelDataList = model.dataList;
            }
        }
        if ((dirtyFlags & 0x6) != 0) {
            this.titleLayout.setModel(model);
            AdapterBinding.setPagerItems(this.viewPager, modelDataList);
        }
        // Called on every pass, after the title's setModel, so the title applies the new model
        // now. A title-only change (0x1) is still flushed here.
        this.titleLayout.executePendingBindings();
    }
    public static ViewTypeScrollR1C4Binding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root that is not tagged with this layout's marker.
        if (!"layout/view_type_scroll_r1_c4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTypeScrollR1C4Binding(bindingComponent, view);
    }
}
