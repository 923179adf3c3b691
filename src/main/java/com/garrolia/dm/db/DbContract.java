/*
 * Defines the app_info table: its name, its CREATE TABLE statement and an enum pairing each column
 * name with a cursor index. The enum supplies both the projection used in queries and the indexes
 * used to read cursors, so its declaration order, columnIndex values and the schema have to agree.
 */
package com.garrolia.dm.db;

class DbContract {

    public static class AppInfoTable {

        public static final String TABLE_NAME = "app_info";

        /**
         * Column names come from the enum, so renaming a column's string changes schema and
         * queries together. The table's physical column order (app_id before task_id) differs from
         * the enum's, which is harmless because queries always name their columns. IF NOT EXISTS
         * makes a repeat run a no-op.
         */
        public static String buildCreateTableSql() {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("( ")
                    .append(AppInfoColumn.ID.columnName).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append(AppInfoColumn.APP_ID.columnName).append(" TEXT UNIQUE, ")
                    .append(AppInfoColumn.TASK_ID.columnName).append(" TEXT, ")
                    .append(AppInfoColumn.DOWNLOAD_URL.columnName).append(" TEXT, ")
                    .append(AppInfoColumn.APP_NAME.columnName).append(" TEXT, ")
                    .append(AppInfoColumn.PKG_NAME.columnName).append(" TEXT, ")
                    .append(AppInfoColumn.FILE_PATH.columnName).append(" TEXT, ")
                    .append(AppInfoColumn.ICON_URI.columnName).append(" TEXT, ")
                    .append(AppInfoColumn.CRC.columnName).append(" TEXT, ")
                    .append(AppInfoColumn.DOWNLOAD_TYPE.columnName).append(" INTEGER, ")
                    .append(AppInfoColumn.CREATE_TIME.columnName).append(" INTEGER, ")
                    .append(AppInfoColumn.VERSION_CODE.columnName).append(" INTEGER, ")
                    .append(AppInfoColumn.FINISHED_TIME.columnName)
                    .append(" INTEGER")
                    .append(");");
            return sb.toString();
        }

        /**
         * 字段枚举
         */
        public enum AppInfoColumn {

            /**
             * Each columnIndex equals the constant's ordinal; inserting a new constant mid-list
             * without renumbering would shift the projection and mis-map every later field read by
             * index.
             */
            ID("_id", 0),
            TASK_ID("task_id", 1),
            APP_ID("app_id", 2),
            DOWNLOAD_URL("download_url", 3),
            FILE_PATH("file_path", 4),
            PKG_NAME("pkg_name", 5),
            APP_NAME("app_name", 6),
            ICON_URI("icon_uri", 7),
            CREATE_TIME("create_time", 8),
            FINISHED_TIME("finished_time", 9),
            VERSION_CODE("version_code", 10),
            CRC("crc", 11),
            DOWNLOAD_TYPE("download_type", 12);

            /**
             * 对应数据库中字段名称
             */
            public final String columnName;
            /**
             * 对应数据库字段的顺序下标
             */
            public final int columnIndex;

            AppInfoColumn(String columnName, int columnIndex) {
                this.columnName = columnName;
                this.columnIndex = columnIndex;
            }

            /**
             * Produces names in values() order, i.e. declaration order, which is what makes
             * columnIndex valid against a query using this array; a new array is built on each
             * call.
             */
            public static String[] columnNames() {
                AppInfoColumn[] arr = AppInfoColumn.values();
                String[] columnNames = new String[arr.length];
                for (int i = 0; i < columnNames.length; i++) {
                    columnNames[i] = arr[i].columnName;
                }
                return columnNames;
            }

            /**
             * Returning the column name lets a constant be concatenated straight into SQL text.
             */
            @Override
            public String toString() {
                return columnName;
            }
        }
    }

}
