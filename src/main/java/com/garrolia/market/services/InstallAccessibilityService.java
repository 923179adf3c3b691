package com.garrolia.market.services;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.view.AppDialog;
import com.quanevik.appshelf.components.AppContext2;

import java.util.List;

/**
 * Quick install: while auto-click is on (an install started by the app is pending), it presses the
 * system installer's buttons in turn so the user need not tap them.
 */
public class InstallAccessibilityService extends AccessibilityService {

    private static final String[] BUTTON_TEXTS = {"安装", "下一步", "继续", "完成", "确定",
            "Install", "Next", "Continue", "Done", "OK"};

    private static volatile boolean autoClickEnabled;

    public static void setAutoClickEnabled(boolean enabled) {
        autoClickEnabled = enabled;
    }

    public static boolean isAccessibilitySettingsAvailable(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName self = new ComponentName(context, InstallAccessibilityService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String service : splitter) {
            if (self.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The prompt belongs to quick install: with that setting off the user is not asked.
     */
    public static boolean shouldSkipInstallDialog() {
        return !AppSettings.getInstance().isFastInstall();
    }

    /**
     * Offers to turn the service on in the accessibility settings; "continue" installs without it
     * and runs continueListener.
     */
    public static void showInstallDialog(final View.OnClickListener continueListener) {
        final Activity activity = AppContext2.getInstance().getTopActivity();
        if (activity == null) {
            continueListener.onClick(null);
            return;
        }
        final AppDialog dialog = new AppDialog(activity, 0);
        dialog.setMessage(R.string.accessibility_install_tips)
                .setNegativeText(R.string.accessibility_continue_install)
                .setPositiveText(R.string.accessibility_open_settings)
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        continueListener.onClick(v);
                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!autoClickEnabled || event.getPackageName() == null
                || !event.getPackageName().toString().contains("packageinstaller")) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        for (String text : BUTTON_TEXTS) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
            for (AccessibilityNodeInfo node : nodes) {
                if (node.isClickable() && node.isEnabled()
                        && text.equalsIgnoreCase(String.valueOf(node.getText()))) {
                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    return;
                }
            }
        }
    }

    @Override
    public void onInterrupt() {
    }
}
