/*
 * Binds a hot-app list row to an ActionAppInfo and also watches two ObservableInt values on its
 * RemoteState, the app state and the download progress. When either value changes, a flag is set,
 * and only the action button's text is recomputed. The item's static fields are reread only after
 * setItem or invalidateAll. Each pass re-registers slot 0 on appState and slot 1 on progress, so a
 * new item's RemoteState replaces the old observers. Clicks on the button go to
 * IntentRouter.onAppClick and clicks on the whole row to IntentRouter.onItemClick.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.d.FileSizeFormatter;
import com.garrolia.market.helper.ImageLoader;

public class ItemHotAppListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * tagText has no binding tag in the layout, so it is found by its id R.id.tv_tag and placed in
     * slot 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_tag, 6);
    }


    public final TextView categoryText;
    public final ImageView appIcon;
    public final TextView nameText;
    public final Button actionButton;
    private ActionAppInfo mItem;
    private ButtonClickListener mButtonListener;
    private RootClickListener mRootListener;
    private final RelativeLayout rootLayout;
    private final TextView sizeText;
    public final TextView tagText;

    /**
     * Bit 0x1 means appState changed, 0x2 progress changed, 0x4 a new item and 0x8 a full rebind.
     * Mask 15 means any of them, and mask 12 means only a new item or a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ItemHotAppListBinding(DataBindingComponent bindingComponent, View root_){
        // The 2 passed to super reserves two observable slots: 0 for appState and 1 for progress.
        super(bindingComponent, root_, 2);

        final Object[] bindings =mapBindings(bindingComponent, root_, 7, sIncludes, sViewsWithIds);
        this.categoryText = ((TextView) (bindings[4]));
        this.categoryText.setTag(null);
        this.appIcon =((ImageView) (bindings[1]));
        this.appIcon.setTag(null);
        this.nameText =((TextView) (bindings[3]));
        this.nameText.setTag(null);
        this.actionButton =((Button) (bindings[2]));
        this.actionButton.setTag(null);
        this.rootLayout =((RelativeLayout) (bindings[0]));
        this.rootLayout.setTag(null);
        this.sizeText =((TextView) (bindings[5]));
        this.sizeText.setTag(null);
        // Unlike the tagged views, tagText keeps its own tag, because it was located by id rather
        // than by a binding tag.
        this.tagText = ((TextView) (bindings[6]));

        setRootTag(root_);

        invalidateAll();
    }

    public static ItemHotAppListBinding bind(View root_, DataBindingComponent bindingComponent) {
        if (!"layout/item_hot_app_list_0".equals(root_.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root_.getTag());
        }
        return new ItemHotAppListBinding(bindingComponent, root_);
    }

    private boolean onChangeAppState(ObservableInt appState, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is what an ObservableInt sends when its value is set, so any new app state
            // marks bit 0x1 and reports the change as handled.
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeProgress(ObservableInt progress, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    // A progress tick marks bit 0x2. For example, with flags 2, 2 & 15 = 2
                    // recomputes the button text, but 2 & 12 = 0 leaves the name, icon, size and
                    // category untouched.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local slot number picks which observable changed; slots other than 0 and 1 fall
        // through and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeAppState((ObservableInt) object, fieldId);
            case 1 :
                return onChangeProgress((ObservableInt) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appCategory = null;
        long fileSize = 0;
        java.lang.String formatSizeFileSize = null;
        java.lang.String appName = null;
        java.lang.String iconUrl = null;
        java.lang.String buttonText = null;
        ObservableInt appState = null;
        boolean remoteStateEnable = false;
        RemoteState remoteState = null;
        com.garrolia.market.entries.ActionAppInfo item = mItem;
        ObservableInt progress = null;

        if ((dirtyFlags & 15) != 0) {
            // The static text fields and the formatted size are read only for bits 4 or 8, because
            // observable ticks never change them.
            if ((dirtyFlags & 12) != 0) {
                if (item != null) {
                    // read item.appCategory
                    appCategory = item.appCategory;
                    // read item.fileSize
                    fileSize = item.fileSize;
                    // read item.appName
                    appName = item.appName;
                    // read item.iconUrl
                    iconUrl = item.iconUrl;
                }


                formatSizeFileSize = FileSizeFormatter.formatSize(fileSize, true);
            }

            // remoteState is read on every pass in this block, because the button text depends on
            // its observables even when only they changed.
            if (item != null) {
                // read item.remoteState
                remoteState = item.remoteState;
            }


            // The enabled state is computed, and later applied, only for bits 4 or 8; a change to
            // appState or progress alone leaves setEnabled where it was.
            if ((dirtyFlags & 12) != 0) {

                    if(remoteState != null) {
                        // read remoteState.enable()
                        remoteStateEnable = remoteState.enable();
                    }
            }

            if(remoteState != null) {
                // read remoteState.appState
                appState = remoteState.appState;
                // read remoteState.progress
                progress = remoteState.progress;
            }
            // Points each slot at the current observable, so its next change comes back through
            // onFieldChange. A null item or RemoteState passes null here.
            updateRegistration(0, appState);
            updateRegistration(1, progress);

            // A missing observable counts as 0. For example, with no item, getButtonText gets (0,
            // 0).
            buttonText = AppStatusTexts.getButtonText(appState != null ? appState.get() : 0, progress != null ? progress.get() : 0);
        }

        if ((dirtyFlags & 12) != 0) {

            TextViewBindingAdapter.setText(this.categoryText, appCategory);
            ImageLoader.loadDefault(this.appIcon, iconUrl);
            TextViewBindingAdapter.setText(this.nameText, appName);
            this.actionButton.setEnabled(remoteStateEnable);
            TextViewBindingAdapter.setText(this.sizeText, formatSizeFileSize);
        }
        // Only a full rebind (bit 8) attaches the two listeners, and each is created once and then
        // reused.
        if ((dirtyFlags & 8) != 0) {

            // the listeners are created once and reused
            this.actionButton.setOnClickListener((mButtonListener == null) ? (mButtonListener = new ButtonClickListener()) : mButtonListener);
            this.rootLayout.setOnClickListener((mRootListener == null) ? (mRootListener = new RootClickListener()) : mRootListener);
        }
        // Mask 15 also lets the observable bits 1 and 2 through. This is the one view write that
        // follows a state or progress tick.
        if ((dirtyFlags & 15) != 0) {

            TextViewBindingAdapter.setText(this.actionButton, buttonText);
        }
    }
    // Listener Stub Implementations
    public static class ButtonClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            // The pressed button view is passed on, so IntentRouter must find the app from that
            // view.
            IntentRouter.onAppClick(view);
        }
    }
    public static class RootClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(android.view.View view) {
            // Any click on the row, outside the button, is passed on with the root layout view.
            IntentRouter.onItemClick(view);
        }
    }

    public void setItem(ActionAppInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 4 makes the next pass reread every item field and re-register both observables
            // on the new RemoteState.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 8 and drops all other bits; since 8 falls inside masks 12 and 15, every view
            // is rewritten and the listeners are attached.
            mDirtyFlags = 8;
        }
        requestRebind();
    }
}
