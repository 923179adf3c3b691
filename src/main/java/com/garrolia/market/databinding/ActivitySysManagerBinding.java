/*
 * Looks up and exposes the views of a screen made of a user header, login and logout buttons,
 * several clickable rows with icons and tip views, a title row and a hot game list. No variable is
 * bound, so a rebind pass only clears the dirty bits and writes nothing to any view. The views are
 * found once in the constructor through an 18-slot array, in which slot 0 is the root and slots 1
 * to 17 come from sViewsWithIds.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.view.TextViewExtends;

public class ActivitySysManagerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each layout id maps to its slot. Slot 0 is left for the root, which has no id entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextViewExtends appUpdateIcon;
    public final TextViewExtends gameGiftIcon;
    public final Button logInButton;
    public final Button logOutButton;
    public final Space emptySpace;
    public final RecyclerView hotGameList;
    /**
     * Begins with all bits set; the constructor's requestRebind() lowers it to 1.
     */
    private long dirtyFlags = -1L;
    public final RelativeLayout apkManagementRow;
    public final RelativeLayout appUninstallRow;
    public final RelativeLayout appUpdateRow;
    public final RelativeLayout deviceOptimizationRow;
    public final RelativeLayout gameGiftRow;
    public final TextView moreIcon;
    public final TextView loginName;
    private final LinearLayout rootLayout;
    public final TextView tipsAppUpdate;
    /**
     * Typed as a plain View, so callers get only View methods unless they cast.
     */
    public final View tipsGameGift;
    public final RelativeLayout titleRow;
    public final ImageView userHeader;

    static {
        sViewsWithIds.put(R.id.user_header, 1);
        sViewsWithIds.put(R.id.loginName, 2);
        sViewsWithIds.put(R.id.logOut, 3);
        sViewsWithIds.put(R.id.ic_apk_management, 4);
        sViewsWithIds.put(R.id.ic_app_update, 5);
        sViewsWithIds.put(R.id.iv_app_update, 6);
        sViewsWithIds.put(R.id.tips_app_update, 7);
        sViewsWithIds.put(R.id.ic_app_uninstall, 8);
        sViewsWithIds.put(R.id.ic_game_gift_management, 9);
        sViewsWithIds.put(R.id.iv_game_gift_management, 10);
        sViewsWithIds.put(R.id.tips_game_gift_management, 11);
        sViewsWithIds.put(R.id.ic_device_optimization, 12);
        sViewsWithIds.put(R.id.nothing, 13);
        sViewsWithIds.put(R.id.title, 14);
        sViewsWithIds.put(R.id.iv_more, 15);
        sViewsWithIds.put(R.id.hot_game_list, 16);
        sViewsWithIds.put(R.id.log_in, 17);
    }

    public ActivitySysManagerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // There are 18 slots: slot 0 for the root and one per id entry, numbered 1 to 17. Only the
        // root is a tagged bound view, so only its tag is cleared below.
        Object[] bindings = mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds);
        hotGameList = (RecyclerView) bindings[16];
        apkManagementRow = (RelativeLayout) bindings[4];
        appUninstallRow = (RelativeLayout) bindings[8];
        appUpdateRow = (RelativeLayout) bindings[5];
        deviceOptimizationRow = (RelativeLayout) bindings[12];
        gameGiftRow = (RelativeLayout) bindings[9];
        appUpdateIcon = (TextViewExtends) bindings[6];
        gameGiftIcon = (TextViewExtends) bindings[10];
        moreIcon = (TextView) bindings[15];
        logInButton = (Button) bindings[17];
        logOutButton = (Button) bindings[3];
        loginName = (TextView) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        emptySpace = (Space) bindings[13];
        tipsAppUpdate = (TextView) bindings[7];
        tipsGameGift = (View) bindings[11];
        titleRow = (RelativeLayout) bindings[14];
        userHeader = (ImageView) bindings[1];
        // Stores this binding on the root view, where binding lookups from that view find it.
        setRootTag(view);
        requestRebind();
    }

    /**
     * Throws a RuntimeException naming the tag it found when the view was not inflated from this
     * layout.
     */
    public static ActivitySysManagerBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_sys_manager_0".equals(view.getTag())) {
            return new ActivitySysManagerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered (the super call passes 0), so no change is ever
     * reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is nothing to bind. Clearing the bits under the lock is the whole pass, and it makes
     * hasPendingBindings() return false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * True only between requestRebind() and the next executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets bit 1, but executeBindings() still has nothing to refresh.
     */
    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        super.requestRebind();
    }
}
