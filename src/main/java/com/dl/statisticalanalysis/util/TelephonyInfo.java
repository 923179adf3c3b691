package com.dl.statisticalanalysis.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dl.statisticalanalysis.Analytics;

/**
 * IMEI and IMSI of the device; "" where the system does not give them out.
 */
public final class TelephonyInfo {

    private static final TelephonyInfo instance = new TelephonyInfo();

    private TelephonyInfo() {
    }

    public static TelephonyInfo getInstance() {
        return instance;
    }

    private static TelephonyManager manager() {
        return (TelephonyManager) Analytics.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public String getImei() {
        try {
            String imei = manager().getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public String getImsi() {
        try {
            String imsi = manager().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
