/*
 * Wraps PackageManager lookups for installed packages and for package archive files on disk, plus
 * a prompt to install an archive. Lookups by package name turn NameNotFoundException into null or
 * false instead of throwing. Archive lookups point the parsed ApplicationInfo's sourceDir and
 * publicSourceDir at the file. That lets loadIcon read resources from the archive rather than from
 * an installed copy.
 */
package com.quanevik.appshelf.components.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

public class PackageHelper {

    /**
     * Returns null, after printing the stack trace to stderr, when the app's own package is not
     * found.
     */
    public static PackageInfo getSelfPackageInfo(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return pInfo;
    }

    /**
     * Returns null when the package is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            icon = pInfo.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return icon;
    }

    /**
     * pInfo and its applicationInfo must be non-null, since neither is checked here.
     */
    public static String getAppLabel(Context context, PackageInfo pInfo) {
        String name;
        PackageManager pm = context.getPackageManager();
        name = pInfo.applicationInfo.loadLabel(pm).toString();
        return name;
    }

    /**
     * ACTION_VIEW with the APK MIME type opens the system installer. FLAG_ACTIVITY_NEW_TASK lets
     * this start from a context that is not an activity.
     */
    public static void installApk(Context context, Uri file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(file, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Only an exact match counts. Installed version 12 checked against 13 gives false, and an
     * absent package also gives false.
     */
    public static boolean isVersionInstalled(Context context, String packageName, int versionCode) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            return pInfo != null && pInfo.versionCode == versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            return pInfo != null;
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return false;
    }

    public static Drawable getArchiveIcon(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, and this
        // method then returns null too.
        PackageInfo pInfo = pm.getPackageArchiveInfo(path, 0);
        if (pInfo != null) {
            final ApplicationInfo applicationInfo = pInfo.applicationInfo;
            // Both source paths must name the archive, or loadIcon has no file to read the icon
            // resources from.
            applicationInfo.sourceDir = path;
            applicationInfo.publicSourceDir = applicationInfo.sourceDir;
            return applicationInfo.loadIcon(pm);
        }
        return null;
    }

    public static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return null;
    }

    public static List<PackageInfo> getInstalledPackageList(Context context) {
        PackageManager pm = context.getPackageManager();
        // Flags of 0 request the basic info only, without activities, permissions or other
        // optional parts.
        return pm.getInstalledPackages(0);
    }

    public static ApplicationInfo getInstalledApplicationInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Looks up the full PackageInfo and returns just its applicationInfo, or null if the
            // package is not installed.
            return pm.getPackageInfo(packageName, 0).applicationInfo;
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return null;
    }

    public static PackageInfo getArchivePackageInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if(info != null) {
            // Applies the same path setup as getArchiveIcon, so a later loadIcon or loadLabel on
            // the result reads from the file.
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        }
        return info;
    }

}
