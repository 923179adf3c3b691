/*
 * Process-wide singleton that holds the APK paths found by APKFileScanner and persists them with a
 * scan timestamp in a file under the app's files directory. It turns those paths into a
 * LocalAPKBean by reading each archive's package info and comparing it with the installed package.
 * The scan task builds the bean off the main thread, then posts message 0 to a main-looper
 * handler, which hands the result to every registered listener. The cache file holds the timestamp
 * in milliseconds on its first line, then one absolute path per line. deleteChecked removes
 * checked files, then broadcasts to APKFileScanner, which rescans, saves and calls startScan
 * again.
 */
package com.garrolia.market.app_business.apk_manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garrolia.dm.storage.DownloadProgressFormatter;
import com.garrolia.market.R;
import com.garrolia.market.entries.LocalAPKBean;
import com.garrolia.market.entries.LocalAPKBean.APKEntity;
import com.quanevik.appshelf.components.util.PackageHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * headline: 本地安装包管理器
 */
public class LocalApkManager {

    private final int cacheVersion = 0;
    private final boolean enabled = false;
    /**
     * 缓存文件名
     */
    private final String cacheFileName = "/local_apk_files";
    /**
     * 缓存的数据
     */
    private Map<String, File> apkFiles;
    /**
     * Adds and removals lock this set; notifyListeners walks it on the main thread.
     */
    private Set<LocalApkListener> listeners = new HashSet<LocalApkListener>();
    //扫描结果
    private LocalAPKBean result;
    // 最后一次扫描的时间
    private long lastScanTime;
    /**
     * Loads the cache lazily when no map is held. If there is still no map, because no cache file
     * exists, no result is built and no message is posted, so listeners hear nothing.
     */
    private Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            LocalAPKBean apkData = new LocalAPKBean();
            if (apkFiles == null)
                loadCache();

            if (apkFiles != null) {
                List<APKEntity> installedAPKs = new ArrayList<APKEntity>();
                List<APKEntity> toInstallAPKs = new ArrayList<APKEntity>();
                long tempInstalledSize = 0, tempToInstallSize = 0;

                String realPath;
                File apkFile;
                for (String filePath : apkFiles.keySet()) {
                    apkFile = apkFiles.get(filePath);
                    // Skips paths whose file has disappeared since the scan.
                    if (apkFile == null || !apkFile.exists())
                        continue;

                    realPath = apkFile.getAbsolutePath();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = PackageHelper.getArchivePackageInfo(context, realPath);
                    } catch (Exception e) {
                    }
                    // Archives that fail to parse, whether by exception or by a null result, are
                    // left out of both lists.
                    if (packageInfo == null)
                        continue;

                    APKEntity apkEntity = new APKEntity();
                    apkEntity.mPkgName = packageInfo.packageName;
                    apkEntity.mVersionName = packageInfo.versionName;
                    apkEntity.mFilePath = realPath;
                    apkEntity.mFileSizeFormat = DownloadProgressFormatter.formatSize(apkFile.length());
                    apkEntity.mAppName = PackageHelper.getAppLabel(context, packageInfo);

                    PackageInfo installedPackageInfo = null;
                    try {
                        installedPackageInfo = PackageHelper.getInstalledPackageInfo(context, apkEntity.mPkgName);
                    } catch (Exception e) {
                    }
                    // Installed versionCode 10 with archive 12 gives isUpgrade true and puts the
                    // entry in the to-install list. Installed 12 with archive 12 or 10 puts it in
                    // the installed list. A package that is not installed counts as an upgrade.
                    boolean isUpgrade = installedPackageInfo == null || installedPackageInfo.versionCode < packageInfo.versionCode;
                    apkEntity.isInstalled.set(!isUpgrade);
                    if (apkEntity.isInstalled.get()) {
                        // Totals are raw byte counts; the fragment formats them as megabytes.
                        tempInstalledSize += apkFile.length();
                        apkEntity.mDescribe = context.getString(R.string.app_installed);
                        installedAPKs.add(apkEntity);
                    } else {
                        tempToInstallSize += apkFile.length();
                        apkEntity.mDescribe = context.getString(R.string.app_not_install);
                        toInstallAPKs.add(apkEntity);
                    }
                }

                apkData.mLocalInstalledAPKList = installedAPKs;
                apkData.mLocalToInstallAPKList = toInstallAPKs;
                apkData.mInstalledTotalSize = tempInstalledSize;
                apkData.mToInstallTotalSize = tempToInstallSize;

                // The finished bean is assigned before the message is sent, so the handler always
                // reads a complete result.
                result = apkData;
                handler.sendEmptyMessage(0);
            }
        }
    };
    /**
     * 单例模式
     */
    private static LocalApkManager instance;
    private Context context;
    private MainHandler handler;

    private LocalApkManager(Context context) {
        this.context = context;
        // Bound to the main looper so listener callbacks run on the UI thread.
        handler = new MainHandler(Looper.getMainLooper());
        // Loading in the constructor restores lastScanTime, so isCacheExpired is meaningful before
        // any scan in this process.
        loadCache();
    }

    public static LocalApkManager getInstance(Context context) {
        synchronized (LocalApkManager.class) {
            if (instance == null) {
                // Stores the application context, so the first caller's Activity is not held by
                // the singleton.
                instance = new LocalApkManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    private void loadCache() {
        StringBuilder filePathBuffer = new StringBuilder();
        // Same path as saveCache: files directory plus "/local_apk_files".
        filePathBuffer.append(context.getFilesDir().getAbsolutePath()).append(cacheFileName);

        File cachedData = new File(filePathBuffer.toString());
        if (!cachedData.exists())
            return;

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(filePathBuffer.toString()));
            // The map exists before the timestamp is parsed. If the first line is missing or not a
            // number, parseLong throws and the catch leaves an empty map, so scanTask publishes
            // empty lists. lastScanTime also keeps its old value, which is 0 on a fresh instance
            // and therefore expired.
            apkFiles = new HashMap<String, File>();
            lastScanTime = Long.parseLong(br.readLine());
            String filePath;
            File apkFile;
            // Stops at end of file, where readLine returns null, or at the first empty line.
            while (!TextUtils.isEmpty(filePath = br.readLine())) {
                apkFile = new File(filePath);
                // Paths whose file no longer exists are dropped while loading.
                if (apkFile == null || !apkFile.exists())
                    continue;

                apkFiles.put(filePath, apkFile);
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 主线程消息handler
     */
    private class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 0, sent by scanTask, is handled.
            switch (msg.what) {
                case 0:
                    notifyListeners();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs on the main thread through the handler and delivers the latest result field.
     */
    void notifyListeners() {
        for (LocalApkListener listener : listeners) {
            listener.onLocalApkLoaded(result);
        }
    }

    public void addListener(LocalApkListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocalApkListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isCacheExpired() {
        // 6 * 60 * 60 * 1000 = 21,600,000 ms, which is six hours; a lastScanTime of 0 always
        // counts as expired.
        return (System.currentTimeMillis() - lastScanTime) > 6 * 60 * 60 * 1000;
    }

    void saveCache(Map<String, File> apkFiles) {
        try {
            // The map is adopted before the file is written, so a later scanTask uses it even if
            // the write throws.
            this.apkFiles = apkFiles;
            this.lastScanTime = System.currentTimeMillis();
            StringBuilder filePathBuffer = new StringBuilder();
            filePathBuffer.append(context.getFilesDir().getAbsolutePath()).append(cacheFileName);
            File cacheFile = new File(filePathBuffer.toString());
            if (!cacheFile.exists())
                cacheFile.createNewFile();

            // append=false truncates, so the whole file is rewritten each time.
            BufferedWriter bw = new BufferedWriter(new FileWriter(filePathBuffer.toString(), false));
            try {
                bw.write(String.valueOf(lastScanTime));
                bw.newLine();
                for (String path : apkFiles.keySet()) {
                    // Writes the value's absolute path; the key is not written.
                    bw.write(apkFiles.get(path).getAbsolutePath());
                    bw.newLine();
                }
                bw.flush();
            } finally {
                bw.close();
            }
        } catch (Exception e) {
        }
    }

    public void startScan() {
        // On the main thread the task gets a new thread; elsewhere it runs on the caller's thread,
        // which blocks until the bean is built.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(scanTask).start();
        } else {
            scanTask.run();
        }
    }

    /**
     * 删除选中
     */
    public void deleteChecked() {
        // Reads result and apkFiles from this worker thread, so it needs a scan to have completed
        // first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<APKEntity> temp = new ArrayList<APKEntity>();
                temp.addAll(result.mLocalInstalledAPKList);
                temp.addAll(result.mLocalToInstallAPKList);

                int count = temp.size();
                APKEntity entity;
                File apkFile;
                for (int i = 0; i < count; i++) {
                    entity = temp.get(i);
                    if (entity.isChecked.get()) {
                        // The file is found through the map by the entity's path, so only paths
                        // still in the map can be deleted.
                        apkFile = apkFiles.get(entity.mFilePath);
                        if (apkFile != null && apkFile.exists()) {
                            apkFile.delete();
                        }
                    }
                }

                // Rescans through the receiver rather than rerunning scanTask, so the disk is
                // walked again, deleted files leave the cache and a fresh result reaches
                // listeners.
                sendScanBroadcast();
            }
        }).start();
    }

    public void sendScanBroadcast() {
        Intent scanBroadcast = new Intent("com.garrolia.market.ACTION_FILE_SCAN");
        // Explicit component, so only APKFileScanner receives it.
        scanBroadcast.setClass(context, APKFileScanner.class);
        context.sendBroadcast(scanBroadcast);
    }

    /**
     * 本地安装包加载监听器
     */
    public interface LocalApkListener {
        void onLocalApkLoaded(LocalAPKBean apkData);
    }

}
