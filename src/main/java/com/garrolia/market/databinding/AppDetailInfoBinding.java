/*
 * Binds an app detail record to a detail-screen view tree. The constructor fills nineteen view
 * fields, setApp stores the record and marks it dirty, and executeBindings later copies its texts,
 * icon, visibilities, size and download state into those views. Two ObservableInt values inside
 * the record's remote state, one for state and one for progress, are watched through
 * updateRegistration, so their changes reach onFieldChange and set their own dirty bits. Every
 * change to mDirtyFlags happens under the instance lock, and each pass refreshes only the views
 * tied to the bits it took. Click listeners are attached only on a full rebind.
 */
package com.garrolia.market.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.app_business.app_detail.widget.DetailViewHelper;
import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.d.FileSizeFormatter;
import com.quanevik.appshelf.date.StringUtils;

public class AppDetailInfoBinding extends ViewDataBinding {

    /**
     * No layouts are included, so mapBindings gets null for includes.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views found by id fill slots 14 to 18. Slots 0 to 13 hold the root and the views that get
     * data or listeners, and only those have their tag cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.shotCuts, 14);
        sViewsWithIds.put(R.id.gift_root, 15);
        sViewsWithIds.put(R.id.giftList, 16);
        sViewsWithIds.put(R.id.flow_tags, 17);
        sViewsWithIds.put(R.id.multiGrid, 18);
    }
    // views
    public final android.widget.TextView appCategory;
    public final android.widget.ImageView icon;
    public final android.widget.TextView appName;
    public final android.widget.TextView versionText;
    public final com.garrolia.market.view.ProgressButton downloadButton;
    public final android.widget.TextView intro;
    public final android.widget.TextView moreButton;
    public final com.garrolia.market.view.flowlayout.FlowLayout tagsFlow;
    public final com.garrolia.market.view.ItemListView giftList;
    public final android.widget.TextView reportButton;
    public final android.widget.LinearLayout giftRoot;
    private final android.widget.RelativeLayout rootLayout;
    public final com.garrolia.market.view.ItemGridView multiGrid;
    public final android.widget.LinearLayout shotCuts;
    public final android.widget.TextView dateText;
    private final android.widget.LinearLayout relatedContainer;
    private final android.widget.LinearLayout sizeContainer;
    private final android.widget.TextView sizeText;
    private final android.widget.TextView briefIntroText;
    // variables
    private com.garrolia.market.entries.ServerAppDetailInfo app;
    // bit 0x1: appState changed, 0x2: progress changed, 0x4: app set, 0x8: full rebind
    private long mDirtyFlags = -1L;
    // listeners
    private OpenClickListener mAppDetailInflaterOpenAppDetailAndroidViewViewOnClickListener;
    private HomeClickListener mDownloaderOnAppClickAndroidViewViewOnClickListener;
    private IntroClickListener mDetailViewHelperToggleTextExpandAndroidViewViewOnClickListener;
    private UpdateClickListener mDetailViewHelperToggleTextExpandAboveAndroidViewViewOnClickListener;

    /**
     * The 2 passed to super is the count of observed local fields, matching ids 0 and 1 handled in
     * onFieldChange.
     */
    public AppDetailInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // Nineteen slots are needed because the highest index used below is 18.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.appCategory = (android.widget.TextView) bindings[4];
        this.appCategory.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.appName = (android.widget.TextView) bindings[2];
        this.appName.setTag(null);
        this.versionText = (android.widget.TextView) bindings[8];
        this.versionText.setTag(null);
        this.downloadButton = (com.garrolia.market.view.ProgressButton) bindings[13];
        this.downloadButton.setTag(null);
        this.intro = (android.widget.TextView) bindings[6];
        this.intro.setTag(null);
        this.moreButton = (android.widget.TextView) bindings[7];
        this.moreButton.setTag(null);
        this.tagsFlow = (com.garrolia.market.view.flowlayout.FlowLayout) bindings[17];
        this.giftList = (com.garrolia.market.view.ItemListView) bindings[16];
        this.reportButton = (android.widget.TextView) bindings[10];
        this.reportButton.setTag(null);
        this.giftRoot = (android.widget.LinearLayout) bindings[15];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.relatedContainer = (android.widget.LinearLayout) bindings[11];
        this.relatedContainer.setTag(null);
        this.sizeContainer = (android.widget.LinearLayout) bindings[12];
        this.sizeContainer.setTag(null);
        this.sizeText = (android.widget.TextView) bindings[3];
        this.sizeText.setTag(null);
        this.briefIntroText = (android.widget.TextView) bindings[5];
        this.briefIntroText.setTag(null);
        this.multiGrid = (com.garrolia.market.view.ItemGridView) bindings[18];
        this.shotCuts = (android.widget.LinearLayout) bindings[14];
        this.dateText = (android.widget.TextView) bindings[9];
        this.dateText.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Starting from the full-rebind bit makes the first pass fill every bound view and attach
        // all listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten rather than ORed, because 0x8 alone already meets
                // every mask tested in executeBindings (0xf, 0xc, 0x8, 0xe).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported while any bit is set, including bits that arrive after the
            // last pass cleared them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The record is stored before the lock is taken; the lock guards only the flag.
     */
    public void setApp(com.garrolia.market.entries.ServerAppDetailInfo app) {
        this.app = app;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        // requestRebind schedules executeBindings rather than running it, so several calls before
        // the pass runs share one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the state observable and 1 is the progress observable, as registered in
        // executeBindings; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAppState((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeProgress((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppState(android.databinding.ObservableInt AppState, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the generic change an ObservableInt reports when its value is set;
            // other ids are ignored and return false.
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeProgress(android.databinding.ObservableInt Progress, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared together under the lock. A change arriving during
            // the pass then sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appBriefIntro = null;
        com.garrolia.market.entries.RemoteState appRemoteState = null;
        boolean appAppLabelListEqualsNull = false;
        java.lang.String appDetailedIntro = null;
        java.lang.String appName = null;
        int appRemoteStateProgressGet = 0;
        java.lang.String appIconUrl = null;
        // The record is read once into a local, so every step below sees the same object even if
        // setApp runs meanwhile.
        com.garrolia.market.entries.ServerAppDetailInfo app = this.app;
        java.lang.String[] appAppLabelList = null;
        long appFileSize = 0;
        java.lang.String appAppCategory = null;
        java.lang.String appVersionName = null;
        java.lang.String appDateFormatDate = null;
        com.garrolia.market.entries.ServerAppDetailInfo.RelatedInfo appRelatedApp = null;
        boolean appRelatedAppEqualsNull = false;
        boolean appRemoteStateEnable = false;
        java.lang.String appSizeInfo = null;
        java.lang.String appVersionNameGetString = null;
        java.lang.String tipText = null;
        int appBriefIntroIcon = 0;

        // Any of the four bits refreshes at least the tip text. Record fields are reread only
        // under 0x4 or 0x8.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                // With no record, every field local keeps its null default. The null checks below
                // then hide the label and related sections.
                if (app != null) {
                    // read app.briefIntro
                    appBriefIntro = app.briefIntro;
                    // read app.detailedIntro
                    appDetailedIntro = app.detailedIntro;
                    // read app.appName
                    appName = app.appName;
                    // read app.iconUrl
                    appIconUrl = app.iconUrl;
                    // read app.appLabelList
                    appAppLabelList = app.appLabelList;
                    // read app.appCategory
                    appAppCategory = app.appCategory;
                    // read app.versionName
                    appVersionName = app.versionName;
                    // read app.formatDate()
                    appDateFormatDate = app.formatDate();
                    // read app.relatedApp
                    appRelatedApp = app.relatedApp;
                }

                // read StringUtils.isEmpty(app.briefIntro)
                boolean appBriefIntroEquals0 = StringUtils.isEmpty(appBriefIntro);
                // read app.appLabelList == null
                appAppLabelListEqualsNull = (appAppLabelList) == (null);
                // The prefix comes from string resources. When versionName is null, Java string
                // concatenation appends the word null after the prefix.
                appVersionNameGetString = versionText.getResources().getString(R.string.versionPrefix) + appVersionName;
                // read app.relatedApp == null
                appRelatedAppEqualsNull = (appRelatedApp) == (null);
                // Bits 0x10 and above exist only in this local copy, since mDirtyFlags was already
                // cleared. Of these, only 0x40 and 0x100 are tested later.
                if((dirtyFlags & 0xcL) != 0) {
                    if(appBriefIntroEquals0) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // 0x100 marks a non-null label list, which later allows its length to be read.
                if((dirtyFlags & 0xcL) != 0) {
                    if(appAppLabelListEqualsNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // 0x40 marks a non-null relatedApp, which later allows its dataList to be read.
                if((dirtyFlags & 0xcL) != 0) {
                    if(appRelatedAppEqualsNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // briefIntroText is hidden when StringUtils.isEmpty reports the brief intro empty,
                // and shown otherwise.
                appBriefIntroIcon = appBriefIntroEquals0 ? android.view.View.GONE : android.view.View.VISIBLE;
            }

            // remoteState and fileSize are read under any dirty bit, because the tip text needs
            // them even when only state or progress changed.
            if (app != null) {
                // read app.remoteState
                appRemoteState = app.remoteState;
                appFileSize = app.fileSize;
            }
            android.databinding.ObservableInt appRemoteStateAppState = null;
            android.databinding.ObservableInt appRemoteStateProgress = null;
            if (appRemoteState != null) {
                appRemoteStateAppState = appRemoteState.appState;
                appRemoteStateProgress = appRemoteState.progress;
            }
            // Registering under local ids 0 and 1 routes these observables' changes to
            // onFieldChange. A null argument drops the earlier registration, so a record without
            // remote state stops being watched.
            updateRegistration(0, appRemoteStateAppState);
            updateRegistration(1, appRemoteStateProgress);

            // read app.remoteState.appState.get()
            int appRemoteStateAppStateGet = appRemoteStateAppState != null ? appRemoteStateAppState.get() : 0;
            if (appRemoteStateProgress != null) {
                // read app.remoteState.progress.get()
                appRemoteStateProgressGet = appRemoteStateProgress.get();
            }
            // Example: with no remote state, the call gets state 0, progress 0 and the record's
            // file size, or size 0 when there is no record.
            tipText = AppStatusTexts.getTipText(appRemoteStateAppStateGet, appRemoteStateProgressGet, appFileSize);
            if ((dirtyFlags & 0xcL) != 0) {
                // read app.remoteState.enable()
                appRemoteStateEnable = appRemoteState != null ? appRemoteState.enable() : false;
                appSizeInfo = FileSizeFormatter.formatSize(appFileSize, true);
            }
        }

        boolean appRelatedAppDataListEqualsNull = false;
        // This runs only when the 0xc block saw a non-null relatedApp in this pass.
        if ((dirtyFlags & 0x40L) != 0) {
            // read app.relatedApp.dataList == null
            appRelatedAppDataListEqualsNull = (appRelatedApp != null ? appRelatedApp.dataList : null) == null;
        }
        boolean appAppLabelListEmpty = false;
        // This runs only when the 0xc block saw a non-null label list in this pass.
        if ((dirtyFlags & 0x100L) != 0) {
            // read app.appLabelList.length == 0
            appAppLabelListEmpty = (appAppLabelList != null ? appAppLabelList.length : 0) == 0;
        }
        int appAppLabelListIcon = 0;
        int appRelatedAppIcon = 0;
        // A null relatedApp or label list skipped the reads above, so those flags are forced true
        // here to hide the matching section.
        if((dirtyFlags & 0xcL) != 0) {
            if(appRelatedAppEqualsNull) {
                    appRelatedAppDataListEqualsNull = true;
            }
            if(appAppLabelListEqualsNull) {
                    appAppLabelListEmpty = true;
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(appRelatedAppDataListEqualsNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(appAppLabelListEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Trace: a label list that is null or has length 0 gives GONE for relatedContainer,
            // while three labels give VISIBLE. sizeContainer follows relatedApp.dataList being
            // null in the same way.
            appAppLabelListIcon = appAppLabelListEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            appRelatedAppIcon = appRelatedAppDataListEqualsNull ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // All record-driven views are written together under 0x4 or 0x8. A state or progress
        // change alone leaves them untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.appCategory, appAppCategory);
            // The icon URL is null when there is no record.
            com.garrolia.market.helper.ImageLoader.loadDefault(this.icon, appIconUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.appName, appName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, appVersionNameGetString);
            this.downloadButton.setEnabled(appRemoteStateEnable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.intro, appDetailedIntro);
            this.relatedContainer.setVisibility(appAppLabelListIcon);
            this.sizeContainer.setVisibility(appRelatedAppIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, appSizeInfo);
            this.briefIntroText.setVisibility(appBriefIntroIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.briefIntroText, appBriefIntro);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, appDateFormatDate);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Each listener is created on first use and then reused, so repeated full rebinds
            // attach the same instance. setApp alone never re-sets listeners.
            this.downloadButton.setOnClickListener(mDownloaderOnAppClickAndroidViewViewOnClickListener == null ? (mDownloaderOnAppClickAndroidViewViewOnClickListener = new HomeClickListener()) : mDownloaderOnAppClickAndroidViewViewOnClickListener);
            this.intro.setOnClickListener(mDetailViewHelperToggleTextExpandAndroidViewViewOnClickListener == null ? (mDetailViewHelperToggleTextExpandAndroidViewViewOnClickListener = new IntroClickListener()) : mDetailViewHelperToggleTextExpandAndroidViewViewOnClickListener);
            this.moreButton.setOnClickListener(mDetailViewHelperToggleTextExpandAboveAndroidViewViewOnClickListener == null ? (mDetailViewHelperToggleTextExpandAboveAndroidViewViewOnClickListener = new UpdateClickListener()) : mDetailViewHelperToggleTextExpandAboveAndroidViewViewOnClickListener);
            this.reportButton.setOnClickListener(mAppDetailInflaterOpenAppDetailAndroidViewViewOnClickListener == null ? (mAppDetailInflaterOpenAppDetailAndroidViewViewOnClickListener = new OpenClickListener()) : mAppDetailInflaterOpenAppDetailAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Progress is pushed on a progress change, a new record or a full rebind, but not when
            // only the state bit 0x1 is set.
            this.downloadButton.setProgress(appRemoteStateProgressGet);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // The tip text depends on state, progress and size, so any of the four bits refreshes
            // it.
            com.garrolia.market.helper.ViewUtils.setProgressText(this.downloadButton, tipText);
        }
    }
    // Listener Stub Implementations
    public static class HomeClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // This is the download button's listener; it hands the clicked view to
            // IntentRouter.onAppClick.
            IntentRouter.onAppClick(arg0);
        }
    }
    /**
     * Attached to intro; it passes the clicked view to DetailViewHelper.toggleTextExpand.
     */
    public static class IntroClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            DetailViewHelper.toggleTextExpand(arg0);
        }
    }
    /**
     * Attached to moreButton; it passes the clicked view to
     * DetailViewHelper.toggleTextExpandAbove.
     */
    public static class UpdateClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            DetailViewHelper.toggleTextExpandAbove(arg0);
        }
    }
    /**
     * Attached to reportButton; it passes the clicked view to DetailViewHelper.openAppDetail.
     */
    public static class OpenClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            DetailViewHelper.openAppDetail(arg0);
        }
    }
    public static AppDetailInfoBinding inflate(View root, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, or no tag at all, makes equals
        // return false and throws before a binding is built.
        if (!"layout/fragment_app_detail_info_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new AppDetailInfoBinding(bindingComponent, root);
    }
}
