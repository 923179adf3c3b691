/*
 * Reports available and total memory in bytes and opens the system uninstall screen for a package.
 */
package com.garrolia.d;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class SystemUtils {
    public static List<String[]> cachedEntries = null;

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // availMem is already in bytes.
        return outInfo.availMem;
    }

    public static void uninstallPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The package: scheme tells ACTION_DELETE which app to remove.
        Uri uri = Uri.parse("package:" + packageName);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static long getTotalMemory(Context context) {
        int initial_memory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8*1024);
            String firstLine = reader.readLine();//meminfo的第一行的总内存大小
            // The first line looks like "MemTotal: 3887084 kB", so the second field is the total
            // in KB.
            String[] fields = firstLine.split("\\s+");//以一个或多个空格作为分隔符
            initial_memory = Integer.valueOf(fields[1]).intValue();//获得系统总内存，单位是KB
            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Multiplying by a long keeps the byte count from overflowing int; any read or parse
        // failure leaves 0.
        return initial_memory * 1024L;
    }
}
