/*
 * Binds one row of the upgrade list to an AppInfo: icon, name, version-change text, progress text,
 * and an action button whose label follows the app's remote state. setAppInfo stores the model and
 * marks it dirty. executeBindings later reads the appState and progress ObservableInts of the
 * model's RemoteState and registers on both, so their changes re-mark the row through
 * onFieldChange. Each dirty bit gates only the views that depend on it, so a progress tick
 * rewrites the button text alone. Row clicks and button clicks go to IntentRouter through two
 * listeners created lazily.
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

import com.garrolia.dm.storage.DownloadProgressFormatter;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.app_business.home.action.IntentRouter;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.market.helper.ImageLoader;

public class ItemUpgradeListBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   public final Button actionButton;
   private AppInfo appInfo;
   private ButtonClickListener buttonListener;
   private final RelativeLayout container;
   public final ImageView iconView;
   private LayoutClickListener layoutListener;
   // Dirty bits: 1 appState, 2 progress, 4 appInfo, 8 listeners / full rebind
   private long mDirtyFlags;
   public final TextView nameText;
   public final TextView progressText;
   public final TextView versionText;

   public ItemUpgradeListBinding(DataBindingComponent bindingComponent, View root) {
      // The 2 reserves two observable slots: appState in slot 0 and progress in slot 1, as
      // registered in executeBindings.
      super(bindingComponent, root, 2);
      this.mDirtyFlags = -1L;
      // Six slots: the root container at index 0 and five tagged children.
      Object[] views = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
      this.progressText = (TextView)views[5];
      this.progressText.setTag((Object)null);
      this.iconView = (ImageView)views[1];
      this.iconView.setTag((Object)null);
      this.nameText = (TextView)views[3];
      this.nameText.setTag((Object)null);
      this.actionButton = (Button)views[2];
      this.actionButton.setTag((Object)null);
      this.container = (RelativeLayout)views[0];
      this.container.setTag((Object)null);
      this.versionText = (TextView)views[4];
      this.versionText.setTag((Object)null);
      this.setRootTag(root);
      this.forceRebind();
   }

   public static ItemUpgradeListBinding bind(View view, DataBindingComponent bindingComponent) {
      if(!"layout/item_upgrade_list_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new ItemUpgradeListBinding(bindingComponent, view);
   }

   /**
    * Field id 0 is the whole-object change an ObservableInt reports when its value is set. It sets
    * the appState bit, so the next pass recomputes the progress text and the button text. Other
    * field ids are ignored and return false.
    */
   private boolean onAppStateChanged(ObservableInt appState, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }
         changed = true;
         break;
      default:
         changed = false;
         break;
      }
      return changed;
   }

   /**
    * Sets the progress bit. Under the masks in executeBindings this bit reaches only the button
    * text, never the progress text.
    */
   private boolean onProgressChanged(ObservableInt progress, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 2L;
         }
         changed = true;
         break;
      default:
         changed = false;
         break;
      }
      return changed;
   }

   /**
    * Does not touch the observable registrations itself. They move to the new model's RemoteState
    * on the next executeBindings pass, which requestRebind schedules.
    */
   public void setAppInfo(AppInfo appInfo) {
      this.appInfo = appInfo;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(2);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch(localFieldId) {
      case 0:
         changed = this.onAppStateChanged((ObservableInt)object, fieldId);
         break;
      case 1:
         changed = this.onProgressChanged((ObservableInt)object, fieldId);
         break;
      default:
         changed = false;
      }

      return changed;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
      // bits for the next pass instead of being lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      long fileSize = 0L;
      AppInfo appInfo = this.appInfo;
      String versionDescription = null;
      String versionName = null;
      String progressString;
      String buttonString;
      String pkgName;
      String appName;
      // The masks mean: 15 is any bit, 13 is appState, model or full rebind, and 12 is model or
      // full rebind. For example, a progress tick alone gives dirtyFlags 2. Then 15&2 is set, but
      // 13&2 and 12&2 are zero, so only the button text is rewritten.
      if((15L & dirtyFlags) != 0L) {
         if((13L & dirtyFlags) != 0L && appInfo != null) {
            fileSize = appInfo.fileSize;
         }

         if((12L & dirtyFlags) != 0L && appInfo != null) {
            appName = appInfo.appName;
            pkgName = appInfo.pkgName;
            versionName = appInfo.versionName;
         } else {
            pkgName = null;
            appName = null;
         }

         RemoteState remoteState;
         // The RemoteState is read whenever any bit is set, because both observables must be
         // re-registered even when only one of them changed.
         if(appInfo != null) {
            remoteState = appInfo.remoteState;
         } else {
            remoteState = null;
         }

         if((12L & dirtyFlags) != 0L) {
            // Combines the locally installed version name (null when there is no remote state)
            // with the model's version name.
            versionDescription = AppInfo.getVersionUpDescription(remoteState != null ? remoteState.localVersionName : null, versionName);
         }

         ObservableInt appState;
         ObservableInt progress;
         if(remoteState != null) {
            appState = remoteState.appState;
            progress = remoteState.progress;
         } else {
            progress = null;
            appState = null;
         }

         // Moves the listeners onto the current model's observables. A null argument drops the
         // earlier registration, so a row rebound to a model without remote state stops following
         // the old one.
         this.updateRegistration(0, appState);
         this.updateRegistration(1, progress);
         int state;
         if(appState != null) {
            state = appState.get();
         } else {
            // With no remote state, both the state and the progress default to 0 for the text
            // helpers.
            state = 0;
         }

         int progressValue = progress != null ? progress.get() : 0;
         // The progress text is formatted from the state and the file size, not from the progress
         // value. That is why it uses mask 13 rather than 15.
         progressString = (13L & dirtyFlags) != 0L ? DownloadProgressFormatter.format(state, fileSize) : null;
         buttonString = AppStatusTexts.getButtonText(state, progressValue);
      } else {
         progressString = null;
         versionDescription = null;
         buttonString = null;
         pkgName = null;
         appName = null;
      }

      if((13L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.progressText, progressString);
      }

      if((12L & dirtyFlags) != 0L) {
         ImageLoader.loadModelDefault(this.iconView, pkgName);
         TextViewBindingAdapter.setText(this.nameText, appName);
         TextViewBindingAdapter.setText(this.versionText, versionDescription);
      }

      // Bit 8 is set only by forceRebind, so the listeners are attached on a full rebind. Each
      // listener is created on first need and reused afterwards.
      if((8L & dirtyFlags) != 0L) {
         Button button = this.actionButton;
         ButtonClickListener buttonClickListener;
         if(this.buttonListener == null) {
            buttonClickListener = new ButtonClickListener();
            this.buttonListener = buttonClickListener;
         } else {
            buttonClickListener = this.buttonListener;
         }

         button.setOnClickListener(buttonClickListener);
         RelativeLayout layout = this.container;
         LayoutClickListener layoutClickListener;
         if(this.layoutListener == null) {
            layoutClickListener = new LayoutClickListener();
            this.layoutListener = layoutClickListener;
         } else {
            layoutClickListener = this.layoutListener;
         }

         layout.setOnClickListener(layoutClickListener);
      }

      if((15L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.actionButton, buttonString);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   public void forceRebind() {
      synchronized(this) {
         // Replaces all flags with the full-rebind bit, which every mask in executeBindings
         // includes, so the next pass refreshes every view.
         this.mDirtyFlags = 8L;
      }

      this.requestRebind();
   }

   /**
    * Static, so it holds no reference to the binding. The router works from the clicked row view
    * alone.
    */
   public static class LayoutClickListener implements View.OnClickListener {

      @Override
      public void onClick(View view) {
         IntentRouter.onItemClick(view);
      }
   }

   /**
    * Sends action-button clicks to the router's app handler, passing the button that was clicked.
    */
   public static class ButtonClickListener implements View.OnClickListener {

      @Override
      public void onClick(View view) {
         IntentRouter.onAppClick(view);
      }
   }
}
