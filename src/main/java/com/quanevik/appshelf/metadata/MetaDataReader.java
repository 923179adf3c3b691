package com.quanevik.appshelf.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.orhanobut.logger.Logger;

/**
 * A util class to retrieve meta-data values in manifest <application/>
 */
public class MetaDataReader {
    /**
     * Use this method to generate meta-data
     * as below to read real values at runtime
     * <meta-data
     * android:name="umeng_appkey"
     * android:value="${umeng_appkey}" />
     *
     * @param key the pre-defined key in manifest file
     * @return text value
     */
    public static String getMetaData(Context context, String key) {
        //read application meta-data
        try {
            String packageName = context.getPackageName();
            Logger.d("packageName = %1$s", packageName);
            ApplicationInfo appInfo =
                    context.getPackageManager()
                            .getApplicationInfo(
                                    packageName,
                                    PackageManager.GET_META_DATA);

            // String.valueOf turns a missing key into the text "null", not a null reference, and
            // non-string values into their text form.
            return String.valueOf(appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails; callers then get null.
        return null;
    }

}
