/*
 * Binds one app-list row to an AppInfo. The row shows name, icon, short intro, category, formatted
 * file size, gift and info badges, a characteristic status icon and a download button. setAppInfo
 * stores the object and sets bit 4. Each pass registers the appState and progress observables of
 * the info's remoteState, so their changes come back through onFieldChange as bits 1 and 2.
 * executeBindings takes the flags and reapplies only the views whose mask is hit: the button text
 * on any change, the other row fields only on a new AppInfo or a full rebind. Click listeners are
 * attached on a full rebind and pass the clicked view to IntentRouter.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.ViewUtils;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.d.FileSizeFormatter;

public class ItemAppListLineBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 10 (icon_root) and 11 (view) are id-only views. The constructor casts them but never
     * clears their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView briefIntroView;
    public final TextView appName;
    private AppInfo appInfo;
    private ButtonClickListener buttonClickListener;
    private LayoutClickListener layoutClickListener;
    public final Button downloadButton;
    public final ImageView icon;
    // bits: 1 appState changed, 2 progress changed, 4 appInfo set, 8 full rebind
    private long mDirtyFlags = -1;
    private final ImageView characteristicIcon;
    private final TextView categoryView;
    private final TextView fileSizeView;
    private final ImageView giftIcon;
    public final FrameLayout iconRoot;
    private final ImageView infoIcon;
    private final RelativeLayout rootLayout;
    public final Space spacer;

    /**
     * Holds no state. It passes the clicked button to IntentRouter.onAppClick, so the app the
     * click belongs to must be found from the view itself.
     */
    public static class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            IntentRouter.onAppClick(arg0);
        }
    }

    /**
     * Holds no state. It passes the whole clicked row to IntentRouter.onItemClick.
     */
    public static class LayoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            IntentRouter.onItemClick(arg0);
        }
    }

    static {
        sViewsWithIds.put(R.id.icon_root, 10);
        sViewsWithIds.put(R.id.view, 11);
    }

    public ItemAppListLineBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable fields this binding tracks, matching local ids 0 and
        // 1.
        super(bindingComponent, root, 2);
        // Twelve slots: 0 is the root RelativeLayout, 1 to 9 are the bound views, and 10 and 11
        // are the id-only views from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.briefIntroView = (TextView) bindings[9];
        this.briefIntroView.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.appName = (TextView) bindings[4];
        this.appName.setTag(null);
        this.iconRoot = (FrameLayout) bindings[10];
        this.downloadButton = (Button) bindings[3];
        this.downloadButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.characteristicIcon = (ImageView) bindings[2];
        this.characteristicIcon.setTag(null);
        this.giftIcon = (ImageView) bindings[5];
        this.giftIcon.setTag(null);
        this.infoIcon = (ImageView) bindings[6];
        this.infoIcon.setTag(null);
        this.fileSizeView = (TextView) bindings[7];
        this.fileSizeView.setTag(null);
        this.categoryView = (TextView) bindings[8];
        this.categoryView.setTag(null);
        this.spacer = (Space) bindings[11];
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Bit 8 alone is enough, because executeBindings() includes it in every mask it tests (15, 12, 8).
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A change that arrives while views are
        // being updated then sets fresh bits for the next pass and is not wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String appCategory = null;
        long appFileSize = 0;
        String appName = null;
        int characteristic = 0;
        int hasGift = 0;
        int hasInfo = 0;
        AppInfo app_info = this.appInfo;
        String iconUrl = null;
        String appBriefIntro = null;
        String fileSize;
        String appNameText;
        int infoVisibility;
        boolean enableButton;
        String buttonText;
        int giftVisibility;
        // Mask 15 means any of bits 1, 2, 4 and 8 is set.
        if ((dirtyFlags & 15) != 0) {
            // Mask 12 means a new AppInfo or a full rebind. A pass caused only by appState or
            // progress (bits 1 or 2) skips reading the static row fields.
            if ((dirtyFlags & 12) != 0) {
                // With a null AppInfo the locals keep their defaults: file size 0, and hasGift and
                // hasInfo 0, so both badges are hidden.
                if (app_info != null) {
                    appCategory = app_info.appCategory;
                    appFileSize = app_info.fileSize;
                    appName = app_info.appName;
                    characteristic = app_info.characteristic;
                    hasGift = app_info.hasGift;
                    hasInfo = app_info.hasInfo;
                    iconUrl = app_info.iconUrl;
                    appBriefIntro = app_info.briefIntro;
                }
                // The size is formatted even when there is no AppInfo, in which case it formats 0.
                fileSize = FileSizeFormatter.formatSize(appFileSize, true);
                appNameText = appName + " ";
                // Only 0 hides a badge; any nonzero value shows it.
                boolean giftGone = hasGift == 0;
                boolean infoGone = hasInfo == 0;
                if ((dirtyFlags & 12) != 0) {
                    if (giftGone) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                if ((dirtyFlags & 12) != 0) {
                    if (infoGone) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // 8 and 0 are the values of View.GONE and View.VISIBLE.
                giftVisibility = giftGone ? 8 : 0;
                infoVisibility = infoGone ? 8 : 0;
            } else {
                appBriefIntro = null;
                fileSize = null;
                appNameText = null;
                giftVisibility = 0;
                infoVisibility = 0;
                appCategory = null;
                characteristic = 0;
                iconUrl = null;
            }
            RemoteState remoteState;
            // remoteState is read on every dirty pass, so the observable registrations follow
            // whichever AppInfo is current.
            if (app_info != null) {
                remoteState = app_info.remoteState;
            } else {
                remoteState = null;
            }
            // On an observable-only pass this evaluates to false. downloadButton.setEnabled runs
            // only under mask 12, so the enabled state is not reset by progress ticks.
            enableButton = ((dirtyFlags & 12) != 0 && remoteState != null) ? remoteState.enable() : false;
            ObservableInt appState;
            ObservableInt progress;
            if (remoteState != null) {
                appState = remoteState.appState;
                progress = remoteState.progress;
            } else {
                progress = null;
                appState = null;
            }
            // Local field ids 0 and 1 are the ids that onFieldChange(int, Object, int) dispatches on below.
            updateRegistration(0, appState);
            updateRegistration(1, progress);
            // A missing remoteState passes 0 for both values. For example, a progress tick sets
            // only bit 2, so just this line and the button-text setter at the end run.
            buttonText = AppStatusTexts.getButtonText(appState != null ? appState.get() : 0, progress != null ? progress.get() : 0);
        } else {
            iconUrl = null;
            appNameText = null;
            infoVisibility = 0;
            buttonText = null;
            characteristic = 0;
            appCategory = null;
            enableButton = false;
            giftVisibility = 0;
            fileSize = null;
        }
        if ((dirtyFlags & 12) != 0) {
            TextViewBindingAdapter.setText(this.briefIntroView, appBriefIntro);
            ImageLoader.loadDefault(this.icon, iconUrl);
            TextViewBindingAdapter.setText(this.appName, appNameText);
            this.downloadButton.setEnabled(enableButton);
            ViewUtils.setStatusIcon(this.characteristicIcon, characteristic);
            this.giftIcon.setVisibility(giftVisibility);
            this.infoIcon.setVisibility(infoVisibility);
            TextViewBindingAdapter.setText(this.fileSizeView, fileSize);
            TextViewBindingAdapter.setText(this.categoryView, appCategory);
        }
        // Listeners are attached only on a full rebind (bit 8). Each is created once, kept in its
        // field and reused on later full rebinds.
        if ((dirtyFlags & 8) != 0) {
            ButtonClickListener buttonListener;
            if (this.buttonClickListener == null) {
                buttonListener = new ButtonClickListener();
                this.buttonClickListener = buttonListener;
            } else {
                buttonListener = this.buttonClickListener;
            }
            this.downloadButton.setOnClickListener(buttonListener);
            RelativeLayout relativeLayout = this.rootLayout;
            LayoutClickListener layoutListener;
            if (this.layoutClickListener == null) {
                layoutListener = new LayoutClickListener();
                this.layoutClickListener = layoutListener;
            } else {
                layoutListener = this.layoutClickListener;
            }
            relativeLayout.setOnClickListener(layoutListener);
        }
        // Mask 15 also covers bits 1 and 2, so the button text follows every appState and progress
        // change.
        if ((dirtyFlags & 15) != 0) {
            TextViewBindingAdapter.setText(this.downloadButton, buttonText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateRegistration: 0 is appState and 1 is
        // progress.
        switch (localFieldId) {
            case 0:
                return onChangeAppState((ObservableInt) object, fieldId);
            case 1:
                return onChangeProgress((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAppState(ObservableInt AppStateParam, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-value change that ObservableInt reports on set. Returning
            // true makes the framework schedule a rebind for the new bit.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeProgress(ObservableInt ProgressParam, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Views are not updated inside this call. It records the new info and bit 4, notifies property
     * listeners, and schedules executeBindings.
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Throws unless the view carries this layout's root tag.
     */
    public static ItemAppListLineBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_app_list_line_0".equals(view.getTag())) {
            return new ItemAppListLineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
