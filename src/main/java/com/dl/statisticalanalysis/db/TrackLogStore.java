package com.dl.statisticalanalysis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dl.statisticalanalysis.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track logs in SQLite until they are uploaded.
 */
public final class TrackLogStore extends SQLiteOpenHelper {

    private static final String TABLE = "track_log";
    private static volatile TrackLogStore instance;

    private TrackLogStore(Context context) {
        super(context, "track_log.db", null, 1);
    }

    public static TrackLogStore getInstance() {
        if (instance == null) {
            synchronized (TrackLogStore.class) {
                if (instance == null) {
                    instance = new TrackLogStore(Analytics.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type INTEGER NOT NULL, time INTEGER NOT NULL, target_id TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return the row id of the new record
     */
    public long insert(int type, long time, String targetId, TrackLog.Content content) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("time", time);
        values.put("target_id", targetId);
        values.put("content", content.toString());
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * The oldest records of the type, at most limit of them.
     */
    public List<TrackLog.Entry> query(int type, int limit) {
        List<TrackLog.Entry> entries = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"_id", "time", "target_id", "content"}, "type = ?",
                new String[]{String.valueOf(type)}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                entries.add(new TrackLog.Entry(cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
                        new TrackLog.Content(cursor.getString(3))));
            }
        } finally {
            cursor.close();
        }
        return entries;
    }

    public long count(int type) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "type = ?",
                new String[]{String.valueOf(type)});
    }

    public void delete(long id) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }
}
