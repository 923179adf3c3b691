package com.garrolia.market.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

/**
 * Listens for installed packages being added, removed or replaced and hands the package name of
 * each change to the callback's onMessage.
 */
public class SimpleAppChangeObserver extends BroadcastReceiver {

    private final MessageCallback callback;
    private boolean registered;

    public SimpleAppChangeObserver(MessageCallback callback) {
        this.callback = callback;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister(Context context) {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String pkgName = data == null ? null : data.getSchemeSpecificPart();
        if (pkgName != null && intent.getAction() != null) {
            onPackageChanged(intent.getAction(), pkgName,
                    intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
        }
    }

    protected void onPackageChanged(String action, String pkgName, boolean replacing) {
        callback.onMessage(pkgName);
    }
}
