package com.garrolia.dm.storage;

import com.garrolia.d.FileSizeFormatter;

import java.io.File;

/**
 * Size texts for download rows, and removal of downloaded files.
 */
public class DownloadProgressFormatter {

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static String format(long fileSize) {
        return FileSizeFormatter.formatSize(fileSize, true);
    }

    /**
     * State 6 (downloaded) shows the same label UpgradeListDelegate sets; any other state shows
     * the size.
     */
    public static String format(int appState, long fileSize) {
        return appState == 6 ? "免流量更新" : format(fileSize);
    }

    public static String formatSize(long fileSize) {
        return FileSizeFormatter.formatSize(fileSize, true);
    }
}
