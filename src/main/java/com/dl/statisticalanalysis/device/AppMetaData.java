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
     * Reads one manifest meta-data value by name. String.valueOf turns a missing key into the text
     * "null", not a null reference. Null is returned only when the package lookup fails.
     */
    static String readMetaData(Context context,String name){
        String appName ;

        try {
            appName = context.getPackageName();
            Bundle bundle = context.getPackageManager().getApplicationInfo(appName, PackageManager.GET_META_DATA).metaData;
            return String.valueOf(bundle.get(name));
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
