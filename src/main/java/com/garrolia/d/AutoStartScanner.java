/*
 * Lists apps that receive the boot-completed broadcast, one entry per distinct receiver label,
 * skipping entries that carry this app's own label. Each entry records every matching receiver as
 * package/class, plus the icon, enabled state and system flag taken from its first receiver.
 */
package com.garrolia.d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;

import com.garrolia.market.entries.AutoStartAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描开机自启动应用
 */
public class AutoStartScanner {

    private static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String title = null;
        try {
            // Returns null when the package cannot be read, in which case no receiver label
            // matches and nothing is skipped.
            ApplicationInfo ai = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            CharSequence titCharSeq = pm.getApplicationLabel(ai);
            title = titCharSeq.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    @NonNull
    private static String getResolveLabel(PackageManager pm, ResolveInfo ri) {
        CharSequence titCharSeq = ri.loadLabel(pm);
        String title = titCharSeq.toString();
        return title;
    }

    public static List<AutoStartAppInfo> getAutoStartApps(Context context) {
        PackageManager pckMan = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.BOOT_COMPLETED");
        // Disabled receivers are included so apps whose boot receiver was turned off still show,
        // with isAutoStart false.
        List<ResolveInfo> receivers = pckMan.queryBroadcastReceivers(intent,
                PackageManager.GET_DISABLED_COMPONENTS);

        List<AutoStartAppInfo> list = new ArrayList<AutoStartAppInfo>();
        for (ResolveInfo ri : receivers) {
            String title = getResolveLabel(pckMan, ri);
            if(title.equals(getAppLabel(context, context.getPackageName()))){//跳过自身
                continue;
            }
            //is application name in list ??
            AutoStartAppInfo appInfoInList = null;
            // Entries are grouped by label, not by package, so two packages with the same label
            // share one entry.
            for(AutoStartAppInfo p : list){
                if ( title.equals(p.appName)) {
                    appInfoInList = p;
                    break;
                }
            }
            if(appInfoInList!=null){  // already in list
                // Later receivers only extend the list; e.g. receivers A and B of package p give
                // "p/A;p/B".
                appInfoInList.pkgReceiver += ";" + ri.activityInfo.packageName + "/" +ri.activityInfo.name;
            }else{
                AutoStartAppInfo asai = new AutoStartAppInfo();
                asai.appName = getResolveLabel(pckMan, ri);
                asai.pkgReceiver =ri.activityInfo.packageName + "/" +ri.activityInfo.name;
                asai.iconDrawable = ri.loadIcon(pckMan);
                // Only an explicit DISABLED state counts as off; the default state, which follows
                // the manifest, counts as on.
                int enable = pckMan.getComponentEnabledSetting(new ComponentName(ri.activityInfo.packageName ,ri.activityInfo.name));
                //是否允许自启
                asai.isAutoStart = enable != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                //是否为系统应用
                if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    asai.isSystem = true;
                }else{
                    asai.isSystem = false;
                }
                list.add(asai);
            }
        }
        return list;
    }
}
