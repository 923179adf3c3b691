package com.garrolia.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registered at run time for connectivity changes; passes each change to one listener.
 */
public class NetworkStateObserver extends BroadcastReceiver {

    private final SystemBroadcastReceiver.NetworkChangeListener listener;

    public NetworkStateObserver(SystemBroadcastReceiver.NetworkChangeListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        SystemBroadcastReceiver.registerReceiver(context, this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = SystemBroadcastReceiver.getNetworkType(context);
        listener.onConnectivityChanged(type != -1, type);
    }
}
