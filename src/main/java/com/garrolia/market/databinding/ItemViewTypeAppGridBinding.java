/*
 * Binds one app grid cell to an AppInfo and an IntentData. It shows the icon, name and formatted
 * size, a status icon chosen from the app's characteristic value, and an action button whose label
 * and enabled state follow the RemoteState. Setters store a model and mark a dirty bit.
 * executeBindings re-registers on the appState and progress observables and updates only the views
 * whose bits are set. Both clicks go through generated callbacks into _internalCallbackOnClick,
 * which reads the model fields when clicked: the cell opens the intent data and the button acts on
 * the app info.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.ViewUtils;
import com.garrolia.d.FileSizeFormatter;

public class ItemViewTypeAppGridBinding extends ViewDataBinding implements OnClickListener.Listener {
   private static final IncludedLayouts sIncludes = null;
   /**
    * Maps the icon frame's id to slot 6. The frame is found by id rather than by tag, so its tag
    * is not cleared in the constructor.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private AppInfo appInfo;
   private final View.OnClickListener appClickListener;
   public final Button actionButton;
   private final LinearLayout rootLayout;
   private IntentData intentData;
   private final View.OnClickListener intentClickListener;
   public final ImageView iconView;
   public final FrameLayout itemFrame;
   // Dirty bits: 1 appState, 2 progress, 4 appInfo, 8 intentData, 16 listeners / full rebind
   private long mDirtyFlags;
   private final TextView nameText;
   public final TextView sizeText;
   private final ImageView statusIcon;


   static {
      sViewsWithIds.put(R.id.icon_root, 6);
   }

   public ItemViewTypeAppGridBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 2);
      this.mDirtyFlags = -1L;
      // Seven slots: the root at 0, the tagged children at 1 to 5, and the id-mapped frame at 6.
      Object[] views = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
      this.sizeText = (TextView)views[4];
      this.sizeText.setTag((Object)null);
      this.iconView = (ImageView)views[1];
      this.iconView.setTag((Object)null);
      this.itemFrame = (FrameLayout)views[6];
      this.actionButton = (Button)views[5];
      this.actionButton.setTag((Object)null);
      this.rootLayout = (LinearLayout)views[0];
      this.rootLayout.setTag((Object)null);
      this.statusIcon = (ImageView)views[2];
      this.statusIcon.setTag((Object)null);
      this.nameText = (TextView)views[3];
      this.nameText.setTag((Object)null);
      this.setRootTag(root);
      // Source ids 2 and 1 are how _internalCallbackOnClick tells the button apart from the whole
      // cell.
      this.appClickListener = new OnClickListener(this, 2);
      this.intentClickListener = new OnClickListener(this, 1);
      this.forceRebind();
   }

   public static ItemViewTypeAppGridBinding bind(View view, DataBindingComponent bindingComponent) {
      if(!"layout/item_view_type_app_grid_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new ItemViewTypeAppGridBinding(bindingComponent, view);
   }

   /**
    * Called for slot 0, the appState observable. Field id 0 is the change an ObservableInt reports
    * when its value is set.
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
    * Called for slot 1, the progress observable. It sets bit 2, which only mask 23 includes, so
    * only the button text refreshes.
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

   @Override
   public final void _internalCallbackOnClick(int sourceId, View view) {
      switch(sourceId) {
      case 1:
         AppClickHandler.openIntentFromView(view, this.intentData);
         break;
      case 2:
         AppClickHandler.onAppActionClick(view, this.appInfo);
         break;
      default:
         break;
      }

   }

   /**
    * Bit 4 falls inside masks 23 and 20, so the next pass refreshes the size, icon, enabled state,
    * status icon, name and button text.
    */
   public void setAppInfo(AppInfo appInfo) {
      this.appInfo = appInfo;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(2);
      super.requestRebind();
   }

   /**
    * Bit 8 lies in none of the masks in executeBindings, so setting only the intent data rewrites
    * no view. The value matters only to the cell click.
    */
   public void setIntentData(IntentData intentData) {
      this.intentData = intentData;
      synchronized(this) {
         this.mDirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(14);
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
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      long fileSize = 0L;
      String appName = null;
      int characteristic = 0;
      AppInfo appInfo = this.appInfo;
      String iconUrl = null;
      IntentData intentData = this.intentData;
      boolean enabled;
      String sizeString;
      String buttonString;
      // The masks mean: 23 is appState, progress, model or full rebind; 20 is model or full
      // rebind; 16 is full rebind only. For example, setAppInfo alone gives 4. Then 23&4 and 20&4
      // are set, so every text, the icons and the enabled state refresh, while 16&4 is zero and
      // the listeners stay as they were.
      if((23L & dirtyFlags) != 0L) {
         if((20L & dirtyFlags) != 0L) {
            if(appInfo != null) {
               fileSize = appInfo.fileSize;
               appName = appInfo.appName;
               characteristic = appInfo.characteristic;
               iconUrl = appInfo.iconUrl;
            }

            // A missing model formats a size of 0.
            sizeString = FileSizeFormatter.formatSize(fileSize, true);
         } else {
            iconUrl = null;
            characteristic = 0;
            appName = null;
            sizeString = null;
         }

         RemoteState remoteState;
         if(appInfo != null) {
            remoteState = appInfo.remoteState;
         } else {
            remoteState = null;
         }

         // The button is enabled only when the model has remote state and that state reports
         // enable(). With no remote state it is disabled.
         enabled = (20L & dirtyFlags) != 0L && remoteState != null ? remoteState.enable() : false;
         ObservableInt appState;
         ObservableInt progress;
         if(remoteState != null) {
            appState = remoteState.appState;
            progress = remoteState.progress;
         } else {
            progress = null;
            appState = null;
         }

         // Moves the listeners onto the current observables in their fixed slots. A null drops the
         // previous registration.
         this.updateRegistration(0, appState);
         this.updateRegistration(1, progress);
         // A missing observable counts as 0 for both the state and the progress.
         buttonString = AppStatusTexts.getButtonText(appState != null ? appState.get() : 0, progress != null ? progress.get() : 0);
      } else {
         characteristic = 0;
         enabled = false;
         appName = null;
         iconUrl = null;
         buttonString = null;
         sizeString = null;
      }

      if((20L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.sizeText, sizeString);
         ImageLoader.loadIcon(this.iconView, iconUrl);
         this.actionButton.setEnabled(enabled);
         ViewUtils.setStatusIcon(this.statusIcon, characteristic);
         TextViewBindingAdapter.setText(this.nameText, appName);
      }

      // Both listeners are fixed objects made in the constructor, so they only need reattaching on
      // a full rebind.
      if((16L & dirtyFlags) != 0L) {
         this.actionButton.setOnClickListener(this.appClickListener);
         this.rootLayout.setOnClickListener(this.intentClickListener);
      }

      if((23L & dirtyFlags) != 0L) {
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
         // The full-rebind bit, 16, is part of masks 23, 20 and 16, so it alone refreshes every
         // view and listener.
         this.mDirtyFlags = 16L;
      }

      this.requestRebind();
   }
}
