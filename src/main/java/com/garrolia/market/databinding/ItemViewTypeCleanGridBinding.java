/*
 * Binds a grid cell to an ActionAppInfo: the icon, the name, and an action button whose label and
 * enabled state follow the model's RemoteState. setActionAppInfo stores the model and marks it
 * dirty. executeBindings then re-registers on the state's progress and appState observables, so
 * their changes re-mark the cell. Cell clicks open the model's intent data and button clicks hand
 * the model to the app click handler, both through generated callbacks routed into
 * _internalCallbackOnClick.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.market.helper.ImageLoader;

public class ItemViewTypeCleanGridBinding extends ViewDataBinding implements OnClickListener.Listener {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   private ActionAppInfo actionAppInfo;
   private final View.OnClickListener actionListener;
   public final Button actionButton;
   public final ImageView iconView;
   // Dirty bits: 1 progress, 2 appState, 4 actionAppInfo, 8 listeners / full rebind
   private long mDirtyFlags;
   private final TextView nameText;
   private final View.OnClickListener rowListener;
   private final LinearLayout rootLayout;

   public ItemViewTypeCleanGridBinding(DataBindingComponent bindingComponent, View root) {
      // Two observable slots: progress in slot 0 and appState in slot 1, as registered in
      // executeBindings.
      super(bindingComponent, root, 2);
      this.mDirtyFlags = -1L;
      // Four slots: the root at 0 and three tagged children. No views are mapped by id.
      Object[] views = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.iconView = (ImageView)views[1];
      this.iconView.setTag((Object)null);
      this.actionButton = (Button)views[3];
      this.actionButton.setTag((Object)null);
      this.rootLayout = (LinearLayout)views[0];
      this.rootLayout.setTag((Object)null);
      this.nameText = (TextView)views[2];
      this.nameText.setTag((Object)null);
      this.setRootTag(root);
      this.actionListener = new OnClickListener(this, 2);
      this.rowListener = new OnClickListener(this, 1);
      this.forceRebind();
   }

   public static ItemViewTypeCleanGridBinding bind(View view, DataBindingComponent bindingComponent) {
      if(!"layout/item_view_type_clean_grid_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new ItemViewTypeCleanGridBinding(bindingComponent, view);
   }

   /**
    * Receives changes from slot 0, which executeBindings fills with the progress observable, and
    * sets bit 1.
    */
   private boolean onAppStateChanged(ObservableInt observable, int fieldId) {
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
    * Receives changes from slot 1, the appState observable, and sets bit 2. Both bits fall only in
    * mask 15.
    */
   private boolean onProgressChanged(ObservableInt observable, int fieldId) {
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
         ActionAppInfo actionAppInfo = this.actionAppInfo;
         boolean hasInfo;
         if(actionAppInfo != null) {
            hasInfo = true;
         } else {
            hasInfo = false;
         }

         // Without a model there is no intent data to read, so a cell click does nothing.
         if(hasInfo) {
            AppClickHandler.openIntentFromView(view, actionAppInfo.intentData);
         }
         break;
      case 2:
         // Unlike the cell click, this passes the model on even when it is null.
         AppClickHandler.onAppActionClick(view, this.actionAppInfo);
         break;
      default:
         break;
      }

   }

   /**
    * Bit 4 falls inside masks 15 and 12, so the icon, name, enabled state and button text all
    * refresh on the next pass.
    */
   public void setActionAppInfo(ActionAppInfo actionAppInfo) {
      this.actionAppInfo = actionAppInfo;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(15);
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

      String iconUrl = null;
      ActionAppInfo actionAppInfo = this.actionAppInfo;
      ObservableInt progress = null;
      ObservableInt appState = null;
      String appName = null;
      boolean enabled;
      String buttonString;
      // The masks mean: 15 is any bit, and 12 is model or full rebind. A progress change or a
      // state change alone gives 1 or 2, and 12&1 and 12&2 are zero, so only the button text is
      // rewritten.
      if((15L & dirtyFlags) != 0L) {
         if((12L & dirtyFlags) != 0L && actionAppInfo != null) {
            iconUrl = actionAppInfo.iconUrl;
            appName = actionAppInfo.appName;
         }

         RemoteState remoteState;
         if(actionAppInfo != null) {
            remoteState = actionAppInfo.remoteState;
         } else {
            remoteState = null;
         }

         if(remoteState != null) {
            progress = remoteState.progress;
            appState = remoteState.appState;
         }

         // Slot 0 is progress and slot 1 is appState, matching the routing in onFieldChange. A
         // null drops the earlier registration.
         this.updateRegistration(0, progress);
         this.updateRegistration(1, appState);
         int progressValue = progress != null ? progress.get() : 0;
         buttonString = AppStatusTexts.getButtonText(appState != null ? appState.get() : 0, progressValue);
         // Enabled only when the model has remote state that reports enable(). Otherwise the
         // button is disabled.
         if((12L & dirtyFlags) != 0L && remoteState != null) {
            enabled = remoteState.enable();
         } else {
            enabled = false;
         }
      } else {
         enabled = false;
         appName = null;
         iconUrl = null;
         buttonString = null;
      }

      if((12L & dirtyFlags) != 0L) {
         ImageLoader.loadIcon(this.iconView, iconUrl);
         this.actionButton.setEnabled(enabled);
         TextViewBindingAdapter.setText(this.nameText, appName);
      }

      // The listeners are fixed objects from the constructor and are attached again only on a full
      // rebind.
      if((8L & dirtyFlags) != 0L) {
         this.actionButton.setOnClickListener(this.actionListener);
         this.rootLayout.setOnClickListener(this.rowListener);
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
         // Bit 8 is part of masks 15, 12 and 8, so a full rebind refreshes every view and
         // reattaches both listeners.
         this.mDirtyFlags = 8L;
      }

      this.requestRebind();
   }
}
