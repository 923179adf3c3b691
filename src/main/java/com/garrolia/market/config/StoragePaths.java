/*
 * Maps directory type codes to storage locations and their size limits. All five directories are
 * created, or their existence is logged, during class initialization in field order. The first use
 * of the class therefore needs AppContext2 to hold a context and may touch external storage.
 * getDirPath returns the cached paths with a trailing separator, and getApkPath and the Glide
 * configuration build on it.
 */
package com.garrolia.market.config;

import android.os.Environment;

import com.app.log.core.AppLogger;
import com.quanevik.appshelf.components.AppContext2;

import java.io.File;

public class StoragePaths {

    public static final int DIR_APP = 0x0;
    public static final int DIR_HTTP = 0x1;
    public static final int DIR_IMAGE = 0x2;
    public static final int DIR_DOWNLOAD = 0x3;
    public static final int DIR_LOG = 0x4;

    /**
     * File drops trailing separators, so these paths end without one, for example .../image rather
     * than .../image/.
     */
    private static final String appDir = ensureDir(DIR_APP).getPath();
    private static final String imageDir = ensureDir(DIR_IMAGE).getPath();
    private static final String httpDir = ensureDir(DIR_HTTP).getPath();
    private static final String downloadDir = ensureDir(DIR_DOWNLOAD).getPath();
    private static final String logDir = ensureDir(DIR_LOG).getPath();

    public static int getMaxCacheSize(){
        // 5 MB (5,242,880 bytes), used as Glide's memory cache size.
        return 5 * 1024 * 1024;
    }

    public static String getDirPath(int dir) {
        String paths = null;
        switch (dir) {
            case DIR_APP:
                paths = appDir + File.separator;
                break;
            case DIR_HTTP:
                paths = httpDir + File.separator;
                break;
            case DIR_IMAGE:
                paths = imageDir + File.separator;
                break;
            case DIR_DOWNLOAD:
                paths = downloadDir + File.separator;
                break;
            case DIR_LOG:
                paths = logDir + File.separator;
                break;
            default:
                // An unknown code yields a market folder on external storage that is never created
                // here.
                paths = new File(Environment.getExternalStorageDirectory(), "market/").getPath() + File.separator;
                break;
        }
        return paths;
    }

    public static String getApkPath(String apkName) {
        // Example: "app" becomes <download dir>/app.apk; the name is used as given.
        return getDirPath(DIR_DOWNLOAD) + apkName + ".apk";
    }

    public static long getSizeLimit(int type) {
        switch (type) {
            case DIR_IMAGE:
                // 20 MB for images, 25 MB for downloads; every other code gets 1 MB.
                return 20 * 1024 * 1024;
            case DIR_DOWNLOAD:
                return 25 * 1024 * 1024;
            default:
                return 1024 * 1024;
        }

    }

    private static File ensureDir(int type) {
        File file = resolveDir(type);
        if (!file.exists()) {
            // A failed mkdirs is only logged; the File is returned either way.
            boolean created = file.mkdirs();
            AppLogger.d("create dir " + file + ",=>" + created);
        } else {
            AppLogger.d("dir " + file + " exist");
        }
        return file;
    }

    private static File resolveDir(int type) {
        switch (type) {
            case DIR_DOWNLOAD:
                return new File(Environment.getExternalStorageDirectory(), "download/");
            case DIR_IMAGE:
                // If getExternalCacheDir returns null, as it can when shared storage is
                // unavailable, the File constructor uses the bare relative name.
                return new File(AppContext2.getContext().getExternalCacheDir(), "image/");
            case DIR_HTTP:
                return new File(AppContext2.getContext().getExternalCacheDir(), "http/");
            case DIR_APP:
                return new File(AppContext2.getContext().getFilesDir(), "app/");
            case DIR_LOG:
                return new File(AppContext2.getContext().getCacheDir(), "log/");
            default:
                return new File(Environment.getExternalStorageDirectory(), "market/");
        }
    }
}
