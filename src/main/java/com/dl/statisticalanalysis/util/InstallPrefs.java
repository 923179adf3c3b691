/*
 * Keeps a process-wide accessor for a private SharedPreferences file named "install.app" that
 * stores one long, pool_time, defaulting to 0 when unset. The singleton is created with
 * double-checked locking on a volatile field and holds the application context, not the caller's.
 */
package com.dl.statisticalanalysis.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Install config SharedPreferences data.
 */

public class InstallPrefs {

    private volatile static InstallPrefs instance = null;
    private SharedPreferences prefs;

    public static  InstallPrefs getInstance(Context context){
        if (instance == null) {
            synchronized (InstallPrefs.class) {
                if (instance == null) {
                    instance = new InstallPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;

    }

    private InstallPrefs(Context context) {
        prefs = context.getSharedPreferences("install.app", 0);
    }

    public long getPoolTime() {
      return prefs.getLong("pool_time", 0);
    }

    public void setPoolTime(long poolTime){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("pool_time", poolTime);
        // apply writes to disk asynchronously, but getPoolTime in this process sees the new value
        // at once.
        editor.apply();
    }

}
