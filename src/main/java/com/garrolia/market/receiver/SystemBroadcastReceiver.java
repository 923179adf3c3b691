package com.garrolia.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Declared in the manifest for package added / removed / replaced and connectivity changes, and
 * registered at run time by register (manifest receivers no longer get these broadcasts); hands
 * each event to the listeners registered here.
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {

    public interface PackageChangeListener {
        void onPackageAdded(String packageName);

        void onPackageRemoved(String packageName);

        void onPackageReplaced(String packageName);
    }

    public interface NetworkChangeListener {
        /**
         * @param isConnected true when a network is connected
         * @param networkType ConnectivityManager.TYPE_*, or -1 without a network
         */
        void onConnectivityChanged(boolean isConnected, int networkType);
    }

    private static final List<PackageChangeListener> packageListeners = new CopyOnWriteArrayList<PackageChangeListener>();
    private static final List<NetworkChangeListener> networkListeners = new CopyOnWriteArrayList<NetworkChangeListener>();

    public static void addPackageListener(PackageChangeListener listener) {
        if (!packageListeners.contains(listener)) {
            packageListeners.add(listener);
        }
    }

    public static void removePackageListener(PackageChangeListener listener) {
        packageListeners.remove(listener);
    }

    public static void addNetworkListener(NetworkChangeListener listener) {
        if (!networkListeners.contains(listener)) {
            networkListeners.add(listener);
        }
    }

    public static void register(Context context) {
        IntentFilter packages = new IntentFilter();
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packages.addDataScheme("package");
        SystemBroadcastReceiver receiver = new SystemBroadcastReceiver();
        registerReceiver(context, receiver, packages);
        registerReceiver(context, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            int type = getNetworkType(context);
            for (NetworkChangeListener listener : networkListeners) {
                listener.onConnectivityChanged(type != -1, type);
            }
            return;
        }
        Uri data = intent.getData();
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (packageName == null) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            for (PackageChangeListener listener : packageListeners) {
                listener.onPackageAdded(packageName);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // An update removes the old version first; only a real removal is reported.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            for (PackageChangeListener listener : packageListeners) {
                listener.onPackageRemoved(packageName);
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            for (PackageChangeListener listener : packageListeners) {
                listener.onPackageReplaced(packageName);
            }
        }
    }
}
