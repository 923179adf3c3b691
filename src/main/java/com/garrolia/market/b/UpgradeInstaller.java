package com.garrolia.market.b;

import android.content.Context;
import android.net.Uri;

import com.quanevik.appshelf.components.util.PackageHelper;

import java.io.File;

/**
 * Opens the system installer on the downloaded APK.
 */
public class UpgradeInstaller {

    public void install(Context context, UpgradeInfo info) {
        PackageHelper.installApk(context, Uri.fromFile(new File(info.savePath + info.fileName)));
    }
}
