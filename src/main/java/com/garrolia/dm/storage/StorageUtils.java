/*
 * Reports the free space on the primary external storage volume in bytes, using StatFs block
 * counts.
 */
package com.garrolia.dm.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    public static long getAvailableBytes() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String sdcard = sdcardDir.getPath();
        StatFs sf = new StatFs(sdcard);
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Available blocks times block size, computed in long: 1000 blocks of 4096 bytes gives
        // 4,096,000 bytes.
        return availCount * blockSize;
    }
}
