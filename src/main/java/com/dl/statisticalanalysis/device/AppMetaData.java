/*
 * Reads named values from the application's manifest meta-data, looked up under the app's own
 * package name. The three public getters each pass a fixed key to one shared reader and return its
 * result as a string.
 */
package com.dl.statisticalanalysis.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取配置信息
 */

public final class AppMetaData {

    public static String getSdkVersion(Context context) {

        return readMetaData(context,"SDK_VERSION");
    }

    /**
     * Reads one manifest meta-data value by name. A missing key returns a null reference, as does
     * a failed package lookup.
     */
    static String readMetaData(Context context,String name){
        String appName ;

        try {
            appName = context.getPackageName();
            Bundle bundle = context.getPackageManager().getApplicationInfo(appName, PackageManager.GET_META_DATA).metaData;
            // bundle.get returns whatever type the manifest entry was stored as, so a number such
            // as 100 comes back as an Integer and String.valueOf turns it into "100".
            Object value = bundle == null ? null : bundle.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getClientChannelId(Context context) {

        return readMetaData(context,"CLIENT_CHANNEL_ID");
    }


    public static String getProductId(Context context) {

        return readMetaData(context,"PRODUCT_ID");

    }
}
