/*
 * Stores which plugin goes with which app in the app_plugin SQLite table, using the database
 * handle held by the DbTable base class. AppPluginColumns names each column. createTableSql and
 * dropTableSql build the schema text. save writes an AppPluginInfo: it first queries for a row
 * with the same id column, then inserts or updates. The private helpers read one row by id,
 * delete, insert and update, all on this one table. Rows are keyed by the id column, not by the
 * _id row key that SQLite assigns itself.
 */
package com.zennenex.plugin.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zennenex.plugin.model.AppPluginInfo;
import com.zennenex.plugin.util.DebugFlags;

public final class AppPluginDao extends DbTable {

    public AppPluginDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * _ID comes from BaseColumns and is the automatic row key, separate from the ID column that
     * lookups filter on.
     */
    public final static class AppPluginColumns implements BaseColumns {

        public AppPluginColumns() {
        }

        /**
         * 表名
         */
        public static final String TABLE_NAME = "app_plugin";
        /**
         * Business identifier matched by findById, deleteById and save; the schema gives it no
         * unique constraint, so several rows may share a value.
         */
        public static final String ID = "id";
        /**
         * 应用ID
         */
        public static final String APP_ID = "app_id";
        /**
         * 插件ID
         */
        public static final String PLUGIN_ID = "plugin_id";
        /**
         * 标签
         */
        public static final String TAG = "tag";
        /**
         * 是否强制更新
         */
        public static final String FORCE_UPDATE = "force_update";
        /**
         * 下载方式
         */
        public static final String DOWN_TYPE = "down_type";
        /**
         * 是否启动
         */
        public static final String IS_START = "is_start";

        /**
         * 开始时间，时间戳
         */
        public static final String START_TIME = "start_time";
        /**
         * 结束时间，时间戳
         */
        public static final String END_TIME = "end_time";


        /**
         * Columns fetched by every query; values are read through getColumnIndex by name, so the
         * trailing index comments record order but reading does not rely on it.
         */
        public static final String[] PROJECTION = {
                _ID, // 0
                ID, // 1
                APP_ID, // 2
                PLUGIN_ID, // 3
                TAG, // 4
                FORCE_UPDATE, // 5
                DOWN_TYPE, // 6
                IS_START, // 7
                START_TIME, // 8
                END_TIME // 9
        };
    }

    /**
     * Returns the first row whose id column equals id, mapped to AppPluginInfo, or null for a
     * null, blank or unmatched id.
     */
    private AppPluginInfo findById(String id) {
        // The check uses trim, so an id of only spaces is treated like an empty one and no query
        // runs.
        if (id == null || id.trim().equals(""))
            return null;
        AppPluginInfo item = null;
        Cursor cursor = database.query(
                AppPluginColumns.TABLE_NAME,
                AppPluginColumns.PROJECTION,
                AppPluginColumns.ID + "=?", new String[]{id}, null, null, null);
        // Only the first matching row is mapped; the cursor is closed on both branches, so it is
        // released even when nothing matches.
        if (cursor.moveToNext()) {
            item = new AppPluginInfo();
            item.setId(cursor.getInt(cursor.getColumnIndex(AppPluginColumns.ID)));
            item.setAppId(cursor.getInt(cursor
                    .getColumnIndex(AppPluginColumns.APP_ID)));
            item.setPluginId(cursor.getInt(cursor
                    .getColumnIndex(AppPluginColumns.PLUGIN_ID)));
            // The tag column is INTEGER, so it is read as an int and turned into decimal text,
            // e.g. 7 becomes "7", before the string setter.
            item.setTag(cursor.getInt(cursor.getColumnIndex(AppPluginColumns.TAG))
                    + "");
            item.setForceUpdate(cursor.getInt(cursor
                    .getColumnIndex(AppPluginColumns.FORCE_UPDATE)));
            item.setDownType(cursor
                    .getInt(cursor.getColumnIndex(AppPluginColumns.DOWN_TYPE)));
            item.setIsStart(cursor
                    .getInt(cursor.getColumnIndex(AppPluginColumns.IS_START)));
            // Start and end times are BIGINT columns read with getLong, so millisecond timestamps
            // beyond the int range keep their value.
            item.setStartTime(cursor
                    .getLong(cursor.getColumnIndex(AppPluginColumns.START_TIME)));
            item.setEndTime(cursor
                    .getLong(cursor.getColumnIndex(AppPluginColumns.END_TIME)));
            cursor.close();
        } else {
            cursor.close();
        }
        return item;
    }

    /**
     * Removes every row with that id column value; the id is bound as a parameter, not spliced
     * into the SQL.
     */
    private void deleteById(String id) {
        database.delete(AppPluginColumns.TABLE_NAME,
                AppPluginColumns.ID + "=?", new String[]{id});
    }

    private long insertRow(ContentValues values) {
        return database.insert(AppPluginColumns.TABLE_NAME, null, values);
    }

    private int deleteWhere(String where, String[] args) {
        return database.delete(AppPluginColumns.TABLE_NAME, where, args);
    }

    /**
     * Any exception from update is caught and printed only in debug mode, and 0 is then returned,
     * so a failure looks the same to callers as an update that matched no rows.
     */
    private int updateRow(ContentValues cv, String where, String[] args) {
        int rowNum = 0;
        try {
            rowNum = database.update(AppPluginColumns.TABLE_NAME, cv, where,
                    args);
        } catch (Exception e) {
            if (DebugFlags.isDebug()) {
                e.printStackTrace();
            }
        }
        return rowNum;
    }

    @Override
    protected final String getTableName() {
        return AppPluginColumns.TABLE_NAME;
    }

    /**
     * IF NOT EXISTS lets this run on every open without failing on an existing table, and every
     * non-key column defaults to 0.
     */
    public static String createTableSql() {
        final StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(AppPluginColumns.TABLE_NAME).append(" (");
        // INTEGER PRIMARY KEY makes _id the SQLite rowid alias, assigned automatically when an
        // insert leaves it out.
        sb.append(AppPluginColumns._ID).append(" INTEGER PRIMARY KEY,");
        sb.append(AppPluginColumns.ID).append(" INTEGER DEFAULT 0,");
        sb.append(AppPluginColumns.APP_ID).append(" INTEGER DEFAULT 0,");
        sb.append(AppPluginColumns.PLUGIN_ID).append(" INTEGER DEFAULT 0,");
        sb.append(AppPluginColumns.TAG).append(" INTEGER  DEFAULT 0,");
        sb.append(AppPluginColumns.FORCE_UPDATE).append(" INTEGER DEFAULT 0,");
        sb.append(AppPluginColumns.DOWN_TYPE).append(" INTEGER  DEFAULT 0,");
        sb.append(AppPluginColumns.IS_START).append(" INTEGER DEFAULT 0,");
        sb.append(AppPluginColumns.START_TIME).append(" BIGINT DEFAULT 0,");
        sb.append(AppPluginColumns.END_TIME).append(" BIGINT DEFAULT 0");
        sb.append(");");

        return sb.toString();
    }

    /**
     * IF EXISTS keeps the drop from failing when the table was never created.
     */
    public static String dropTableSql() {
        return "DROP TABLE IF EXISTS " + AppPluginColumns.TABLE_NAME;
    }

    /**
     * 保存本地插件数据
     */
    public void save(AppPluginInfo plugin) {
        // The id is sent as text; the column has integer affinity, so SQLite compares the bound
        // text numerically and "5" matches a stored 5.
        Cursor cursor = database.query(AppPluginColumns.TABLE_NAME,
                AppPluginColumns.PROJECTION, AppPluginColumns.ID + " = ?",
                new String[]{"" + plugin.getId()}, null, null, null);

        final ContentValues values = new ContentValues();
        values.put(AppPluginColumns.ID, plugin.getId());
        values.put(AppPluginColumns.APP_ID, plugin.getAppId());
        values.put(AppPluginColumns.PLUGIN_ID, plugin.getPluginId());
        values.put(AppPluginColumns.TAG, plugin.getTag());
        values.put(AppPluginColumns.FORCE_UPDATE, plugin.getForceUpdate());
        values.put(AppPluginColumns.DOWN_TYPE, plugin.getDownType());
        values.put(AppPluginColumns.IS_START, plugin.getIsStart());
        values.put(AppPluginColumns.START_TIME, plugin.getStartTime());
        values.put(AppPluginColumns.END_TIME, plugin.getEndTime());
        // No match inserts a new row; otherwise every matching row is overwritten with the same
        // values through updateRow, whose errors are swallowed.
        if (cursor.getCount() == 0) {
            database.insert(AppPluginColumns.TABLE_NAME, null, values);
        } else {
            updateRow(values, AppPluginColumns.ID + "=?", new String[]{""
                    + plugin.getId()});
        }
        // Closed only after the branch because getCount above is read from this cursor.
        cursor.close();
    }
}
