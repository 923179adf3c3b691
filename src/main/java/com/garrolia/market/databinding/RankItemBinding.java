/*
 * Binds a ranking card of three apps, a rank banner image and a "more" link to their views, and
 * keeps the views current as the data changes. Each setter and each watched ObservableInt only ORs
 * a bit into dirtyFlags and asks for a rebind. executeBindings later takes and clears those bits
 * under the lock, then refreshes only the view groups whose masks the bits hit. For each app, the
 * icon, name and enabled state follow a new AppInfo, while the button text also follows that app's
 * remote appState and progress observables. Click listeners are attached only on a full rebind.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.view.MeasureFrameLayout;
import com.garrolia.market.view.MeasureLinearLayout;

public class RankItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Views found by resource id rather than by a binding tag; each value is the view's slot in
     * the array mapBindings returns, so bgWhite lands at 15 and appRoot at 16.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.bg_white, 15);
        viewIdMap.put(R.id.appRoot, 16);
    }
    // views
    public final LinearLayout appRoot;
    public final MeasureLinearLayout bgWhite;
    public final Button thirdButton;
    public final TextView moreText;
    private final MeasureFrameLayout rootFrame;
    private final ImageView rankImage;
    private final LinearLayout secondContainer;
    private final ImageView secondIcon;
    private final TextView secondName;
    private final LinearLayout firstContainer;
    private final ImageView firstIcon;
    private final TextView firstName;
    private final LinearLayout thirdContainer;
    private final ImageView thirdIcon;
    private final TextView thirdName;
    public final Button firstButton;
    public final Button secondButton;
    // variables
    private ContainerClickListener containerListener;
    /**
     * Listener instances are created on the first full rebind and kept, so a later full rebind
     * reattaches the same objects.
     */
    private MoreClickListener moreListener;
    /**
     * Bound data, read only in executeBindings, which copies each value to a local before using
     * it.
     */
    private AppInfo firstAppInfo;
    private AppInfo secondAppInfo;
    private AppInfo thirdAppInfo;
    private String rankUrl;
    private ButtonClickListener buttonListener;

    public RankItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of observable slots this binding can watch, matching localFieldId
        // cases 0 to 5 in onFieldChange.
        super(bindingComponent, root, 6);
        // Collects all 17 views of the layout into one array indexed by slot; viewIdMap supplies
        // slots 15 and 16 and the layout's binding tags supply the rest.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, includes, viewIdMap);
        this.appRoot = (android.widget.LinearLayout) bindings[16];
        this.bgWhite = (com.garrolia.market.view.MeasureLinearLayout) bindings[15];
        this.thirdButton = (android.widget.Button) bindings[10];
        // Clears the tag mapBindings used to locate this view, so the view carries no binding
        // marker afterwards; every bound view below gets the same treatment.
        this.thirdButton.setTag(null);
        this.moreText = (android.widget.TextView) bindings[2];
        this.moreText.setTag(null);
        // Slot 0 is the layout root itself.
        this.rootFrame = (com.garrolia.market.view.MeasureFrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.rankImage = (android.widget.ImageView) bindings[1];
        this.rankImage.setTag(null);
        this.secondContainer = (android.widget.LinearLayout) bindings[11];
        this.secondContainer.setTag(null);
        this.secondIcon = (android.widget.ImageView) bindings[12];
        this.secondIcon.setTag(null);
        this.secondName = (android.widget.TextView) bindings[13];
        this.secondName.setTag(null);
        this.firstContainer = (android.widget.LinearLayout) bindings[3];
        this.firstContainer.setTag(null);
        this.firstIcon = (android.widget.ImageView) bindings[4];
        this.firstIcon.setTag(null);
        this.firstName = (android.widget.TextView) bindings[5];
        this.firstName.setTag(null);
        this.thirdContainer = (android.widget.LinearLayout) bindings[7];
        this.thirdContainer.setTag(null);
        this.thirdIcon = (android.widget.ImageView) bindings[8];
        this.thirdIcon.setTag(null);
        this.thirdName = (android.widget.TextView) bindings[9];
        this.thirdName.setTag(null);
        this.firstButton = (android.widget.Button) bindings[6];
        this.firstButton.setTag(null);
        this.secondButton = (android.widget.Button) bindings[14];
        this.secondButton.setTag(null);
        // Marks the root as belonging to this binding, then invalidateAll sets the full-rebind bit
        // so the first executeBindings fills every view and attaches the listeners.
        setRootTag(root);
        invalidateAll();
    }

    // pending change bits; 0x400 requests a full rebind
    private long dirtyFlags = -1L;

    /**
     * Only a root inflated from the matching layout carries this tag; any other view, including
     * one with a null tag, fails the equals check and throws instead of being bound with wrong
     * slot indexes.
     */
    public static RankItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // root tag checks
        if (!"layout/item_app_rank_0".equals(root.getTag())) {
        	throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RankItemBinding(bindingComponent, root);
    }

    /**
     * Routes a change from a watched ObservableInt to its dirty bit by the slot it was registered
     * under in executeBindings: 0 is third appState (0x1), 1 second appState (0x2), 2 third
     * progress (0x4), 3 first progress (0x8), 4 first appState (0x10) and 5 second progress
     * (0x20). Returning true tells the base class a rebind is needed; an unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0:
        {
            return onChangeThirdAppState((ObservableInt) object,
                    fieldId);
        }
        case 1:
        {
            return onChangeSecondAppState((ObservableInt) object,
                    fieldId);
        }
        case 2:
        {
            return onChangeThirdProgress((ObservableInt) object,
                    fieldId);
        }
        case 3:
        {
            return onChangeFirstProgress((ObservableInt) object,
                    fieldId);
        }
        case 4:
        {
            return onChangeFirstAppState((ObservableInt) object,
                    fieldId);
        }
        case 5:
        {
            return onChangeSecondProgress((ObservableInt) object,
                    fieldId);
        }
        }
        return false;
    }
    private boolean onChangeThirdAppState(ObservableInt ThirdAppState, int fieldId) {
        switch (fieldId) {
            // ObservableInt reports a value change with fieldId 0; any other id is ignored and
            // returns false, so no rebind is requested. The other five handlers follow the same
            // rule.
            case 0: {
                // Every read and write of dirtyFlags happens under this lock, so a bit set here
                // cannot be lost between executeBindings reading the flags and clearing them.
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSecondAppState(ObservableInt SecondAppState, int fieldId) {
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
    private boolean onChangeThirdProgress(ObservableInt ThirdProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFirstProgress(ObservableInt FirstProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFirstAppState(ObservableInt FirstAppState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSecondProgress(ObservableInt SecondProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each setter stores its value, sets its own bit (first 0x40, second 0x80, third 0x100,
     * rankUrl 0x200), notifies property listeners and schedules a rebind; the views change only
     * when executeBindings runs. A null AppInfo binds a null name and icon url, a disabled button,
     * and the button text for state 0 and progress 0.
     */
    public void setFirstAppInfo(AppInfo FirstAppInfo) {
        this.firstAppInfo = FirstAppInfo;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setSecondAppInfo(AppInfo SecondAppInfo) {
        this.secondAppInfo = SecondAppInfo;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setThirdAppInfo(AppInfo ThirdAppInfo) {
        this.thirdAppInfo = ThirdAppInfo;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setRankUrl(String RankUrl) {
        this.rankUrl = RankUrl;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock: bits set while this pass runs stay in the field and
        // drive the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String aFirstAppInfoAppName = null;
        boolean aFirstAppInfoRemoteStateEnable = false;
        AppInfo firstAppInfo = this.firstAppInfo;
        RemoteState aFirstAppInfoRemoteState = null;
        String aFirstAppInfoIconUrl = null;
        ObservableInt aFirstAppInfoRemoteStateProgress = null;
        ObservableInt aFirstAppInfoRemoteStateAppState = null;
        AppInfo secondAppInfo = this.secondAppInfo;
        AppInfo thirdAppInfo = this.thirdAppInfo;
        String rankUrl = this.rankUrl;
        String aFirstAppInfoButtonText = null;

        // 0x458 covers a full rebind, firstAppInfo, first appState and first progress; any of
        // these can change the first button's text, so the observables are re-read and
        // re-registered.
        if ((dirtyFlags & 0x458L) != 0) {
            // Name and icon url are read only when the AppInfo itself changed (0x40) or on a full
            // rebind. An observable-only change leaves them null, and the views using them are
            // written only under the same 0x440 mask.
            if ((dirtyFlags & 0x440L) != 0 && firstAppInfo != null) {
                // read FirstAppInfo.appName
                aFirstAppInfoAppName = firstAppInfo.appName;
                // read FirstAppInfo.iconUrl
                aFirstAppInfoIconUrl = firstAppInfo.iconUrl;
            }
            // remoteState is read on every first-app pass because the observables hang off it and
            // must be re-registered even when only progress changed.
            if (firstAppInfo != null) {
                // read FirstAppInfo.remoteState
                aFirstAppInfoRemoteState = firstAppInfo.remoteState;
            }
            // enable() is evaluated only for a new AppInfo or a full rebind, so a change to
            // appState or progress alone updates the button text but not whether the button is
            // enabled.
            if ((dirtyFlags & 0x440L) != 0 && aFirstAppInfoRemoteState != null) {
                // read FirstAppInfo.remoteState.enable()
                aFirstAppInfoRemoteStateEnable = aFirstAppInfoRemoteState.enable();
            }
            if (aFirstAppInfoRemoteState != null) {
                // read FirstAppInfo.remoteState.progress
                aFirstAppInfoRemoteStateProgress = aFirstAppInfoRemoteState.progress;
                // read FirstAppInfo.remoteState.appState
                aFirstAppInfoRemoteStateAppState = aFirstAppInfoRemoteState.appState;
            }
            // Points slots 3 and 4 at the current app's observables; a null argument drops the
            // previous registration, so a replaced or null AppInfo stops driving this card.
            updateRegistration(3, aFirstAppInfoRemoteStateProgress);
            updateRegistration(4, aFirstAppInfoRemoteStateAppState);
            // A missing observable counts as 0; for example, no remoteState gives getButtonText(0,
            // 0).
            int aFirstAppInfoProgressValue = aFirstAppInfoRemoteStateProgress != null ? aFirstAppInfoRemoteStateProgress.get() : 0;
            aFirstAppInfoButtonText = AppStatusTexts.getButtonText(aFirstAppInfoRemoteStateAppState != null ? aFirstAppInfoRemoteStateAppState.get() : 0, aFirstAppInfoProgressValue);
        }
        String aSecondAppInfoAppName;
        String aSecondAppInfoIconUrl;
        String aSecondAppInfoButtonText;
        boolean aSecondAppInfoRemoteStateEnable;
        // Same steps for the second app, with mask 0x4a2 (full rebind, secondAppInfo 0x80, second
        // progress 0x20, second appState 0x2) and slots 1 and 5.
        if ((dirtyFlags & 0x4a2L) != 0) {
            if ((dirtyFlags & 0x480L) != 0 && secondAppInfo != null) {
                // read SecondAppInfo.iconUrl
                aSecondAppInfoIconUrl = secondAppInfo.iconUrl;
                // read SecondAppInfo.appName
                aSecondAppInfoAppName = secondAppInfo.appName;
            } else {
                aSecondAppInfoAppName = null;
                aSecondAppInfoIconUrl = null;
            }
            RemoteState aSecondAppInfoRemoteState;
            if (secondAppInfo != null) {
                // read SecondAppInfo.remoteState
                aSecondAppInfoRemoteState = secondAppInfo.remoteState;
            } else {
                aSecondAppInfoRemoteState = null;
            }
            ObservableInt aSecondAppInfoRemoteStateAppState;
            ObservableInt aSecondAppInfoRemoteStateProgress;
            if (aSecondAppInfoRemoteState != null) {
                // read SecondAppInfo.remoteState.appState
                aSecondAppInfoRemoteStateAppState = aSecondAppInfoRemoteState.appState;
                // read SecondAppInfo.remoteState.progress
                aSecondAppInfoRemoteStateProgress = aSecondAppInfoRemoteState.progress;
            } else {
                aSecondAppInfoRemoteStateProgress = null;
                aSecondAppInfoRemoteStateAppState = null;
            }
            updateRegistration(1, aSecondAppInfoRemoteStateAppState);
            updateRegistration(5, aSecondAppInfoRemoteStateProgress);
            aSecondAppInfoButtonText = AppStatusTexts.getButtonText(aSecondAppInfoRemoteStateAppState != null ? aSecondAppInfoRemoteStateAppState.get() : 0, aSecondAppInfoRemoteStateProgress != null ? aSecondAppInfoRemoteStateProgress.get() : 0);
            if ((dirtyFlags & 0x480L) != 0 && aSecondAppInfoRemoteState != null) {
                // read SecondAppInfo.remoteState.enable()
                aSecondAppInfoRemoteStateEnable = aSecondAppInfoRemoteState.enable();
            } else {
                aSecondAppInfoRemoteStateEnable = false;
            }
        } else {
            // These defaults only satisfy definite assignment; every view write for the second app
            // sits under a mask that this branch rules out.
            aSecondAppInfoAppName = null;
            aSecondAppInfoRemoteStateEnable = false;
            aSecondAppInfoIconUrl = null;
            aSecondAppInfoButtonText = null;
        }
        String aThirdAppInfoIconUrl;
        boolean aThirdAppInfoRemoteStateEnable;
        String aThirdAppInfoButtonText;
        String aThirdAppInfoAppName;
        // Third app: mask 0x505 covers a full rebind, thirdAppInfo 0x100, third progress 0x4 and
        // third appState 0x1, with slots 0 and 2.
        if ((dirtyFlags & 0x505L) != 0) {
            if ((dirtyFlags & 0x500L) != 0 && thirdAppInfo != null) {
                // read ThirdAppInfo.iconUrl
                aThirdAppInfoIconUrl = thirdAppInfo.iconUrl;
                // read ThirdAppInfo.appName
                aThirdAppInfoAppName = thirdAppInfo.appName;
            } else {
                aThirdAppInfoAppName = null;
                aThirdAppInfoIconUrl = null;
            }
            RemoteState aThirdAppInfoRemoteState;
            if (thirdAppInfo != null) {
                // read ThirdAppInfo.remoteState
                aThirdAppInfoRemoteState = thirdAppInfo.remoteState;
            } else {
                aThirdAppInfoRemoteState = null;
            }
            ObservableInt aThirdAppInfoRemoteStateAppState;
            ObservableInt aThirdAppInfoRemoteStateProgress;
            if (aThirdAppInfoRemoteState != null) {
                // read ThirdAppInfo.remoteState.appState
                aThirdAppInfoRemoteStateAppState = aThirdAppInfoRemoteState.appState;
                // read ThirdAppInfo.remoteState.progress
                aThirdAppInfoRemoteStateProgress = aThirdAppInfoRemoteState.progress;
            } else {
                aThirdAppInfoRemoteStateProgress = null;
                aThirdAppInfoRemoteStateAppState = null;
            }
            updateRegistration(0, aThirdAppInfoRemoteStateAppState);
            updateRegistration(2, aThirdAppInfoRemoteStateProgress);
            aThirdAppInfoButtonText = AppStatusTexts.getButtonText(aThirdAppInfoRemoteStateAppState != null ? aThirdAppInfoRemoteStateAppState.get() : 0, aThirdAppInfoRemoteStateProgress != null ? aThirdAppInfoRemoteStateProgress.get() : 0);
            if ((dirtyFlags & 0x500L) != 0 && aThirdAppInfoRemoteState != null) {
                // read ThirdAppInfo.remoteState.enable()
                aThirdAppInfoRemoteStateEnable = aThirdAppInfoRemoteState.enable();
            } else {
                aThirdAppInfoRemoteStateEnable = false;
            }
        } else {
            aThirdAppInfoRemoteStateEnable = false;
            aThirdAppInfoAppName = null;
            aThirdAppInfoButtonText = null;
            aThirdAppInfoIconUrl = null;
        }
        // Each view write below is guarded by the mask of the values it uses; for example, flags
        // of just 0x4 (third progress) run only the 0x505 text update.
        if ((dirtyFlags & 0x500L) != 0) {
            this.thirdButton.setEnabled(aThirdAppInfoRemoteStateEnable);
            ImageLoader.loadDefault(this.thirdIcon, aThirdAppInfoIconUrl);
            TextViewBindingAdapter.setText(this.thirdName, aThirdAppInfoAppName);
        }
        // Runs only under 0x400, so listeners are attached on the first pass and after
        // invalidateAll, never on ordinary data changes; the handlers keep no state and pass the
        // clicked view to IntentRouter.
        if ((dirtyFlags & 0x400L) != 0) {
            // listeners are created once and shared between the views
            this.thirdButton.setOnClickListener(buttonListener == null ? (buttonListener = new ButtonClickListener()) : buttonListener);
            this.moreText.setOnClickListener(moreListener == null ? (moreListener = new MoreClickListener()) : moreListener);
            this.secondContainer.setOnClickListener(containerListener == null ? (containerListener = new ContainerClickListener()) : containerListener);
            this.firstContainer.setOnClickListener(containerListener == null ? (containerListener = new ContainerClickListener()) : containerListener);
            this.thirdContainer.setOnClickListener(containerListener == null ? (containerListener = new ContainerClickListener()) : containerListener);
            this.firstButton.setOnClickListener(buttonListener == null ? (buttonListener = new ButtonClickListener()) : buttonListener);
            this.secondButton.setOnClickListener(buttonListener == null ? (buttonListener = new ButtonClickListener()) : buttonListener);
        }
        if ((dirtyFlags & 0x505L) != 0) {
            TextViewBindingAdapter.setText(this.thirdButton, aThirdAppInfoButtonText);
        }
        // The rank image reloads on a new rankUrl (0x200) or a full rebind.
        if ((dirtyFlags & 0x600L) != 0) {
            ImageLoader.loadPlain(this.rankImage, rankUrl);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            ImageLoader.loadDefault(this.secondIcon, aSecondAppInfoIconUrl);
            TextViewBindingAdapter.setText(this.secondName, aSecondAppInfoAppName);
            this.secondButton.setEnabled(aSecondAppInfoRemoteStateEnable);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            ImageLoader.loadDefault(this.firstIcon, aFirstAppInfoIconUrl);
            TextViewBindingAdapter.setText(this.firstName, aFirstAppInfoAppName);
            this.firstButton.setEnabled(aFirstAppInfoRemoteStateEnable);
        }
        if ((dirtyFlags & 0x458L) != 0) {
            TextViewBindingAdapter.setText(this.firstButton, aFirstAppInfoButtonText);
        }
        if ((dirtyFlags & 0x4a2L) != 0) {
            TextViewBindingAdapter.setText(this.secondButton, aSecondAppInfoButtonText);
        }
    }

    /**
     * True while any bit is set, including the full-rebind bit that construction leaves pending.
     */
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
     * Overwrites instead of ORing: 0x400 is part of every mask in executeBindings, so this one bit
     * already refreshes all views and listeners, and no pending bit needs keeping.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x400L;
        }
        super.requestRebind();
    }

    /**
     * Attached to moreText; forwards the clicked view to IntentRouter.onAppListClick.
     */
    public static class MoreClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View arg0) {
        IntentRouter.onAppListClick(arg0);
        }
    }
    /**
     * One shared instance serves all three app containers.
     */
    public static class ContainerClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View arg0) {
        IntentRouter.onItemClick(arg0);
        }
    }
    /**
     * One shared instance serves all three app buttons; a button disabled from
     * remoteState.enable() does not deliver clicks here.
     */
    public static class ButtonClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View arg0) {
        IntentRouter.onAppClick(arg0);
        }
    }
}
