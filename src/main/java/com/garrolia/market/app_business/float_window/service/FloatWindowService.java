/*
 * Runs a floating ball with a fixed five-entry menu. The static helpers start the service with a
 * "command" extra of "show" or "hide", or with none at all. onStartCommand maps those commands to
 * building and showing the ball or removing and discarding it. onCreate tries the first build, and
 * later shows reuse the existing ball unless a hide has cleared it. The ball is built only on
 * non-MIUI systems or when the MIUI check fails, and it is shown only when AppSettings allows it.
 * Menu taps are routed by icon id to FloatWindowLauncher.
 */
package com.garrolia.market.app_business.float_window.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.delong.floatwindow.model.MenuItem;
import com.delong.floatwindow.view.FloatBallView;
import com.delong.floatwindow.view.FloatMenuView;
import com.garrolia.d.SystemProperties;
import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.app_business.float_window.helper.FloatWindowLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来开启floatingWindow的Service
 *
 */
@SuppressWarnings("ALL")
public class FloatWindowService extends Service {

    private Context appContext;

    private FloatBallView floatWindow;

    /**
     * This is a static list shared by every ball instance. Icon ids must be unique because click
     * handling switches on iconId.
     */
    private static final List<MenuItem> menuItems = new ArrayList<>();

    static {
        menuItems.add(new MenuItem(R.mipmap.item_home, R.string.item_home));
        menuItems.add(new MenuItem(R.mipmap.item_lock_screen, R.string.item_lock_screen));
        menuItems.add(new MenuItem(R.mipmap.item_search, R.string.item_search));
        menuItems.add(new MenuItem(R.mipmap.item_setting, R.string.item_setting));
        menuItems.add(new MenuItem(R.mipmap.item_tools, R.string.item_tools));
    }

    /**
     * No command extra is sent, so an already running service changes nothing, and a new one only
     * performs onCreate's setup.
     */
    public static void startFloatService(Context context) {
        Intent intent = new Intent(context, FloatWindowService.class);
        context.startService(intent);
    }

    /**
     * Reads the second character of the MIUI version name as a digit. For example, "V8" gives 8
     * and returns true, while "V7" gives 7 and returns false. Non-MIUI systems return false.
     */
    public static boolean isMiuiVersionAtLeast8() {
        boolean SDKCheck = false;
        if (SystemProperties.isMiuiRom()) {
            String miuiVersionName = SystemProperties.getSystemProperty("ro.miui.ui.version.name");
            // Defaults to true, so a null name, a name that is too short or a non-digit character
            // all count as version 8 or later once the exception is swallowed.
            SDKCheck = true;
            try {
                String versionChar = "" + miuiVersionName.charAt(1);
                int versionNum = Integer.parseInt(versionChar);
                if (versionNum >= 8) {
                    SDKCheck = true;
                } else {
                    SDKCheck = false;
                }
            } catch (Exception e) {
            }
        }
        return SDKCheck;
    }

    public static void showFloatWindow(Context context) {
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.putExtra("command", "show");
        context.startService(intent);
    }

    private void showWindow() {
        initFloatWindow(appContext);
    }

    public static void hideFloatWindow(Context context) {
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.putExtra("command", "hide");
        context.startService(intent);
    }

    private void hideWindow() {
        if (floatWindow != null) {
            floatWindow.remove();
            floatWindow = null;
        }
    }

    public void  initFloatWindow(Context context) {
        // The ball is built and shown only when the MIUI check returns false.
        if (!isMiuiVersionAtLeast8())
        {
            // Reuses an existing ball; hideWindow sets this to null, so the next show builds a
            // fresh one.
            if(floatWindow == null){
                floatWindow = new FloatBallView(context, menuItems, new ItemSelectionHandler(context));
            }
            // The setting is checked on every show, so when it is off the ball may be built but
            // stays hidden.
            if(AppSettings.getInstance().isShowFloatWindow()) {
                floatWindow.show();
            }
        }
    }

    public static class ItemSelectionHandler implements FloatMenuView.ItemClickListener {
        private Context context;

        public ItemSelectionHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(MenuItem item) {
            // Dispatch depends on the icon resource id alone; ids outside the five menu entries
            // are ignored.
            switch (item.iconId) {
                case R.mipmap.item_home:
                    FloatWindowLauncher.openHome(context);
                    break;
                case R.mipmap.item_lock_screen:
                    FloatWindowLauncher.openLockScreen(context);
                    break;
                case R.mipmap.item_search:
                    FloatWindowLauncher.openSearch(context);
                    break;
                case R.mipmap.item_setting:
                    FloatWindowLauncher.openSettings(context);
                    break;
                case R.mipmap.item_tools:
                    FloatWindowLauncher.openTools(context);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is meant only to be started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The first build happens here, and later shows use appContext; both are application-level
        // contexts.
        initFloatWindow(getApplication());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which Android can pass when it restarts the service, runs no command.
        if (intent != null) {
            String value = intent.getStringExtra("command");
            if (!TextUtils.isEmpty(value)) {
                if (value.equals("hide")) {
                    hideWindow();
                } else if (value.equals("show")) {
                    showWindow();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
