/*
 * Reports the current network connection as a short label: NONE when there is no usable network,
 * WIFI for a Wi-Fi connection, and otherwise the mobile subtype name. Only the active network
 * reported by ConnectivityManager is checked.
 */
package com.dl.statisticalanalysis.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * 获取网络类型
     *
     * @param context
     * @return 断网 NONE，wifi WIFI，否则为移动网络的子类型名
     */
    public static String getNetworkType(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // A network that exists but reports itself unavailable is treated the same as no network
        // and yields NONE.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {

            // Only TYPE_WIFI is matched by type; every other connection type, such as Ethernet,
            // falls through to the subtype switch.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";

            } else {
                // Maps TelephonyManager subtype constants to their names, for example
                // NETWORK_TYPE_LTE to "LTE"; subtypes not listed, such as NETWORK_TYPE_NR, end in
                // the default branch.
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "GPRS";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "EDGE";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "UMTS";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "CDMA";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "EVDO_0";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "EVDO_A";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "HSDPA";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "HSPA";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "HSUPA";
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "1xRTT";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "EHRPD";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "EVDO_B";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "HSPAP";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "IDEN";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "LTE";
                    // UNKNOWN covers both the explicit unknown subtype and any value without its
                    // own case.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return "UNKNOWN";
                }
            }

        } else {
            return "NONE";
        }
    }

}
