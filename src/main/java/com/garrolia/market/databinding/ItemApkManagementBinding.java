/*
 * Shows one local APK file as a list row and keeps its checkbox and installed badge in step with
 * two observable booleans on the entity. setApkEntity() stores the entity and sets bit 0x4.
 * executeBindings() then re-reads the entity and re-registers isChecked and isInstalled under
 * local ids 0 and 1. When either observable changes, onFieldChange() sets only its own bit, so the
 * next pass touches just the checkbox or just the badge. Every pass takes and clears mDirtyFlags
 * under the instance lock before it reads any value.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.entries.LocalAPKBean.APKEntity;

public class ItemApkManagementBinding extends ViewDataBinding
 {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Without an id table, every view is found through its binding tag, and the constructor clears
     * each of those tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView describe;
    public final ImageView icon;
    public final TextView appName;
    public final ImageView installedBadge;
    public final CheckBox checkBox;
    private final LinearLayout rootLayout;
    public final TextView sizeAndVersion;
    // variables
    private APKEntity apkEntity;

    public ItemApkManagementBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots, matching local ids 0 and 1 used by updateRegistration() in
        // executeBindings().
        super(bindingComponent, root, 2);
        // Seven slots: the root at 0, then icon, appName, sizeAndVersion, describe, installedBadge
        // and checkBox at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.describe = (TextView) bindings[4];
        this.describe.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.appName = (TextView) bindings[2];
        this.appName.setTag(null);
        this.installedBadge = (ImageView) bindings[5];
        this.installedBadge.setTag(null);
        this.checkBox = (CheckBox) bindings[6];
        this.checkBox.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sizeAndVersion = (TextView) bindings[3];
        this.sizeAndVersion.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // bit 0: isChecked, bit 1: isInstalled, bit 2: apkEntity, bit 3: everything
    private long mDirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 alone falls inside every mask in executeBindings() (0xc, 0xd, 0xe), so every view is
                // rewritten.
                mDirtyFlags = 0x8L;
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

    public void setApkEntity(APKEntity apkEntity) {
        this.apkEntity = apkEntity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding are told that the entity property changed. The view update
        // itself comes from the rebind requested next.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local ids must match the updateRegistration(0, …) and updateRegistration(1, …) calls in executeBindings(): 0 is isChecked and 1 is
        // isInstalled. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeChecked((ObservableBoolean) object,
                    fieldId);
            case 1 :
                return onChangeInstalled((ObservableBoolean) object,
                    fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change that an ObservableBoolean reports from set(). Any other
     * id is ignored and marks nothing.
     */
    private boolean onChangeChecked(ObservableBoolean Checked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0 matches only the 0xd mask, so the next pass rewrites just the
                    // checkbox.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeInstalled(ObservableBoolean Installed, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 1 matches only the 0xe mask, so only the badge visibility is recomputed.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean apkEntityIsInstalledJava = false;
        int installedBadgeVISIBLEview8GONE = 0;
        ObservableBoolean apkEntityIsCheckedJava = null;
        String apkEntityMAppName = null;
        String apkEntityGetFileSizeAndVersionJava = null;
        String apkEntityMDescribe = null;
        String apkEntityMFilePath = null;
        boolean apkEntityIsCheckedGet = false;
        ObservableBoolean apkEntityIsInstalled = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared. A setApkEntity() call that arrives later sets bit 0x4
        // again and requests another pass.
        APKEntity apkEntity = this.apkEntity;
                if ((dirtyFlags & 0xfL) != 0) {
                        // Example: setApkEntity() leaves 0x4, and 0x4 & 0xc = 0x4, so name,
                        // size/version, description and path are read. A lone isChecked change
                        // leaves 0x1, and 0x1 & 0xc = 0, so these reads are skipped.
                        if ((dirtyFlags & 0xcL) != 0) {
                                if (apkEntity != null) {
                                    // read apkEntity.mAppName
                                    apkEntityMAppName = apkEntity.mAppName;
                                    // read apkEntity.getFileSizeAndVersion()
                                    apkEntityGetFileSizeAndVersionJava = apkEntity.getFileSizeAndVersion();
                                    // read apkEntity.mDescribe
                                    apkEntityMDescribe = apkEntity.mDescribe;
                                    // read apkEntity.mFilePath
                                    apkEntityMFilePath = apkEntity.mFilePath;
                                }
                        }
                        // 0xd covers isChecked, the entity or everything.
                        if (((dirtyFlags & 0xdL) != 0)) {
                                if (apkEntity != null) {
                                    // read apkEntity.isChecked
                                    apkEntityIsCheckedJava = apkEntity.isChecked;
                                }
                                // Runs even when the value is null. That drops the earlier
                                // registration, so an old entity's isChecked no longer triggers
                                // this row.
                                updateRegistration(0, apkEntityIsCheckedJava);


                                // A null entity or a null isChecked leaves the checkbox value
                                // false.
                                if (apkEntityIsCheckedJava != null) {
                                    // read apkEntity.isChecked.get()
                                    apkEntityIsCheckedGet = apkEntityIsCheckedJava.get();
                                }
                        }
                        // 0xe adds bit 1 for isInstalled. A null entity leaves installed false, so
                        // the badge ends up GONE.
                        if (((dirtyFlags & 0xeL) != 0)) {
                                if (apkEntity != null) {
                                    // read apkEntity.isInstalled
                                    apkEntityIsInstalled = apkEntity.isInstalled;
                                }
                                // The same re-registration for isInstalled, under local id 1.
                                updateRegistration(1, apkEntityIsInstalled);


                                if (apkEntityIsInstalled != null) {
                                    // read apkEntity.isInstalled.get()
                                    apkEntityIsInstalledJava = apkEntityIsInstalled.get();
                                }
                            if((dirtyFlags & 0xeL) != 0) {
                                if(apkEntityIsInstalledJava) {
                                        dirtyFlags |= 0x20L;
                                }
                                else {
                                        dirtyFlags |= 0x10L;
                                }
                            }
                                // The badge is VISIBLE when installed is true and GONE
                                // otherwise.
                                installedBadgeVISIBLEview8GONE = ((apkEntityIsInstalledJava) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        }
                }
        // The icon is loaded from the entity's file path with mode 1. A null entity passes a null
        // path and null texts.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.describe, apkEntityMDescribe);
            com.garrolia.market.helper.ImageLoader.loadByMode(this.icon, apkEntityMFilePath, 1);
            TextViewBindingAdapter.setText(this.appName, apkEntityMAppName);
            TextViewBindingAdapter.setText(this.sizeAndVersion, apkEntityGetFileSizeAndVersionJava);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.installedBadge.setVisibility(installedBadgeVISIBLEview8GONE);
        }
        // Writes isChecked.get() into the checkbox whenever bit 0, 2 or 3 was dirty.
        if ((dirtyFlags & 0xdL) != 0) {
                CompoundButtonBindingAdapter.setChecked(this.checkBox, apkEntityIsCheckedGet);
        }
    }
    public static ItemApkManagementBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout is rejected with its actual tag in the message.
        if (!"layout/item_apk_management_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemApkManagementBinding(bindingComponent, view);
    }
}
