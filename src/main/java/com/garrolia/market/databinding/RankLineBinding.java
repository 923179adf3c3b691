/*
 * Binds one row of a ranked app list: icon, name, status icon, gift and info markers, size and
 * category text, and an action button whose label tracks the app's remote appState and progress.
 * setAppInfo and the two watched ObservableInts set dirty bits and request a rebind.
 * executeBindings takes and clears those bits, then updates only the views they affect. A full
 * rebind, requested at construction and by invalidateAll, also attaches the row and button click
 * listeners.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.ViewUtils;

public class RankLineBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Views reached by resource id instead of a binding tag, stored at slots 9, 10 and 11 of
        // the mapBindings array; they are exposed as fields, but no data is bound to them.
        viewIdMap.put(R.id.rank_flag, 9);
        viewIdMap.put(R.id.icon_root, 10);
        viewIdMap.put(R.id.view, 11);
    }
    // views
    public final android.widget.ImageView iconImage;
    public final android.widget.TextView nameText;
    public final android.widget.FrameLayout iconRoot;
    public final android.widget.Button actionButton;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.ImageView rankImage;
    private final android.widget.ImageView giftIcon;
    private final android.widget.ImageView infoIcon;
    private final android.widget.TextView sizeText;
    private final android.widget.TextView categoryText;
    public final android.widget.TextView extraText;
    public final android.widget.Space spacer;
    // variables
    private RowClickListener rowListener;
    private com.garrolia.market.entries.AppInfo appInfo;
    private ButtonClickListener buttonListener;

    public RankLineBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 matches the two observable slots: 0 for remoteState.appState and 1 for
        // remoteState.progress.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewIdMap);
        this.iconImage = (android.widget.ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.nameText = (android.widget.TextView) bindings[4];
        this.nameText.setTag(null);
        this.iconRoot = (android.widget.FrameLayout) bindings[10];
        this.actionButton = (android.widget.Button) bindings[3];
        this.actionButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rankImage = (android.widget.ImageView) bindings[2];
        this.rankImage.setTag(null);
        this.giftIcon = (android.widget.ImageView) bindings[5];
        this.giftIcon.setTag(null);
        this.infoIcon = (android.widget.ImageView) bindings[6];
        this.infoIcon.setTag(null);
        this.sizeText = (android.widget.TextView) bindings[7];
        this.sizeText.setTag(null);
        this.categoryText = (android.widget.TextView) bindings[8];
        this.categoryText.setTag(null);
        this.extraText = (android.widget.TextView) bindings[9];
        this.spacer = (android.widget.Space) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    // pending change bits; 0x8 requests a full rebind
    private long dirtyFlags = -1L;

    public static RankLineBinding bind(View root, DataBindingComponent bindingComponent) {
        // root tag checks
        if (!"layout/item_app_rank_line_0".equals(root.getTag())) {
        	throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RankLineBinding(bindingComponent, root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        // Slot 0 sets bit 0x1 and slot 1 sets 0x2; setAppInfo uses 0x4 and invalidateAll 0x8. Any
        // other slot returns false and requests nothing.
        case 0:
        {
            return onChangeAppInfoRemoteStateAppState((ObservableInt) object,
                    fieldId);
        }
        case 1:
        {
            return onChangeAppInfoRemoteStateProgress((ObservableInt) object,
                    fieldId);
        }
        }
        return false;
    }
    private boolean onChangeAppInfoRemoteStateAppState(ObservableInt AppInfoRemoteStateAppState, int fieldId) {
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
    private boolean onChangeAppInfoRemoteStateProgress(ObservableInt AppInfoRemoteStateProgress, int fieldId) {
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
     * Stores the row's AppInfo and schedules a rebind; the views change only when executeBindings
     * runs. A null AppInfo binds a null name, category and icon url, the formatted size of 0,
     * hidden gift and info icons, a disabled button, and the label for state 0 and progress 0.
     */
    public void setAppInfo(com.garrolia.market.entries.AppInfo AppInfo) {
        this.appInfo = AppInfo;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String appInfoAppCategory = null;
        long appInfoFileSize = 0;
        String appInfoAppName = null;
        int appInfoCharacteristic = 0;
        int appInfoHasGift = 0;
        int appInfoHasInfo = 0;
        AppInfo appInfo = this.appInfo;
        String appInfoIconUrl = null;
        int infoVisibility;
        boolean appInfoRemoteStateEnable;
        String buttonText;
        String fileSizeText;
        int giftVisibility;
        // 0xf is any pending bit, and each can change the button label. 0xc means a new AppInfo or
        // a full rebind, the only cases in which the AppInfo's fields are re-read.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (appInfo != null) {
                    appInfoAppCategory = appInfo.appCategory;
                    appInfoFileSize = appInfo.fileSize;
                    appInfoAppName = appInfo.appName;
                    appInfoCharacteristic = appInfo.characteristic;
                    appInfoHasGift = appInfo.hasGift;
                    appInfoHasInfo = appInfo.hasInfo;
                    appInfoIconUrl = appInfo.iconUrl;
                }
                // Formatting still runs without an AppInfo, on a size of 0.
                fileSizeText = FileSizeFormatter.formatSize(appInfoFileSize, true);
                // A flag of 0 hides the marker and any other value shows it; for example, hasGift
                // 1 gives VISIBLE and hasGift 0 gives GONE.
                boolean noGift = appInfoHasGift == 0;
                boolean noInfo = appInfoHasInfo == 0;
                if ((dirtyFlags & 0xcL) != 0) {
                    if (noGift) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (noInfo) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                giftVisibility = noGift ? View.GONE : View.VISIBLE;
                infoVisibility = noInfo ? View.GONE : View.VISIBLE;
            } else {
                // Placeholders for definite assignment; the views that use them are written only
                // under 0xc, which this branch rules out.
                fileSizeText = null;
                appInfoCharacteristic = 0;
                appInfoIconUrl = null;
                appInfoAppName = null;
                giftVisibility = 0;
                appInfoAppCategory = null;
                infoVisibility = 0;
            }
            RemoteState appInfoRemoteState;
            if (appInfo != null) {
                // read AppInfo.remoteState
                appInfoRemoteState = appInfo.remoteState;
            } else {
                appInfoRemoteState = null;
            }
            // enable() is checked only for a new AppInfo or a full rebind, so an appState or
            // progress change alone relabels the button without changing whether it is enabled.
            appInfoRemoteStateEnable = (dirtyFlags & 0xcL) != 0 && appInfoRemoteState != null ? appInfoRemoteState.enable() : false;
            ObservableInt appInfoRemoteStateAppState;
            ObservableInt appInfoRemoteStateProgress;
            if (appInfoRemoteState != null) {
                // read AppInfo.remoteState.appState
                appInfoRemoteStateAppState = appInfoRemoteState.appState;
                // read AppInfo.remoteState.progress
                appInfoRemoteStateProgress = appInfoRemoteState.progress;
            } else {
                appInfoRemoteStateProgress = null;
                appInfoRemoteStateAppState = null;
            }
            // Re-points the watched slots at the current remoteState's observables; a null
            // argument drops the old registration, so a replaced AppInfo's observables stop
            // affecting this row.
            updateRegistration(0, appInfoRemoteStateAppState);
            updateRegistration(1, appInfoRemoteStateProgress);
            // Missing observables count as 0; for example, no remoteState gives getButtonText(0,
            // 0).
            buttonText = AppStatusTexts.getButtonText(appInfoRemoteStateAppState != null ? appInfoRemoteStateAppState.get() : 0, appInfoRemoteStateProgress != null ? appInfoRemoteStateProgress.get() : 0);
        } else {
            appInfoIconUrl = null;
            giftVisibility = 0;
            appInfoRemoteStateEnable = false;
            appInfoAppName = null;
            appInfoAppCategory = null;
            appInfoCharacteristic = 0;
            fileSizeText = null;
            buttonText = null;
            infoVisibility = 0;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ImageLoader.loadDefault(this.iconImage, appInfoIconUrl);
            TextViewBindingAdapter.setText(this.nameText, appInfoAppName);
            this.actionButton.setEnabled(appInfoRemoteStateEnable);
            ViewUtils.setStatusIcon(this.rankImage, appInfoCharacteristic);
            this.giftIcon.setVisibility(giftVisibility);
            this.infoIcon.setVisibility(infoVisibility);
            TextViewBindingAdapter.setText(this.sizeText, fileSizeText);
            TextViewBindingAdapter.setText(this.categoryText, appInfoAppCategory);
        }
        // Runs only under the full-rebind bit, so the listeners are attached on the first pass and
        // after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            // listeners are created once and reused
            this.actionButton.setOnClickListener(buttonListener == null ? (buttonListener = new ButtonClickListener()) : buttonListener);
            this.rootLayout.setOnClickListener(rowListener == null ? (rowListener = new RowClickListener()) : rowListener);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, buttonText);
        }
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
    /**
     * Overwriting with 0x8 loses nothing, because 0x8 falls in every mask that executeBindings
     * tests.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Row clicks go to IntentRouter.onItemClick and action button clicks to onAppClick, each with
     * the clicked view.
     */
    public static class RowClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View arg0) {
        IntentRouter.onItemClick(arg0);
        }
    }
    public static class ButtonClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View arg0) {
        IntentRouter.onAppClick(arg0);
        }
    }
}
