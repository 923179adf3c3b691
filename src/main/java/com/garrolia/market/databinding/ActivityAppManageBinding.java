/*
 * Binds the app-management screen layout. The constructor resolves the root linear layout and six
 * id-mapped children into public fields: the app bar, toolbar, sliding tabs, view pager, button
 * container and uninstall button. The layout declares no variables or observables, so
 * executeBindings only clears the dirty flags and sets no view content. Callers work on the
 * exposed views directly.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garrolia.market.R;
import com.garrolia.market.view.SlidingTab;

public class ActivityAppManageBinding extends ViewDataBinding {
   public final AppBarLayout appBar;
   public final LinearLayout buttonContainer;
   private long mDirtyFlags;
   public final LinearLayout rootLayout;
   public final SlidingTab tabs;
   public final Toolbar toolbar;
   public final Button uninstallButton;
   public final ViewPager viewPager;
   private static final IncludedLayouts sIncludes = null;
   /**
    * Maps each layout view id to the slot that mapBindings fills for it. Slot 0 is left for the
    * root view.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();

   static {
      sViewsWithIds.put(R.id.appbar, 1);
      sViewsWithIds.put(R.id.toolbar, 2);
      sViewsWithIds.put(R.id.tabs, 3);
      sViewsWithIds.put(R.id.vp, 4);
      sViewsWithIds.put(R.id.bt_container, 5);
      sViewsWithIds.put(R.id.bt_uninstall, 6);
   }

   public ActivityAppManageBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      this.mDirtyFlags = -1L;
      // Seven slots are needed: the root at index 0 and the six id-mapped views at indices 1 to 6.
      Object[] views = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
      this.appBar = (AppBarLayout)views[1];
      this.buttonContainer = (LinearLayout)views[5];
      this.uninstallButton = (Button)views[6];
      this.rootLayout = (LinearLayout)views[0];
      // Drops the layout tag used to locate the root. setRootTag then attaches this binding to the
      // root view so it can be found from the view later.
      this.rootLayout.setTag((Object)null);
      this.tabs = (SlidingTab)views[3];
      this.toolbar = (Toolbar)views[2];
      this.viewPager = (ViewPager)views[4];
      this.setRootTag(root);
      this.forceRebind();
   }

   public static ActivityAppManageBinding bind(View view, DataBindingComponent bindingComponent) {
      // Only a root carrying this layout's tag is accepted. Any other view, including one with no
      // tag, throws instead of being cast into the wrong fields.
      if(!"layout/activity_app_manage_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
      return new ActivityAppManageBinding(bindingComponent, view);
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      // The snapshot and reset run under the lock even though, with no variables, there is nothing
      // to apply afterwards.
      synchronized(this) {
         long dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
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
         // Replaces the -1 set in the constructor with the single full-rebind bit. requestRebind
         // then schedules executeBindings.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }
}
