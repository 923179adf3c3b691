/*
 * Shows one app's details on the scan result screen: its name, category, icon, formatted file
 * size, and an intro that is hidden when empty. setAppDetail(ServerAppDetailInfo) stores the
 * detail, sets dirty bit 0x1 and asks for a rebind. markAllDirty() sets 0x2 from the constructor.
 * executeBindings() reacts to either bit by reading the detail's fields, formatting the size and
 * pushing all values to the views. The views are found by tree position with no id table, in slots
 * 0 to 5.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.entries.ServerAppDetailInfo;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.d.FileSizeFormatter;
import com.quanevik.appshelf.date.StringUtils;

public class ActivityScanResultBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 means a new detail and 0x2 a full refresh. Both fall under the 0x3 mask in
     * executeBindings().
     */
    private long dirtyFlags = -1;
    public final TextView appCategoryText;
    public final ImageView appIcon;
    private final TextView briefIntroText;
    /**
     * May be null. executeBindings() then binds null texts and a size formatted from 0.
     */
    private ServerAppDetailInfo mAppDetail;
    public final RelativeLayout rootLayout;
    private final TextView fileSizeText;
    public final TextView appNameText;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public ActivityScanResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root and five children, whose tags are each cleared below once mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appCategoryText = (TextView) bindings[4];
        this.appCategoryText.setTag(null);
        this.appIcon = (ImageView) bindings[1];
        this.appIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.appNameText = (TextView) bindings[2];
        this.appNameText.setTag(null);
        this.fileSizeText = (TextView) bindings[3];
        this.fileSizeText.setTag(null);
        this.briefIntroText = (TextView) bindings[5];
        this.briefIntroText.setTag(null);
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
        return false;
    }
    public void markAllDirty() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped. 0x2 alone still passes the 0x3
            // test and rebinds every view.
            dirtyFlags = 0x2L;
        }
        requestRebind();;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * The field is written before the bit is set and the rebind is requested, so the pass that
     * follows reads the new detail.
     */
    public void setAppDetail(ServerAppDetailInfo AppDetail) {
        this.mAppDetail = AppDetail;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ServerAppDetailInfo appDetail = mAppDetail;
        String appDetailAppName = null;
        String appDetailAppCategory = null;
        String appDetailFileSizeString = null;
        String appDetailIconUrl = null;
        String appDetailBriefIntro = null;
        int briefIntroVisibility = 0;
        boolean appDetailBriefIntroEmpty = false;
        long appDetailFileSizeLong = 0L;
        if ((dirtyFlags & 0x3) != 0) {
            if ((dirtyFlags & 0x3) != 0) {
                if (appDetail != null) {
                    appDetailAppName = appDetail.appName;
                    appDetailAppCategory = appDetail.appCategory;
                    appDetailIconUrl = appDetail.iconUrl;
                    appDetailBriefIntro = appDetail.briefIntro;
                    // With no detail the size stays 0L and is still formatted below.
                    appDetailFileSizeLong = appDetail.fileSize;
                }
                appDetailBriefIntroEmpty = StringUtils.isEmpty(appDetailBriefIntro);
                appDetailFileSizeString = FileSizeFormatter.formatSize(appDetailFileSizeLong, true);
            }
            if ((dirtyFlags & 0x3) != 0) {
                // Records the chosen branch in the local copy only: 0x8 when the intro is empty,
                // 0x4 when it is not.
                dirtyFlags |= appDetailBriefIntroEmpty?0x8:0x4;
            }
            // hide the intro text when there is none
            briefIntroVisibility = appDetailBriefIntroEmpty ? 8 : 0;
        }
        // Example: a fresh binding given a detail holds 0x2 | 0x1 = 0x3. This block then sets all
        // four texts, loads the icon through ImageLoader, and sets the intro's visibility before
        // its text.
        if ((dirtyFlags & 0x3) != 0) {
            TextViewBindingAdapter.setText(this.appCategoryText, appDetailAppCategory);
            ImageLoader.loadDefault(this.appIcon, appDetailIconUrl);
            TextViewBindingAdapter.setText(this.appNameText, appDetailAppName);
            TextViewBindingAdapter.setText(this.fileSizeText, appDetailFileSizeString);
            this.briefIntroText.setVisibility(briefIntroVisibility);
            TextViewBindingAdapter.setText(this.briefIntroText, appDetailBriefIntro);
        }
    }
    public static ActivityScanResultBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_scan_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScanResultBinding(bindingComponent, view);
    }
}
