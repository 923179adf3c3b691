/*
 * Binds one half-width app row. An AppInfo fills the icon, name, intro, size text, characteristic
 * icon and action button, a visible flag shows or hides the intro, and an IntentData is used when
 * the row is clicked. Setters and observable callbacks OR bits into dirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits and updates only the views whose masks
 * match. The app's remote state and progress are ObservableInts registered during binding, so a
 * change to either one recomputes the button text without reloading the other app views. Clicks
 * pass through two OnClickListener wrappers that call back here with a source id, and that id
 * picks the handler.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.ViewUtils;
import com.garrolia.d.FileSizeFormatter;

/**
 * Implementing OnClickListener.Listener lets both click wrappers call back into
 * _internalCallbackOnClick, each with its own source id.
 */
public class ItemViewTypeHalfBinding extends ViewDataBinding implements OnClickListener.Listener  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only iconRoot is found by id, at slot 7. Slots 0 to 6 hold the other views, and the
        // constructor reads them back by those indices, so the array size of 8 covers slots 0 to
        // 7.
        sViewsWithIds.put(R.id.icon_root, 7);
    }
    // views
    private final android.widget.RelativeLayout root;
    private final android.widget.ImageView characteristicIcon;
    private final android.widget.TextView appName;
    private final android.widget.TextView sizeText;
    public final android.widget.ImageView icon;
    public final android.widget.TextView briefIntro;
    public final android.widget.FrameLayout iconRoot;
    public final android.widget.Button actionButton;
    // variables
    private boolean visible;
    private com.garrolia.market.entries.AppInfo appInfo;
    private com.garrolia.market.entries.IntentData intentData;
    // listeners
    private final android.view.View.OnClickListener appClickListener;
    private final android.view.View.OnClickListener intentClickListener;

    public ItemViewTypeHalfBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 matches the two localFieldId cases handled in onFieldChange(int, Object, int): app state and
        // progress.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.icon = (android.widget.ImageView) bindings[2];
        this.icon.setTag(null);
        this.briefIntro = (android.widget.TextView) bindings[1];
        this.briefIntro.setTag(null);
        this.iconRoot = (android.widget.FrameLayout) bindings[7];
        this.actionButton = (android.widget.Button) bindings[6];
        this.actionButton.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.characteristicIcon = (android.widget.ImageView) bindings[3];
        this.characteristicIcon.setTag(null);
        this.appName = (android.widget.TextView) bindings[4];
        this.appName.setTag(null);
        this.sizeText = (android.widget.TextView) bindings[5];
        this.sizeText.setTag(null);
        setRootTag(root);
        // listeners
        appClickListener = new OnClickListener(this, 2);
        // Source ids 1 (root clicks) and 2 (action-button clicks, the listener above) must match
        // the cases in _internalCallbackOnClick.
        intentClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    // 0x1 app state, 0x2 progress, 0x4 visible, 0x8 appInfo, 0x10 intentData, 0x20 full rebind
    private long dirtyFlags = -1L;

    /**
     * This overwrites the flags instead of OR-ing them. Only 0x20 is left, and every mask in executeBindings()
     * includes it, so all views get rebound. The -1 field initializer has already run before the
     * constructor body calls this.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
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
     * localFieldId 0 and 1 are the ids passed for appState and progress in executeBindings(). Only fieldId 0 of
     * each marks a bit; any other field change returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppState((ObservableInt) object, fieldId);
            case 1 :
                return onChangeProgress((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppState(ObservableInt AppState_, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // 0x1 falls only inside mask 0x2b. A state change therefore recomputes and
                    // sets the button text without reloading the icon or the texts guarded by
                    // 0x28.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeProgress(ObservableInt Progress_, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // As with app state, 0x2 matches only mask 0x2b, so a progress tick rewrites
                    // just the button text.
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public void setVisible(boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            // 0x4 is only in mask 0x24, so toggling visible changes just the briefIntro
            // visibility.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setAppInfo(com.garrolia.market.entries.AppInfo AppInfo) {
        this.appInfo = AppInfo;
        synchronized(this) {
            // 0x8 is in masks 0x28 and 0x2b. A new AppInfo therefore refreshes every app view,
            // re-registers its state and progress observables and recomputes the button text.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * 0x10 is in no mask in executeBindings(), so setting intentData updates no view. The click handler reads
     * the field when the row is clicked.
     */
    public void setIntentData(com.garrolia.market.entries.IntentData IntentData) {
        this.intentData = IntentData;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock. A change that arrives while views
            // are being set marks bits for a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String appInfoFileSizeText = null;
        java.lang.String appInfoBriefIntro = null;
        java.lang.String buttonText = null;
        boolean remoteStateEnable = false;
        boolean visible = this.visible;
        com.garrolia.market.entries.AppInfo appInfo = this.appInfo;
        java.lang.String appInfoIconUrl = null;
        long appInfoFileSize = 0;
        int visibleVisibility = 0;
        int appInfoCharacteristic = 0;
        RemoteState appInfoRemoteState = null;
        ObservableInt remoteStateAppState = null;
        ObservableInt remoteStateProgress = null;
        java.lang.String appInfoAppName = null;

        // Example: setVisible(false) on its own leaves 0x4. This block then yields 8 (View.GONE),
        // and only the 0x24 branch below applies it.
        if ((dirtyFlags & 0x24L) != 0) {
                if((dirtyFlags & 0x24L) != 0) {
                    if(visible) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                    // read visible ? VISIBLE : GONE
                    visibleVisibility = ((visible) ? (0x0) : (0x8));
        }
        if ((dirtyFlags & 0x2bL) != 0) {

                if ((dirtyFlags & 0x28L) != 0) {
                    // With a null appInfo, the texts and icon url stay null and the size and
                    // characteristic stay 0, so formatSize still runs, with 0.
                    if (appInfo != null) {
                        // read appInfo.fileSize
                        appInfoFileSize = appInfo.fileSize;
                        // read appInfo.appName
                        appInfoAppName = appInfo.appName;
                        // read appInfo.characteristic
                        appInfoCharacteristic = appInfo.characteristic;
                        // read appInfo.iconUrl
                        appInfoIconUrl = appInfo.iconUrl;
                        // read appInfo.briefIntro
                        appInfoBriefIntro = appInfo.briefIntro;
                    }
                    // read FileSizeFormatter.formatSize(appInfo.fileSize, true)
                    appInfoFileSizeText = FileSizeFormatter.formatSize(appInfoFileSize, true);
                }

                // remoteState is read outside the 0x28 block. A pass set off only by state or
                // progress still reaches the observables it needs for the button text.
                if (appInfo != null) {
                    // read appInfo.remoteState
                    appInfoRemoteState = appInfo.remoteState;
                }
                // read appInfo.remoteState != null ? appInfo.remoteState.enable() : false
                remoteStateEnable = (dirtyFlags & 0x28L) != 0 && appInfoRemoteState != null ? appInfoRemoteState.enable() : false;

                if (appInfoRemoteState != null) {
                    // read appInfo.remoteState.appState
                    remoteStateAppState = appInfoRemoteState.appState;
                    // read appInfo.remoteState.progress
                    remoteStateProgress = appInfoRemoteState.progress;
                }
                // Ids 0 and 1 must match the cases in onFieldChange(int, Object, int). A null remoteState
                // passes null for both, and the button text lookup then uses 0 for state and
                // progress.
                updateRegistration(0, remoteStateAppState);
                updateRegistration(1, remoteStateProgress);

                // read AppStatusTexts.getButtonText(appState, progress)
                buttonText = AppStatusTexts.getButtonText(remoteStateAppState != null ? remoteStateAppState.get() : 0, remoteStateProgress != null ? remoteStateProgress.get() : 0);
        }

        // All views derived from appInfo change together. A pass set off only by state or progress
        // skips this block and keeps the icon as already loaded.
        if ((dirtyFlags & 0x28L) != 0) {
            ImageLoader.loadDefault(this.icon, appInfoIconUrl);
            TextViewBindingAdapter.setText(this.briefIntro, appInfoBriefIntro);
            this.actionButton.setEnabled(remoteStateEnable);
            ViewUtils.setStatusIcon(this.characteristicIcon, appInfoCharacteristic);
            TextViewBindingAdapter.setText(this.appName, appInfoAppName);
            TextViewBindingAdapter.setText(this.sizeText, appInfoFileSizeText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.briefIntro.setVisibility(visibleVisibility);
        }
        // Listeners are attached only on full rebinds. The constructor's invalidateAll sets 0x20,
        // so the first pass installs both.
        if ((dirtyFlags & 0x20L) != 0) {
            this.actionButton.setOnClickListener(appClickListener);
            this.root.setOnClickListener(intentClickListener);
        }
        // Runs for state, progress, appInfo or a full rebind, which is the same mask under which
        // buttonText was computed.
        if ((dirtyFlags & 0x2bL) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, buttonText);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // intentData and appInfo are read from the fields at click time. The last values given to
        // the setters are used even if no binding pass has run since.
        switch(sourceId) {
            case 1: {
                com.garrolia.market.app.AppClickHandler.openIntentFromView(callbackArg_0, intentData);
                break;
            }
            case 2: {
                com.garrolia.market.app.AppClickHandler.onAppActionClick(callbackArg_0, appInfo);
                break;
            }
        }
    }
    public static ItemViewTypeHalfBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, including one with a null tag.
        if (!"layout/item_view_type_half_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemViewTypeHalfBinding(bindingComponent, view);
    }
}
