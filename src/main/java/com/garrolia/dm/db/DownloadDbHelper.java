/*
 * Process-wide SQLiteOpenHelper for download_app_info.db at schema version 1, creating the
 * app_info table the first time the file is opened.
 */
package com.garrolia.dm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DownloadDbHelper extends SQLiteOpenHelper {

    private static DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        super(context, "download_app_info.db", null, 1);
    }

    /**
     * Keeps the application context rather than the caller's; contexts passed on later calls are
     * ignored.
     */
    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbContract.AppInfoTable.buildCreateTableSql());
    }

    /**
     * Empty, so raising the version number would leave existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
