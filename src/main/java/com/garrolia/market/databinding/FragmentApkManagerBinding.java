/*
 * Exposes the views of a fragment with two sections, each holding a container, a title, a
 * select-all checkbox and an item list, plus a button bar with a clean button, all under a
 * RelativeLayout root. The views are found once through an 11-slot array whose slots 1 to 10
 * follow the id order in the static block. No variable is bound, so executeBindings only clears
 * the dirty bit.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.view.ItemListView;

public class FragmentApkManagerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here must match the casts in the constructor; a slot cast to the wrong type
     * there would throw ClassCastException during construction.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CheckBox installedDeleteAll;
    public final CheckBox toInstallDeleteAll;
    public final Button cleanApkButton;
    public final ItemListView installedList;
    public final ItemListView toInstallList;
    /**
     * Holds all bits set until the constructor's requestRebind() sets it to 1.
     */
    private long dirtyFlags = -1L;
    public final LinearLayout buttonBar;
    public final LinearLayout installedContainer;
    public final LinearLayout toInstallContainer;
    public final TextView installedTitle;
    private final RelativeLayout rootLayout;
    public final TextView toInstallTitle;

    static {
        sViewsWithIds.put(R.id.ll_installed_apk, 1);
        sViewsWithIds.put(R.id.installed_title, 2);
        sViewsWithIds.put(R.id.cb_installed_delete_all, 3);
        sViewsWithIds.put(R.id.item_list_view_installed, 4);
        sViewsWithIds.put(R.id.ll_to_install_apk, 5);
        sViewsWithIds.put(R.id.to_install_title, 6);
        sViewsWithIds.put(R.id.cb_to_install_delete_all, 7);
        sViewsWithIds.put(R.id.item_list_view_to_install, 8);
        sViewsWithIds.put(R.id.btn_bar, 9);
        sViewsWithIds.put(R.id.btn_clean_apk, 10);
    }

    public FragmentApkManagerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // There are eleven slots: the root at 0 and the ten id entries at 1 to 10.
        Object[] bindings = mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds);
        buttonBar = (LinearLayout) bindings[9];
        cleanApkButton = (Button) bindings[10];
        installedDeleteAll = (CheckBox) bindings[3];
        toInstallDeleteAll = (CheckBox) bindings[7];
        installedTitle = (TextView) bindings[2];
        installedList = (ItemListView) bindings[4];
        toInstallList = (ItemListView) bindings[8];
        installedContainer = (LinearLayout) bindings[1];
        toInstallContainer = (LinearLayout) bindings[5];
        rootLayout = (RelativeLayout) bindings[0];
        // The root is the only view with a binding tag to clear; every other view was found by its
        // id.
        rootLayout.setTag(null);
        toInstallTitle = (TextView) bindings[6];
        setRootTag(view);
        requestRebind();
    }

    /**
     * Any view whose tag is not this layout's marker is rejected with a RuntimeException.
     */
    public static FragmentApkManagerBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_apk_manager_0".equals(view.getTag())) {
            return new FragmentApkManagerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Always false: with zero observable fields there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the bits and touches no view.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Overwrites rather than adds bits; 1 is the only bit this class uses.
     */
    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        super.requestRebind();
    }
}
