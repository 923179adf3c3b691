package com.dl.statisticalanalysis;

import android.content.Context;

import com.dl.statisticalanalysis.device.DeviceInfo;

/**
 * Holds the application context of the SDK and the device info built from it.
 */
public final class Analytics {

    private static Context context;
    private static DeviceInfo deviceInfo;

    private Analytics() {
    }

    static void init(Context context) {
        Analytics.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Built on first use from the manifest meta-data and the device.
     */
    public static synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo.Builder().build(context);
        }
        return deviceInfo;
    }
}
