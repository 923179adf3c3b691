package com.quanevik.appshelf.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.quanevik.appshelf.components.util.PackageHelper;
import com.quanevik.appshelf.metadata.MetaDataReader;

/**
 * Facts about the running app, read once when the class first loads. AppContext2 must hold the
 * application by then; otherwise the fallbacks stay.
 */
public final class AppInfo2 {

    public static boolean debuggable;
    public static int versionCode = -1;
    public static String versionName = "";
    public static String channel = "";

    static {
        Context context = AppContext2.getContext();
        if (context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            PackageInfo packageInfo = PackageHelper.getSelfPackageInfo(context);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
            channel = MetaDataReader.getMetaData(context, "CLIENT_CHANNEL_ID");
        }
    }

    private AppInfo2() {
    }

    public static void forceGc() {
        System.gc();
        System.runFinalization();
    }
}
