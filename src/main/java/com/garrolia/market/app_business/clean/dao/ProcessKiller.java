/*
 * Ends background processes through ActivityManager. killSelectedProcesses kills each checked item
 * by package and by pid and reports the gain in available memory. killAllBackground walks the
 * running processes, restarting each through a hidden method and killing the packages of those
 * ranked below service importance.
 */
package com.garrolia.market.app_business.clean.dao;

import android.app.ActivityManager;
import android.content.Context;

import com.quanevik.appshelf.components.AppContext2;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessKiller {

    public static int killSelectedProcesses(java.util.List<CleanAppItem> selectedList){
        Context context = AppContext2.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        long m1 = memInfo.availMem;
        for (CleanAppItem item:
                selectedList) {
            if (item.checked.get()) {
            activityManager.killBackgroundProcesses(item.packageName);
            android.os.Process.killProcess(item.pid);
            }
        }
        activityManager.getMemoryInfo(memInfo);
        long m2 = memInfo.availMem;
        // Percent gain relative to the first reading; for example, 1000 MB before and 1100 MB
        // after gives 10, and a drop gives a negative value.
        int speedUp = (int) (((float) (m2 - m1) / m1) * 100);
        return speedUp;
    }

    /**
     * restartPackage is looked up by reflection and made accessible; any failure is printed and
     * ignored, so the loop in killRunningBackgroundProcesses carries on.
     */
    public static void restartPackage(ActivityManager am, String pkg) {
        try {
            Method method = am.getClass().getDeclaredMethod("restartPackage", String.class);
            method.setAccessible(true);
            method.invoke(am, pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void killAllBackground(Context context) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        killRunningBackgroundProcesses(context, activityManager);
    }

    public static void killRunningBackgroundProcesses(Context context, ActivityManager am) {
        am.getRunningAppProcesses();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
        if (pids == null) {
            return;
        }
        for (int i = 0; i < pids.size(); i++) {
            android.app.ActivityManager.RunningAppProcessInfo info = pids.get(i);
            // Called for every process, whatever its importance, with the process name passed as
            // the package.
            restartPackage(am, info.processName);
            String[] pkgList = info.pkgList;
            // A larger importance value means a less important process, so only processes ranked
            // below a running service have their packages killed.
            if (info.importance > android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                for (String str : pkgList) {
                    activityManager.killBackgroundProcesses(str);
                }
            }
        }

    }
}
