/*
 * Holds local APK files split into a to-install list and an installed list, each with a total
 * size. Each file entry has observable installed, checked and selected flags, so bound views
 * update when they change.
 */
package com.garrolia.market.entries;

import android.databinding.ObservableBoolean;

import java.util.List;

public class LocalAPKBean {
    public static final int TYPE = 1;
    //待安装的apk文件列表
    public List<APKEntity> mLocalToInstallAPKList;
    //已安装的apk文件列表
    public List<APKEntity> mLocalInstalledAPKList;
    public long mToInstallTotalSize;
    public long mInstalledTotalSize;

    public static class APKEntity {
        public final ObservableBoolean isInstalled = new ObservableBoolean(false);
        public final ObservableBoolean isChecked = new ObservableBoolean(false);
        public final ObservableBoolean isSelected = new ObservableBoolean(false);
        public String mAppName;//apk名称
        public String mPkgName;
        public String mFilePath;//安装包路径
        public String mVersionName;//版本信息
        public String mDescribe;//介绍信息
        public String mFileSizeFormat;//该APK文件的大小信息，格式化过

        public APKEntity() {
        }

        /**
         * Joins the preformatted size and the version with a spaced bar, e.g. "4.2 MB  |  1.0.3";
         * a null field shows as the text "null".
         */
        public String getFileSizeAndVersion() {
            return new StringBuilder()
                    .append(mFileSizeFormat)
                    .append("  |  ")
                    .append(mVersionName)
                    .toString();
        }
    }


}
