/*
 * Checks whether the write-external-storage permission is granted and returns the external storage
 * root path with a trailing separator, ready for appending file names.
 */
package com.quanevik.appshelf.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Storage utility methods
 */
public class StorageUtils {
    /**
     * 检查是否拥有写外部存储的权限
     */
    public static boolean hasWriteStoragePermission(Context context) {
        // checkCallingOrSelfPermission also covers this app's own process, so it answers when
        // called outside any IPC.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取外存存储路径
     *
     * @return 存储路径字符串
     */
    public static String getExternalStoragePath() {
        // 获取SD卡根目录
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
