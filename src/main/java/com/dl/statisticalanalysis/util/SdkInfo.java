/*
 * Holds facts about the host app: whether it is debuggable, its label, and its version code and
 * name. All four are set once by the static initializer from the context Analytics returns when
 * this class is first used. If no context is available then, the fallbacks null, -1 and
 * "UnSupport" are kept, since the initializer does not run again.
 */
package com.dl.statisticalanalysis.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dl.statisticalanalysis.Analytics;

public final class SdkInfo {

    public static boolean debuggable;

    /**
     * App name.
     */
    public static String appName;

    /**
     * App version number(versionCode).
     */
    public static int versionCode;

    /**
     * App version name(versionName).
     */
    public static String versionName;


    static {
        Context context = Analytics.getContext();
        if (context == null) {
            debuggable = false;
            appName = null;
            versionCode = -1;
            versionName = "UnSupport";
        } else {

            debuggable = isDebuggable(context);

            PackageInfo packageInfo = DeviceUtils.getPackageInfo(context);
            if (packageInfo == null) {
                appName = null;
                versionCode = -1;
                versionName = "UnSupport";
            } else {

                int labelRes = packageInfo.applicationInfo.labelRes;
                CharSequence literalLabel = packageInfo.applicationInfo.nonLocalizedLabel;
                // A label given as a string resource is resolved through the current resources;
                // otherwise the literal label is used, and null if neither exists.
                appName = labelRes != 0 ? context.getResources().getString(labelRes)
                        : (literalLabel != null ? literalLabel.toString() : null);

                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        }
    }

    static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            // 获取到ApplicaitonInfo
            ApplicationInfo info = context.getApplicationInfo();
            // 判断FLAG_DEBUGGABLE的值即可判断该APK是否是Debug版本还是Release版本
            debuggable = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }
        // Any exception while reading ApplicationInfo leaves the result false.
        return debuggable;
    }

}
