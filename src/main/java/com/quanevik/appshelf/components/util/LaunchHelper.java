/*
 * Starts an installed app through the launch intent the package manager reports for it, or only
 * checks that such an intent exists.
 */
package com.quanevik.appshelf.components.util;

import android.content.Context;
import android.content.Intent;

public class LaunchHelper {
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null intent means the package is absent or has no launchable activity, so false is
        // returned and nothing is started.
        if (intent == null) {
            return false;
        } else {
            context.startActivity(intent);
            return true;
        }
    }

    public static boolean isLaunchable(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
