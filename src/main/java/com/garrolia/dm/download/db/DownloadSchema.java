/*
 * Describes two tables: download tasks keyed by a unique task_id, and byte-range blocks linked to
 * a task by task_id. Each table class builds its CREATE TABLE statement and holds an enum that
 * pairs each column name with its position in the projection returned by columnNames().
 */
package com.garrolia.dm.download.db;

class DownloadSchema {

    public static class DownloadTable{

        public static final String TABLE_NAME = "tab_download";

        public static String createSql(){
            StringBuilder sbCreateTable = new StringBuilder();
            // IF NOT EXISTS lets the statement run against an existing table without error. Column
            // order here differs from the enum, but reads pass an explicit projection and so do
            // not depend on it. LONG is not a SQLite type name, so those columns get NUMERIC
            // affinity, which still stores whole numbers as integers.
            sbCreateTable.append("CREATE TABLE IF NOT EXISTS ")
                    .append(TABLE_NAME)
                    .append("( ").append(DownloadColumn.ID.name)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append(DownloadColumn.DOWNLOAD_URL.name).append(" TEXT, ")
                    .append(DownloadColumn.FILE_NAME.name).append(" TEXT, ")
                    .append(DownloadColumn.SAVE_FILE_NAME.name).append(" TEXT, ")
                    .append(DownloadColumn.FILE_MD5.name).append(" TEXT, ")
                    .append(DownloadColumn.PATH.name).append(" TEXT, ")
                    .append(DownloadColumn.DOWNLOAD_STATE.name).append(" INTEGER, ")
                    .append(DownloadColumn.CREATE_TIME.name).append(" LONG, ")
                    .append(DownloadColumn.CURRENT_LENGTH.name).append(" LONG, ")
                    .append(DownloadColumn.CONTENT_LENGTH.name).append(" LONG, ")
                    .append(DownloadColumn.TASK_ID.name).append(" TEXT UNIQUE")// 任务ID唯一
                    .append(");");
            return sbCreateTable.toString();
        }

        /**
         * Each constant's index must equal its declaration position, because columnNames() lists
         * constants in values() order and readers pass index to the Cursor getters. A new column
         * must be appended with the next index.
         */
        public enum DownloadColumn{

            ID("_id", 0),
            TASK_ID("task_id", 1),// 任务ID
            DOWNLOAD_URL("download_url", 2),// 下载地址
            FILE_NAME("file_name", 3),// 文件名称
            SAVE_FILE_NAME("save_file_name", 4),// 保存的文件名称
            FILE_MD5("file_md5", 5),// 文件的MD5
            PATH("path", 6),// 下载的路径
            DOWNLOAD_STATE("download_state", 7),// 下载状态
            CREATE_TIME("create_time", 8),// 创建时间
            CURRENT_LENGTH("current_length", 9),// 当前下载长度
            CONTENT_LENGTH("content_length", 10);// 该任务的总长度

            public final String name;
            public final int index;

            DownloadColumn(String name, int index) {
                this.name = name;
                this.index = index;
            }

            /**
             * Builds a new array on each call: the 11 names from "_id" to "content_length", in
             * declaration order.
             */
            public static String[] columnNames() {
                DownloadColumn[] columns = DownloadColumn.values();
                String[] Names = new String[columns.length];
                for (int i = 0; i < Names.length; i++) {
                    Names[i] = columns[i].name;
                }

                return Names;
            }

            @Override
            public String toString() {
                return name;
            }
        }

    }

    public static class BlockTaskTable{

        public static final  String TABLE_NAME = "tab_download_block_task";

        public static String createSql(){
            StringBuilder sbCreateTable = new StringBuilder();
            // block_task_id is UNIQUE across the whole table, not per task. Nothing ties task_id
            // to tab_download, so DownloadDao deletes a task's blocks explicitly.
            sbCreateTable.append("CREATE TABLE IF NOT EXISTS ")
                    .append(TABLE_NAME)
                    .append("( ").append(BlockTaskColumn.ID.name)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append(BlockTaskColumn.CURRENT_POSITION.name).append(" LONG, ")
                    .append(BlockTaskColumn.START_POSITION.name).append(" LONG, ")
                    .append(BlockTaskColumn.END_POSITION.name).append(" LONG, ")
                    .append(BlockTaskColumn.TASK_ID.name).append(" TEXT, ")
                    .append(BlockTaskColumn.BLOCK_TASK_ID.name).append(" TEXT UNIQUE")
                    .append(");");
            return sbCreateTable.toString();
        }

        /**
         * Follows the same index rule as DownloadColumn, so the six names from columnNames() line
         * up with the indexes queryBlocks reads.
         */
        public enum BlockTaskColumn{

            ID("_id", 0),
            TASK_ID("task_id", 1),// 任务ID
            CURRENT_POSITION("current_position", 2),// 当前块下载位置
            START_POSITION("start_position", 3),// 开始位置
            END_POSITION("end_position", 4),// 结束位置
            BLOCK_TASK_ID("block_task_id", 5);// 块任务id

            public final String name;
            public final int index;

            BlockTaskColumn(String name, int index) {
                this.name = name;
                this.index = index;
            }

            /**
             * Returns "_id", "task_id", "current_position", "start_position", "end_position" and
             * "block_task_id", in that order.
             */
            public static String[] columnNames() {
                BlockTaskColumn[] columns = BlockTaskColumn.values();
                String[] Names = new String[columns.length];
                for (int i = 0; i < Names.length; i++) {
                    Names[i] = columns[i].name;
                }

                return Names;
            }

            @Override
            public String toString() {
                return name;
            }
        }

    }

}
