package com.garrolia.market.app_business.float_window.helper;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.ui.CleanMasterFragment;
import com.garrolia.market.app_business.clean.ui.SingleThemeFragmentActivity;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.search.ui.SearchActivity;
import com.garrolia.market.app_business.settings.page.SettingsFragment;
import com.garrolia.market.component.SingleFragmentActivity;

/**
 * Opens the pages behind the float ball's menu. The context is the service's, so every page starts
 * in a new task, through HomeActivity so that Back returns to the market.
 */
public class FloatWindowLauncher {

    public static void openHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Locks the screen when the app is a device administrator, else opens the screen lock settings.
     */
    public static void openLockScreen(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            manager.lockNow();
        } catch (SecurityException e) {
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openSearch(Context context) {
        openTarget(context, SearchActivity.class, null);
    }

    public static void openSettings(Context context) {
        String name = SettingsFragment.class.getName();
        openTarget(context, SingleFragmentActivity.class, pageArgs(context.getString(R.string.setting), name));
    }

    public static void openTools(Context context) {
        String name = CleanMasterFragment.class.getName();
        openTarget(context, SingleThemeFragmentActivity.class, pageArgs(context.getString(R.string.app_clean), name));
    }

    private static Bundle pageArgs(String title, String className) {
        Bundle args = new Bundle();
        args.putString("pageTitle", title);
        args.putString("pageClassName", className);
        args.putString("pageTag", className);
        return args;
    }

    private static void openTarget(Context context, Class<? extends Activity> target, Bundle args) {
        Intent intent = HomeActivity.buildTargetIntent(context, target, args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
