/*
 * Opens the download.db SQLite file at schema version 1 through one shared helper built on the
 * application context. When a new database is first opened, onCreate creates the task and block
 * tables from DownloadSchema. DownloadDao gets both of its handles through getInstance.
 */
package com.garrolia.dm.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrolia.dm.download.db.DownloadSchema.BlockTaskTable;
import com.garrolia.dm.download.db.DownloadSchema.DownloadTable;

class DownloadDbHelper extends SQLiteOpenHelper {


    private static DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    public synchronized static DownloadDbHelper getInstance(Context context){
        if(instance == null){
            instance = new DownloadDbHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(DownloadTable.createSql());
        db.execSQL(BlockTaskTable.createSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
