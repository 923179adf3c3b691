/*
 * Installs and uninstalls packages either silently through a root shell or through the system
 * installer screens, picking the route from the silent-install setting in AppSettings. Silent work
 * runs on a new thread and reports start and finish through InstallCallback on mainHandler. The
 * screen route returns as soon as the intent is sent, so its result only says the request went
 * out.
 */
package com.garrolia.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.garrolia.market.app.AppSettings;

import java.io.File;

public class ApkInstaller {

    public static interface InstallCallback {
        public void onStart(String filePath);

        public void onFinish(String filePath, boolean success);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so
     * callbacks arrive on that thread.
     */
    private static android.os.Handler mainHandler = new Handler();

    public static void uninstallAsync(Context context, final String packageName, final InstallCallback callback) {
        new Thread() {
            public void run() {
                // Both callbacks get the package name, not a file path, and a null callback skips
                // them.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart(packageName);
                        }
                    });
                }
                // Blocks this worker thread until the shell command ends.
                final boolean result = RootShell.getInstance().uninstallPackage(packageName);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(packageName, result);
                        }
                    });
                }
            }
        }.start();
    }

    public static boolean installApk(Context context, String filePath) {
        try {
            File apkFile = new File(filePath);
            if (apkFile != null && apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);

                String type = "application/vnd.android.package-archive";
                intent.putExtra(apkFile.getParent(), apkFile.getName());
                Uri uri = Uri.fromFile(apkFile);
                // From API 24, file URIs cannot be passed to other apps, so a FileProvider content
                // URI under the app's package name plus .fileprovider is used, with a read grant.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(uri, type);

                // An activity starts it with request code 0 so its onActivityResult is called when
                // the installer closes.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 0);
                } else {
                    context.startActivity(intent);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean installAsync(Context context, final String filePath, final String packageName, InstallCallback callback) {
        File apkFile = new File(filePath);
        // True means the worker was started, not that installation succeeded; the outcome comes
        // through onFinish. A missing file returns false without any callback.
        if (apkFile != null && apkFile.exists()) {
            new Thread() {
                public void run() {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStart(packageName);
                            }
                        });

                    }
                    final boolean result = RootShell.getInstance().installPackage(filePath);
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish(packageName, result);
                            }
                        });
                    }
                }
            }.start();
            return true;
        }
        return false;
    }

    public static boolean startUninstallIntent(Context context, String packageName) {
        try {
            // The package: scheme names the app that ACTION_DELETE removes.
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            // Request code 1 keeps this apart from the install request 0. Other contexts get
            // FLAG_ACTIVITY_NEW_TASK here.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean uninstall(Context context, String packageName, InstallCallback callback) {
        // In silent mode the call returns true at once; success is reported only to the callback.
        if (AppSettings.getInstance().isSilenceInstall()) {
            uninstallAsync(context, packageName, callback);
            return true;
        }
        return startUninstallIntent(context, packageName);
    }

    public static boolean install(Context context, String filePath, String packageName, InstallCallback callback) {
        if (AppSettings.getInstance().isSilenceInstall()) {
            // Silent mode still checks that the file exists, so it can return false here.
            return installAsync(context, filePath, packageName, callback);
        }
        return installApk(context, filePath);
    }

}
