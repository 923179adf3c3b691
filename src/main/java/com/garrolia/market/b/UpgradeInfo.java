package com.garrolia.market.b;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.quanevik.appshelf.components.util.PackageHelper;

/**
 * What the server says about the client's newest version, and where its APK goes.
 */
public class UpgradeInfo {
    public String title;
    public int newVersionCode;
    public int currentVersionCode;
    public String url;
    public String savePath;
    public String fileName;
    public String explain;
    public boolean forced;
    /** Id of the system download, set once the download is enqueued. */
    public String downloadId;
    public long totalSize;

    public boolean isNewVersion() {
        return newVersionCode > currentVersionCode;
    }

    public static class Builder {
        private final UpgradeInfo info = new UpgradeInfo();

        public Builder title(String title) {
            info.title = title;
            return this;
        }

        public Builder newVersionCode(int versionCode) {
            info.newVersionCode = versionCode;
            return this;
        }

        public Builder downloadUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder savePath(String savePath) {
            info.savePath = savePath;
            return this;
        }

        public Builder explain(String explain) {
            info.explain = explain;
            return this;
        }

        public Builder force(boolean forced) {
            info.forced = forced;
            return this;
        }

        public Builder fileName(String fileName) {
            info.fileName = fileName;
            return this;
        }

        public UpgradeInfo build(Context context) {
            PackageInfo self = PackageHelper.getSelfPackageInfo(context);
            info.currentVersionCode = self == null ? 0 : self.versionCode;
            return info;
        }
    }
}
