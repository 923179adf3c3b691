/*
 * String helpers that split a path or URL at its last separator and last dot into file name, base
 * name and extension, never returning null.
 */
package com.quanevik.appshelf.util;

import java.io.File;

import com.quanevik.appshelf.date.StringUtils;

public class PathUtils {
    public static String getFileName(String mSrc) {
        if (StringUtils.isEmpty(mSrc)) {
            return "unknown";
        }
        int edgeIndex = mSrc.lastIndexOf(File.separator);
        if (edgeIndex == -1) {
            return mSrc;
        }
        // A trailing separator leaves nothing here, e.g. "/a/dir/" gives "unknown"; "/a/b.txt"
        // gives "b.txt".
        mSrc = mSrc.substring(edgeIndex + 1);
        if (mSrc.isEmpty()) {
            mSrc = "unknown";
        }
        return mSrc;
    }

    public static String getBaseName(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        // For "/a/b.tar.gz" only the last dot counts, giving "b.tar"; for "/a.d/file" the dot lies
        // before the separator, so the whole "file" is kept.
        int dotIndex = url.lastIndexOf('.');
        int separatorIndex = url.lastIndexOf(File.separator);
        // 没有扩展名时取到末尾
        return url.substring(separatorIndex + 1, dotIndex <= separatorIndex ? url.length() : dotIndex);
    }

    public static String getFileExtension(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        int dotIndex = url.lastIndexOf('.');
        int separatorIndex = url.lastIndexOf(File.separator);
        // With no dot in the last segment there is no extension, e.g. "README" gives "".
        if (dotIndex <= separatorIndex) {
            return "";
        }
        // Takes the text after the last dot, e.g. "/a/b.tar.gz" gives "gz".
        return url.substring(dotIndex + 1);
    }
}
