/*
 * Finds the content-provider authority of the installed home launcher by scanning every installed
 * package's declared providers for one guarded by a known launcher settings permission.
 * queryAuthority tries a fixed list of permission names in order, stock launcher names first and
 * vendor-specific ones after. It stops at the first name that findAuthority resolves, and throws
 * if none does. Callers turn the returned authority into a content URI for the launcher's
 * favorites table.
 */
package com.garrolia.shortcut;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.List;

/**
 * desc: Get Launcher Authority
 */
public class LauncherAuthority {
    /**
     * Each candidate is tried only while authority is still null, so order decides the winner when
     * several launchers are installed. A READ_SETTINGS match beats the WRITE_SETTINGS name of the
     * same family, and earlier families beat later ones. Every attempt repeats the full package
     * scan, so a device with no match runs twenty scans before the exception.
     */
    public static String queryAuthority(Context context) throws Exception {
        String authority = findAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.android.launcher.permission.WRITE_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.android.launcher2.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.android.launcher2.permission.WRITE_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.android.launcher3.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.android.launcher3.permission.WRITE_SETTINGS");

        // huawei
        if (authority == null)
            authority = findAuthority(context, "com.huawei.android.launcher.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.huawei.android.launcher.permission.WRITE_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.huawei.android.launcher2.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.huawei.android.launcher2.permission.WRITE_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.huawei.android.launcher3.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.huawei.android.launcher3.permission.WRITE_SETTINGS");

        //bbk
        if (authority == null)
            authority = findAuthority(context, "com.bbk.launcher2.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.bbk.launcher2.permission.WRITE_SETTINGS");

        //nubia
        if (authority == null)
            authority = findAuthority(context, "cn.nubia.launcher.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "cn.nubia.launcher.permission.WRITE_SETTINGS");

        //aliyun
        if (authority == null)
            authority = findAuthority(context, "com.aliyun.homeshell.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.aliyun.homeshell.permission.WRITE_SETTINGS");

        //lenovo
        if (authority == null)
            authority = findAuthority(context, "com.lenovo.launcher.permission.READ_SETTINGS");
        if (authority == null)
            authority = findAuthority(context, "com.lenovo.launcher.permission.WRITE_SETTINGS");
        // isShortcutCreated and addRecentAppsFolder catch this exception, so it means no known
        // launcher provider was found.
        if (authority == null)
            throw new Exception("No authority find it");
        return authority;
    }

    /**
     * Returns the authority of the first provider, in package-manager iteration order, whose read
     * or write permission equals permission. Returns null when no provider matches or permission
     * is null.
     */
    private static String findAuthority(Context context, String permission) {
        String authority = null;
        if (permission == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        // GET_PROVIDERS is needed for packageInfo.providers to be filled in; without it every
        // providers array would be null and nothing would match.
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);//从系统中获取所有已安装的应用信息
        if (packInfos != null) {
            for (PackageInfo packageInfo : packInfos) {
                ProviderInfo[] providerInfos = packageInfo.providers;
                if (providerInfos != null) {
                    for (ProviderInfo providerInfo : providerInfos) {
                        // For each provider the read permission is checked before the write
                        // permission, but either match returns that same provider's authority.
                        if (permission.equals(providerInfo.readPermission)) {
                            authority = providerInfo.authority;
                            return authority;
                        }
                        if (permission.equals(providerInfo.writePermission)) {
                            authority = providerInfo.authority;
                            return authority;
                        }
                    }
                }
            }
        }
        return authority;
    }
}
