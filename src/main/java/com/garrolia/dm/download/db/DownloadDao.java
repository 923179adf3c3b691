/*
 * Stores and reads download tasks and their byte-range blocks in two SQLite tables through static
 * methods. Reads go through queryTasks and queryBlocks, which map each cursor row into a
 * DownloadInfo or DownloadRecord by column index. Writes build ContentValues and then insert,
 * update or delete rows by task id. Two cached database handles are shared by every call and
 * reopened through DownloadDbHelper whenever they are null or closed. Insert, update and delete
 * methods are synchronized on the class; reads are not. An exception inside a database call is
 * caught, the handle in use is closed, and the method returns normally.
 */
package com.garrolia.dm.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrolia.dm.download.DownloadInfo;
import com.garrolia.dm.download.DownloadRecord;
import com.garrolia.dm.download.DownloadState;
import com.garrolia.dm.download.db.DownloadSchema.BlockTaskTable;
import com.garrolia.dm.download.db.DownloadSchema.DownloadTable;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao  {

    /**
     * Cached handle shared by all threads for reads, and also used by updateBlockPosition.
     * getReadableDb replaces it once it has been closed, for example after a failed query.
     */
    private static SQLiteDatabase readableDb;
    /**
     * Cached handle for writes. getWritableDb replaces it when it is null or closed, and a failed
     * write closes it so the next call reopens it.
     */
    private static SQLiteDatabase writableDb;

    /**
     * Passes a null state, so queryByState builds an empty where clause and every row is selected.
     * Like queryTasks, it returns null when the table is empty.
     */
    public static List<DownloadInfo> queryAll(Context context){
        return queryByState(context, null);
    }

    /**
     * With a state, filters on download_state equal to state.value; for example, a state whose
     * value is 3 gives the clause "download_state=?" with args {"3"}. With null, both stay empty
     * and no filter applies.
     */
    public static List<DownloadInfo> queryByState(Context context, DownloadState state){

        StringBuilder whereClause = new StringBuilder();
        String[] whereArgs = null;
        if(state != null) {
            whereClause.append(DownloadSchema.DownloadTable.DownloadColumn.DOWNLOAD_STATE.name)
                    .append("=?");
            // The integer is bound as text. SQLite applies the INTEGER column's numeric affinity
            // to the bound value before comparing, so "3" matches a stored 3.
            whereArgs =  new String[] { String.valueOf(state.value)};
        }

        return queryTasks(context, whereClause.toString(), whereArgs);
    }

    /**
     * Selects every block row whose task_id equals taskId. Returns null when the task has no
     * blocks.
     */
    public static List<DownloadRecord> queryBlocksByTaskId(Context context, String taskId){
        return queryBlocks(context, BlockTaskTable.BlockTaskColumn.TASK_ID.name + "=?",
                new String[] { taskId });
    }


    /********************* 查询数据库 ********************/

    private static List<DownloadInfo> queryTasks(Context context,  String wherClause, String[] whereArgs) {

        // Returns null when there is no handle, no cursor or no rows; otherwise returns one
        // DownloadInfo per row in cursor order. If an exception is thrown midway, the rows read so
        // far are returned and the read handle is closed.
        Cursor cursor = null;
        List<DownloadInfo> datas = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDb(context);
            if(readableDatabase == null){
                return null;
            }

            // The projection is columnNames() in enum order, so each column's index is its
            // position in this cursor, whatever the table's own column order is.
            cursor = readableDatabase.query(DownloadSchema.DownloadTable.TABLE_NAME,
                    DownloadSchema.DownloadTable.DownloadColumn.columnNames(),
                    wherClause,
                    whereArgs,
                    null,
                    null,
                    null
            );

            if(cursor == null){
                return null;
            }

            // An empty result gives null rather than an empty list, so callers must check for null
            // as well as for an empty list.
            if(cursor.getCount() == 0){
                cursor.close();
                return null;
            }

            while (cursor.moveToNext()){
                DownloadInfo info = new DownloadInfo();
                info.taskId = cursor.getString(DownloadTable.DownloadColumn.TASK_ID.index);//任务ID
                info.url = cursor.getString(DownloadTable.DownloadColumn.DOWNLOAD_URL.index);//下载地址
                info.fileName = cursor.getString(DownloadTable.DownloadColumn.FILE_NAME.index);//文件的名称
                info.tempFileName = cursor.getString(DownloadTable.DownloadColumn.SAVE_FILE_NAME.index);//保存文件名称
                info.savePath = cursor.getString(DownloadTable.DownloadColumn.FILE_MD5.index);//文件的MD5
                info.totalSize = cursor.getLong(DownloadTable.DownloadColumn.CONTENT_LENGTH.index);//该任务的总长度
                info.currentPosition = cursor.getLong(DownloadTable.DownloadColumn.CURRENT_LENGTH.index);//当前下载长度
                info.directory = cursor.getString(DownloadTable.DownloadColumn.PATH.index);//保存的文件夹
                info.createTime = cursor.getLong(DownloadTable.DownloadColumn.CREATE_TIME.index);//创建时间
                // The stored integer is turned back into a DownloadState through fromValue, the
                // reverse of the state.value written by insertTask, updateTask and updateState.
                info.state = DownloadState.fromValue(cursor.getInt(DownloadTable.DownloadColumn.DOWNLOAD_STATE.index));//下载状态
                datas.add(info);
            }
            cursor.close();
        }catch (Exception e){
           // Closing the shared handle on failure makes getReadableDb open a fresh one on the next
           // read, because it checks isOpen.
           if(readableDatabase !=null && readableDatabase.isOpen()){
               readableDatabase.close();
           }
        }

        return datas;
    }

    private static List<DownloadRecord> queryBlocks(Context context, String wherClause, String[] whereArgs) {

        // Follows the same contract as queryTasks for the block table: null when there is no
        // handle, cursor or row, otherwise one DownloadRecord per row, with the partial list
        // returned if reading fails.
        Cursor cursor = null;
        List<DownloadRecord> datas = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDb(context);
            if(readableDatabase == null){
                return null;
            }

            cursor = readableDatabase.query(BlockTaskTable.TABLE_NAME,
                    BlockTaskTable.BlockTaskColumn.columnNames(),
                    wherClause,
                    whereArgs,
                    null,
                    null,
                    null
            );

            if(cursor == null){
                return null;
            }

            if(cursor.getCount() == 0){
                cursor.close();
                return null;
            }

            while (cursor.moveToNext()){
                DownloadRecord record = new DownloadRecord();
                record.taskId = cursor.getString(BlockTaskTable.BlockTaskColumn.TASK_ID.index);//任务ID
                // BLOCK_TASK_ID holds the block's own id, which is unique across the whole table.
                // The _id column is never copied into the record.
                record.id = cursor.getString(BlockTaskTable.BlockTaskColumn.BLOCK_TASK_ID.index);//id
                record.startPosition = cursor.getLong(BlockTaskTable.BlockTaskColumn.START_POSITION.index);
                record.endPosition = cursor.getLong(BlockTaskTable.BlockTaskColumn.END_POSITION.index);
                record.currentPosition = cursor.getLong(BlockTaskTable.BlockTaskColumn.CURRENT_POSITION.index);

                datas.add(record);
            }
            cursor.close();
        }catch (Exception e){
            if(readableDatabase !=null && readableDatabase.isOpen()){
                readableDatabase.close();
            }
        }

        return datas;
    }

    /************************* 更新数据库 ****************************/
    public static synchronized void insertTask(Context context, DownloadInfo downloadInfo) {
        SQLiteDatabase writableDatabase = null;
        // Values are built before the try, so a null downloadInfo or a null state throws
        // NullPointerException to the caller instead of being caught.
        ContentValues values = new ContentValues();
        values.put(DownloadTable.DownloadColumn.TASK_ID.name, downloadInfo.taskId);
        values.put(DownloadTable.DownloadColumn.FILE_NAME.name, downloadInfo.fileName);
        values.put(DownloadTable.DownloadColumn.SAVE_FILE_NAME.name, downloadInfo.tempFileName);
        values.put(DownloadTable.DownloadColumn.FILE_MD5.name, downloadInfo.savePath);
        values.put(DownloadTable.DownloadColumn.DOWNLOAD_STATE.name, downloadInfo.state.value);
        values.put(DownloadTable.DownloadColumn.CURRENT_LENGTH.name, downloadInfo.currentPosition);
        values.put(DownloadTable.DownloadColumn.CONTENT_LENGTH.name, downloadInfo.totalSize);
        values.put(DownloadTable.DownloadColumn.PATH.name, downloadInfo.directory);
        values.put(DownloadTable.DownloadColumn.CREATE_TIME.name, downloadInfo.createTime);
        values.put(DownloadTable.DownloadColumn.DOWNLOAD_URL.name, downloadInfo.url);

        try {
            writableDatabase = getWritableDb(context);
            // task_id is UNIQUE, so inserting an existing task id fails inside insert, which
            // returns -1 instead of throwing. The existing row is kept and the handle stays open.
            writableDatabase.insert(DownloadTable.TABLE_NAME, null, values);
        }catch (Exception e){
            if(writableDatabase !=null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }


    }

    public static synchronized void insertBlock(Context context, DownloadRecord record) {
        SQLiteDatabase writableDatabase = null;
        ContentValues values = new ContentValues();
        values.put(BlockTaskTable.BlockTaskColumn.TASK_ID.name, record.taskId);
        values.put(BlockTaskTable.BlockTaskColumn.BLOCK_TASK_ID.name, record.id);
        values.put(BlockTaskTable.BlockTaskColumn.START_POSITION.name, record.startPosition);
        values.put(BlockTaskTable.BlockTaskColumn.END_POSITION.name, record.endPosition);
        values.put(BlockTaskTable.BlockTaskColumn.CURRENT_POSITION.name, record.currentPosition);

        try {
            writableDatabase = getWritableDb(context);
            // block_task_id is UNIQUE across all tasks, so a block id that already exists, even
            // under another task, is rejected the same way, with insert returning -1.
            writableDatabase.insert(BlockTaskTable.TABLE_NAME, null, values);
        }catch (Exception e){
            if(writableDatabase !=null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }


    }

    public static synchronized void updateTask(Context context, DownloadInfo downloadInfo) {
        // Every column except _id and task_id is overwritten from downloadInfo. task_id only
        // selects the row, and if no row matches, nothing is written and no row is created.
        ContentValues values = new ContentValues();
        values.put(DownloadTable.DownloadColumn.FILE_NAME.name, downloadInfo.fileName);
        values.put(DownloadTable.DownloadColumn.SAVE_FILE_NAME.name, downloadInfo.tempFileName);
        values.put(DownloadTable.DownloadColumn.FILE_MD5.name, downloadInfo.savePath);
        values.put(DownloadTable.DownloadColumn.DOWNLOAD_STATE.name, downloadInfo.state.value);
        values.put(DownloadTable.DownloadColumn.CURRENT_LENGTH.name, downloadInfo.currentPosition);
        values.put(DownloadTable.DownloadColumn.CONTENT_LENGTH.name, downloadInfo.totalSize);
        values.put(DownloadTable.DownloadColumn.PATH.name, downloadInfo.directory);
        values.put(DownloadTable.DownloadColumn.CREATE_TIME.name, downloadInfo.createTime);
        values.put(DownloadTable.DownloadColumn.DOWNLOAD_URL.name, downloadInfo.url);

        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDb(context);
            writableDatabase.update(DownloadTable.TABLE_NAME, values,
                    DownloadSchema.DownloadTable.DownloadColumn.TASK_ID.name+"=? ",
                    new String[] { downloadInfo.taskId });
        }catch (Exception e){
            if(writableDatabase !=null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }

    }

    public static synchronized void updateCurrentLength(Context context, String taskId, long currentLength){
        ContentValues values = new ContentValues();
        // Only current_length is written; the other columns keep their stored values.
        values.put(DownloadTable.DownloadColumn.CURRENT_LENGTH.name, currentLength);

        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDb(context);
            writableDatabase.update(DownloadTable.TABLE_NAME, values,
                    DownloadSchema.DownloadTable.DownloadColumn.TASK_ID.name+"=? ",
                    new String[] { taskId });
        }catch (Exception e){
            if(writableDatabase !=null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }

    }

    public static synchronized void updateState(Context context, String taskId, DownloadState state){
        ContentValues values = new ContentValues();
        // state.value is read before the try, so a null state throws NullPointerException to the
        // caller.
        values.put(DownloadTable.DownloadColumn.DOWNLOAD_STATE.name, state.value);

        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDb(context);
            writableDatabase.update(DownloadTable.TABLE_NAME, values,
                    DownloadSchema.DownloadTable.DownloadColumn.TASK_ID.name+"=? ",
                    new String[] { taskId });
        }catch (Exception e){
            if(writableDatabase !=null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }

    }

    public static synchronized void updateBlockPosition(Context context, String id, String taskId, long position) {
        ContentValues values = new ContentValues();
        // Only the block's current_position changes; its start and end positions stay as inserted.
        values.put(DownloadSchema.BlockTaskTable.BlockTaskColumn.CURRENT_POSITION.name, position);
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDb(context);
            // The placeholders are task_id then block_task_id, so the args array is {taskId, id},
            // the reverse of the parameter order. For example, id "b2", taskId "t1" and position
            // 4096 bind {"t1", "b2"} and write 4096 to that one block.
            readableDatabase.update(DownloadSchema.BlockTaskTable.TABLE_NAME, values,
                    DownloadSchema.BlockTaskTable.BlockTaskColumn.TASK_ID.name + "=? AND "
                            + DownloadSchema.BlockTaskTable.BlockTaskColumn.BLOCK_TASK_ID.name + "=?",
                    new String[]{taskId, id});
        }catch (Exception e){
            if(readableDatabase !=null && readableDatabase.isOpen()){
                readableDatabase.close();
            }
        }
    }

    public static synchronized void deleteBlocks(Context context, String... ids) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDb(context);
            // Removes every block row whose task_id equals the bound id.
            writableDatabase.delete(BlockTaskTable.TABLE_NAME,
                    BlockTaskTable.BlockTaskColumn.TASK_ID.name+"=?", ids
            );
        }catch (Exception e){
            if(writableDatabase !=null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }

    }

    public static synchronized void deleteTasks(Context context, String... ids) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDb(context);
            // The task row is deleted first, then its blocks with the same ids. If the first
            // delete throws, the blocks are left in place.
            writableDatabase.delete(DownloadTable.TABLE_NAME,
                    DownloadTable.DownloadColumn.TASK_ID.name+"=?", ids
            );

            writableDatabase.delete(BlockTaskTable.TABLE_NAME,
                    BlockTaskTable.BlockTaskColumn.TASK_ID.name+"=?", ids
            );
        }catch (Exception e){
            if(writableDatabase !=null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }

    }


    private static SQLiteDatabase getReadableDb(Context context){
        // Reuses the cached handle while it is open. A null or closed handle is replaced from the
        // singleton helper, which creates the database on first use.
        if(readableDb == null || !readableDb.isOpen()) {
            readableDb = DownloadDbHelper.getInstance(context).getReadableDatabase();
        }
        return readableDb;
    }

    private static SQLiteDatabase getWritableDb(Context context){
        // Applies the same reuse rule as getReadableDb, for the write handle.
        if(writableDb == null || !writableDb.isOpen()) {
            writableDb = DownloadDbHelper.getInstance(context).getWritableDatabase();
        }
        return writableDb;
    }

}
