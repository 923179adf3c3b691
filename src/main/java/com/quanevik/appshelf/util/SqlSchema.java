/*
 * Builds SQLite CREATE TABLE statements from column definitions and runs them, or drops tables. A
 * TableBuilder collects typed ColumnDef entries and optional raw extra definition strings. build()
 * joins them in that order inside "CREATE TABLE name (...)", and createTable executes the result
 * on the given database.
 */
package com.quanevik.appshelf.util;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 该工具类用于简化通过代码执行创建表(Create Table)的SQL语句的维护。
 */
@SuppressWarnings("unused")
public class SqlSchema {

    /**
     * Source-retained annotation restricting the int type codes accepted by addColumn;
     * getSqlTypeName turns each code into its SQL keyword.
     */
    @IntDef({BaseScheme.INTEGER, BaseScheme.REAL, BaseScheme.TEXT, BaseScheme.BLOB,
            BaseScheme.TINYINT, BaseScheme.CHAR, BaseScheme.VARCHAR, BaseScheme.NVARCHAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BaseScheme {
        // 基本的数据库存储特性
        int INTEGER = 0;
        int REAL = 1;
        int TEXT = 2;
        int BLOB = 3;

        // 基本的符号位的整型存储
        int TINYINT = 4;

        // 基本的固定长度、可变长度的字符串存储
        int CHAR = 5;
        int VARCHAR = 6;
        int NVARCHAR = 7;
    }

    // 根据常规的数据类型返回SQL类型名称
    static String getSqlTypeName(int schema) {
        String sqlTypeName;
        switch (schema) {
            case BaseScheme.INTEGER:
                sqlTypeName = "INTEGER";
                break;
            case BaseScheme.REAL:
                sqlTypeName = "REAL";
                break;
            case BaseScheme.TEXT:
                sqlTypeName = "TEXT";
                break;
            case BaseScheme.BLOB:
                sqlTypeName = "BLOB";
                break;
            case BaseScheme.TINYINT:
                sqlTypeName = "TINYINT";
                break;
            case BaseScheme.CHAR:
                sqlTypeName = "CHAR";
                break;
            case BaseScheme.VARCHAR:
                sqlTypeName = "VARCHAR";
                break;
            case BaseScheme.NVARCHAR:
                sqlTypeName = "NVARCHAR";
                break;
            default:
                // Any code outside the annotated set becomes "NULL" instead of failing.
                sqlTypeName = "NULL";
        }
        return sqlTypeName;
    }

    public static String createTableStart(String tableName) {
        return "CREATE TABLE " + tableName + " (";
    }

    /**
     * 自增长的主键列
     *
     * @return auto increment keyword
     */
    public static String getAutoIncrementKeyword() {
        // Meant as the constraint of an INTEGER column; SQLite accepts AUTOINCREMENT only on an
        // INTEGER PRIMARY KEY.
        return "PRIMARY KEY AUTOINCREMENT";
    }

    /**
     * The statement has no IF NOT EXISTS, so running it on an existing table makes execSQL throw.
     */
    public static void createTable(SQLiteDatabase db, SqlSchema.TableBuilder tableBuilder) {
        String sql = tableBuilder.build();
        db.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase db, String tableName) {
        // IF EXISTS lets this run safely when the table is already absent.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * One column clause rendered as "name type constraint".
     */
    public static class ColumnDef {
        final String name;
        final String type;
        final String constraint;

        public ColumnDef(String name, String type, String constraint) {
            this.name = name;
            this.type = type;
            this.constraint = constraint;
        }

        @Override
        public String toString() {
            StringBuilder strBuf = new StringBuilder();
            // The space after the type is always added, so with an empty or null constraint "age
            // INTEGER" is rendered with a trailing space.
            strBuf.append(name)
                    .append(" ")
                    .append(type)
                    .append(" ");
            if (!TextUtils.isEmpty(constraint)) {
                strBuf.append(constraint);
            }
            return strBuf.toString();
        }
    }

    public static class TableBuilder {
        final String tableName;
        final List<ColumnDef> columns = new ArrayList<ColumnDef>();
        /**
         * Raw definitions appended after the typed columns; they may be null, which counts as
         * none.
         */
        List<String> extraColumns; // 额外的列定义

        public TableBuilder(String tableName) {
            super();
            this.tableName = tableName;
        }

        /**
         * Example: table "user" with id INTEGER "PRIMARY KEY AUTOINCREMENT" and name TEXT null
         * gives fullSize 2. The first column makes appendCount 0 and gets ",", the second makes it
         * 1 and gets ")", yielding "CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT,name
         * TEXT )".
         */
        public String build() {
            StringBuilder strBuf = new StringBuilder();
            strBuf.append(SqlSchema.createTableStart(tableName));
            int currentColumnSize = columns.size();
            int fullSize = getColumnCount();
            // Starts at -1 so that after each increment it equals the index of the item just
            // written, and the item at fullSize - 1 gets the closing ")".
            int appendCount = -1;
            final String endFlag = ")";
            final String appendFlag = ",";

            for (SqlSchema.ColumnDef column : columns) {
                strBuf.append(column.toString());
                appendCount++;
                strBuf.append(appendCount == fullSize - 1 ? endFlag : appendFlag);
            }

            // Only true when extraColumns is non-null and non-empty, which keeps the loop from
            // touching a null list.
            if (currentColumnSize < fullSize) {
                // 追加额外的列定义
                for (String constraint : extraColumns) {
                    strBuf.append(constraint);
                    appendCount++;
                    strBuf.append(appendCount == fullSize - 1 ? endFlag : appendFlag);
                }
            }
            return strBuf.toString();
        }

        public void addColumn(SqlSchema.ColumnDef column) {
            columns.add(column);
        }

        public void addColumn(String name, @BaseScheme int schema, String constraint) {
            // Converts the annotated code to its keyword before delegating to the string-typed
            // overload.
            String sqlTypeName = getSqlTypeName(schema);
            addColumn(name, sqlTypeName, constraint);
        }

        public void addColumn(String name, String type, String constraint) {
            addColumn(new ColumnDef(name, type, constraint));
        }

        // 是否设置了额外的列定义
        boolean hasExtraColumns() {
            return extraColumns != null && !extraColumns.isEmpty();
        }

        /**
         * Typed columns plus extra definitions; build() relies on this total to know which item is
         * last.
         */
        public int getColumnCount() {
            return (hasExtraColumns() ? extraColumns.size() : 0)
                    + columns.size();
        }
    }
}
