/*
 * On each broadcast it starts a background thread that walks the card directories under one
 * storage root and collects every file whose name ends in ".apk". It then hands the collected map
 * to LocalApkManager to persist, and asks the manager to parse it. The root is "/mnt/" if it
 * exists, else "/storage/", else "/". Under that root only the sdCardDirs subdirectories are
 * searched, and the filter also admits directories so the recursion can descend. The apkFiles map
 * belongs to the receiver and is cleared at the start of each scan.
 */
package com.garrolia.market.app_business.apk_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

/**
 * headline: 本地安装包接收器
 */
public class APKFileScanner extends BroadcastReceiver {

    private final boolean scanFlag = false;
    private volatile boolean scanDone = false;
    //文件夹路径
    private final String mountPath = "/mnt/";
    private final String storagePath = "/storage/";
    /**
     * Appended to the chosen root, so "/mnt/" gives "/mnt/sdcard/", "/mnt/sdcard0/" and so on;
     * scanRoot skips the ones that do not exist.
     */
    private final String[] sdCardDirs = {"sdcard/", "sdcard0/", "sdcard1/", "sdcard2/"};
    /**
     * 文件夹过滤器
     */
    private ApkFileFilter apkFilter = new ApkFileFilter(".apk");
    /**
     * 所有安装包
     */
    private Map<String, File> apkFiles = new HashMap<String, File>();
    /**
     * 上下文
     */
    private Context context;

    public APKFileScanner() {
    }

    /**
     * Returns at once while scanDone is true; otherwise each call starts its own worker thread.
     */
    private synchronized void startScan() {
        if (this.scanDone)
            return;

        Thread scanAppsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so paths found by an earlier broadcast do not carry into this
                // result.
                apkFiles.clear();
                String rootPath = "/";
                if (isExistingPath(mountPath)) {
                    rootPath = mountPath;
                } else if (isExistingPath(storagePath)) {
                    rootPath = storagePath;
                }

                scanRoot(rootPath);
                // The save must come before startScan, because the manager's scan task reads the
                // map that saveCache installs. Since this runs off the main thread, startScan runs
                // the parse on this same thread.
                LocalApkManager.getInstance(context).saveCache(apkFiles);
                LocalApkManager.getInstance(context).startScan();
            }
        });
        scanAppsThread.start();
    }

    /**
     * 扫描目录
     */
    private void scanDirectory(File dir) {
        // listFiles returns null when dir is unreadable or is not a directory.
        File[] files = dir.listFiles(apkFilter);
        if (files == null || files.length == 0)
            return;

        for (File f : files) {
            if (f.isDirectory()) {
                scanDirectory(f);
            } else {
                // Keyed by absolute path, so one path reached twice is stored once.
                apkFiles.put(f.getAbsolutePath(), f);
            }
        }
    }

    private boolean isExistingPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 扫描根目录
     */
    private void scanRoot(String rootDir) {
        for (String sdcard : sdCardDirs) {
            File storageDir = new File(rootDir + sdcard);
            if (!storageDir.exists())
                continue;

            scanDirectory(storageDir);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first receiving context is kept and passed to LocalApkManager.
        if (this.context == null) {
            this.context = context;
        }
        startScan();
    }

    private class ApkFileFilter implements FileFilter {

        private String suffix;

        private ApkFileFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File file) {
            // Directories pass so scanDirectory can recurse; a directory whose name ends in ".apk"
            // is descended into, not stored.
            return file.isDirectory() || file.getName().endsWith(suffix);
        }
    }

}
