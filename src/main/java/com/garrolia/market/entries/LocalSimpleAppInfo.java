/*
 * Describes one installed package: init fills it from a PackageInfo plus the matching
 * ApplicationInfo, and the helpers format size and version and test the system flags. Only
 * pkgName, versionName and versionCode take part in JSON, because every other field is marked to
 * be skipped.
 */
package com.garrolia.market.entries;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garrolia.res.AppResources;
import com.garrolia.d.FileSizeFormatter;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.PackageHelper;
import com.quanevik.appshelf.date.DateUtils;

import java.io.File;

public class LocalSimpleAppInfo {

    public String pkgName;
    public String versionName;
    public int versionCode;
    @JsonIgnore
    public CharSequence label;
    @JsonIgnore
    public int lastUpdateTime;
    @JsonIgnore
    public String installTime;
    @JsonIgnore
    public long fileSize;
    @JsonIgnore
    public String pkgSign;
    @JsonIgnore
    public String pubSourceDir;
    @JsonIgnore
    public int flag;


    /**
     * Returns false when no label can be read; in that case only the package name and the two
     * version fields are set.
     */
    public boolean init(PackageInfo packageInfo) {
        Context context = AppContext2.getContext();
        pkgName = packageInfo.packageName;
        versionName = packageInfo.versionName;
        versionCode = packageInfo.versionCode;

        label = PackageHelper.getAppLabel(context, packageInfo);
        if (label == null) {
            return false;
        }
        ApplicationInfo appInfo = PackageHelper.getInstalledApplicationInfo(context, packageInfo.packageName);
        // Day count from DateUtils.dayDiff between now and the last update; installTime then puts
        // this number before the localized suffix.
        lastUpdateTime = DateUtils.dayDiff(System.currentTimeMillis(),packageInfo.lastUpdateTime);
        installTime = lastUpdateTime+context.getString(AppResources.StringRes2.install_before);
        fileSize = new File(appInfo.publicSourceDir).length();
        pubSourceDir = appInfo.publicSourceDir;
        flag = appInfo.flags;
        return true;

    }

    public int getIconUriType() {
        return 0;
    }

    public String getSizeAndVersion() {
        return new StringBuilder()
                .append(FileSizeFormatter.formatSize(fileSize, true))
                .append("  |  ")
                .append(versionName)
                .toString();
    }

    /**
     * True only when FLAG_SYSTEM, whose value is 1, is set and the app has not been updated as a
     * system app.
     */
    public boolean isSystemApp() {
        return ((this.flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) ? (this.flag & ApplicationInfo.FLAG_SYSTEM) == 1 : false;
    }


}
