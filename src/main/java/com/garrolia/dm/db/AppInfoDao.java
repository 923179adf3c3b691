/*
 * Stores download-app records in the app_info SQLite table and reads them back as DLAppBean
 * objects. Reads go through a cached readable database handle and writes through a cached writable
 * one, both taken from the DownloadDbHelper singleton and reopened lazily when found closed.
 * queryAll returns every row; insert adds a full row; update writes only the fields that hold a
 * value; deleteByAppId removes rows by app_id. Exceptions are swallowed: the failing method closes
 * the shared database, and the next call reopens it.
 */
package com.garrolia.dm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garrolia.dm.db.DbContract.AppInfoTable.AppInfoColumn;
import com.garrolia.market.entries.DLAppBean;
import com.quanevik.appshelf.util.CloseUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 安装列表
 */
public class AppInfoDao {

    /**
     * Returns null rather than an empty list when the table has no rows or the database can't be
     * opened, so callers must check for null.
     */
    public static List<DLAppBean> queryAll(Context context) {
        return queryWithSelection(context, null, null);
    }


    /**
     * Fields are read by each column's fixed columnIndex, which only lines up because the
     * projection from columnNames() lists the columns in enum declaration order. If an exception
     * hits mid-loop, the rows collected so far are still returned; if it hits before the list
     * exists, null is returned.
     */
    private static List<DLAppBean> queryWithSelection(Context context, String selection,
                                                      String[] selectionArgs) {
        SQLiteDatabase db = null;
        List<DLAppBean> installed = null;
        Cursor cursor = null;
        try {
            db = getReadableDb(context);
            if (db == null) {
                return null;
            }
            // A null selection matches all rows, and ordering by create_time without DESC gives
            // oldest first.
            cursor = db.query(DbContract.AppInfoTable.TABLE_NAME,
                    AppInfoColumn.columnNames(), selection, selectionArgs, null, null,
                    AppInfoColumn.CREATE_TIME.columnName);
            if (cursor == null || cursor.getCount() == 0) {
                CloseUtils.close(cursor);
                return null;
            }
            installed = new LinkedList<>();
            while (cursor.moveToNext()) {
                DLAppBean info = new DLAppBean();
                info.mTaskId = cursor.getString(AppInfoColumn.TASK_ID.columnIndex);
                info.mDownloadUrl = cursor.getString(AppInfoColumn.DOWNLOAD_URL.columnIndex);
                info.mAppId = cursor.getString(AppInfoColumn.APP_ID.columnIndex);
                info.mAppName = cursor.getString(AppInfoColumn.APP_NAME.columnIndex);
                info.mLocalFilePath = cursor.getString(AppInfoColumn.FILE_PATH.columnIndex);
                info.mPkgName = cursor.getString(AppInfoColumn.PKG_NAME.columnIndex);
                info.mCreateTime = cursor.getLong(AppInfoColumn.CREATE_TIME.columnIndex);
                info.mFinishedTime = cursor.getLong(AppInfoColumn.FINISHED_TIME.columnIndex);
                info.mVerCode = cursor.getInt(AppInfoColumn.VERSION_CODE.columnIndex);
                info.mIconUrl = cursor.getString(AppInfoColumn.ICON_URI.columnIndex);
                info.mCrc = cursor.getString(AppInfoColumn.CRC.columnIndex);
                info.mDownloadType = cursor.getInt(AppInfoColumn.DOWNLOAD_TYPE.columnIndex);
                installed.add(info);
            }
            // Only the cursor is closed; the database stays open so later calls reuse the cached
            // handle.
            CloseUtils.close(cursor);
        } catch (Exception e) {
            // Closing the shared readable handle here makes getReadableDb see isOpen() false next
            // time and open a fresh one.
            CloseUtils.close(cursor);
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return installed;
    }

    /**
     * Class-level synchronization serializes this with deleteByAppId but not with update. Because
     * app_id is UNIQUE, inserting an app_id that already exists makes SQLiteDatabase.insert return
     * -1 without throwing, so the row is silently not written.
     */
    public synchronized static void insert(Context context, DLAppBean info) {
        ContentValues values = new ContentValues();
        values.put(AppInfoColumn.TASK_ID.columnName, info.mTaskId);
        values.put(AppInfoColumn.APP_ID.columnName, info.mAppId);
        values.put(AppInfoColumn.APP_NAME.columnName, info.mAppName);
        values.put(AppInfoColumn.FILE_PATH.columnName, info.mLocalFilePath);
        values.put(AppInfoColumn.ICON_URI.columnName, info.mIconUrl);
        values.put(AppInfoColumn.PKG_NAME.columnName, info.mPkgName);
        values.put(AppInfoColumn.CREATE_TIME.columnName, info.mCreateTime);
        values.put(AppInfoColumn.FINISHED_TIME.columnName, info.mCreateTime);
        values.put(AppInfoColumn.VERSION_CODE.columnName, info.mVerCode);
        values.put(AppInfoColumn.DOWNLOAD_URL.columnName, info.mDownloadUrl);
        values.put(AppInfoColumn.CRC.columnName, info.mCrc);
        values.put(AppInfoColumn.DOWNLOAD_TYPE.columnName, info.mDownloadType);
        SQLiteDatabase db = null;
        try {
            db = getWritableDb(context);
            db.insert(DbContract.AppInfoTable.TABLE_NAME, null, values);
        } catch (Exception e) {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * The where clause has a single placeholder, so exactly one key is expected; SQLite rejects
     * surplus bind arguments, which lands in the catch block with nothing deleted.
     */
    public synchronized static void deleteByAppId(Context context, String... keys) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDb(context);
            db.delete(DbContract.AppInfoTable.TABLE_NAME,
                    AppInfoColumn.APP_ID.columnName + "=?",
                    keys);
        } catch (Exception e) {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Writable handle shared by insert, update and deleteByAppId; replaced when null or closed.
     */
    private static SQLiteDatabase writableDb;

    /**
     * getWritableDatabase can throw if the file can't be opened, which is why every caller wraps
     * this in try.
     */
    private static SQLiteDatabase getWritableDb(Context context) {
        if (writableDb == null || !writableDb.isOpen()) {
            writableDb = DownloadDbHelper.getInstance(context).getWritableDatabase();
        }
        return writableDb;
    }

    /**
     * Builds a partial update: an empty string, a zero time or a version code of -1 counts as "not
     * set" and leaves that stored column untouched, so those values can never be written through
     * this method. download_type has no such check, so its current value, even 0, is always
     * written.
     */
    public static void update(Context context, DLAppBean info) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(info.mTaskId)) {
            values.put(AppInfoColumn.TASK_ID.columnName, info.mTaskId);
        }
        if (!TextUtils.isEmpty(info.mAppId)) {
            values.put(AppInfoColumn.APP_ID.columnName, info.mAppId);
        }
        if (!TextUtils.isEmpty(info.mAppName)) {
            values.put(AppInfoColumn.APP_NAME.columnName, info.mAppName);
        }
        if (!TextUtils.isEmpty(info.mLocalFilePath)) {
            values.put(AppInfoColumn.FILE_PATH.columnName, info.mLocalFilePath);
        }
        if (!TextUtils.isEmpty(info.mIconUrl)) {
            values.put(AppInfoColumn.ICON_URI.columnName, info.mIconUrl);
        }
        if (!TextUtils.isEmpty(info.mPkgName)) {
            values.put(AppInfoColumn.PKG_NAME.columnName, info.mPkgName);
        }
        if (info.mCreateTime != 0) {
            values.put(AppInfoColumn.CREATE_TIME.columnName, info.mCreateTime);
        }
        if (info.mFinishedTime != 0) {
            values.put(AppInfoColumn.FINISHED_TIME.columnName, info.mFinishedTime);
        }
        if (info.mVerCode != -1) {
            values.put(AppInfoColumn.VERSION_CODE.columnName, info.mVerCode);
        }
        if (!TextUtils.isEmpty(info.mDownloadUrl)) {
            values.put(AppInfoColumn.DOWNLOAD_URL.columnName, info.mDownloadUrl);
        }
        if (!TextUtils.isEmpty(info.mCrc)) {
            values.put(AppInfoColumn.CRC.columnName, info.mCrc);
        }
        values.put(AppInfoColumn.DOWNLOAD_TYPE.columnName, info.mDownloadType);
        SQLiteDatabase db = null;
        try {
            db = getWritableDb(context);
            // The changed-row count is dropped, so a call that matches no row goes unnoticed.
            db.update(DbContract.AppInfoTable.TABLE_NAME, values,
                    AppInfoColumn.TASK_ID.columnName + "=? ",
                    new String[]{info.mAppId});
        } catch (Exception e) {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }


    /**
     * Per SQLiteOpenHelper, the readable database is normally the same object as the writable one,
     * so an error path that closes either handle closes both; each getter then reopens on next
     * use.
     */
    private static SQLiteDatabase readableDb;

    private static SQLiteDatabase getReadableDb(Context context) {
        if (readableDb == null || !readableDb.isOpen()) {
            readableDb = DownloadDbHelper.getInstance(context).getReadableDatabase();
        }
        return readableDb;
    }


}
