/*
 * Keeps configuration rows for each app in the config table and maps them to ConfigInfo. save
 * upserts by the pair of appId and tag and stamps the current time. getAll reads every row. The
 * private findConfig finds a configuration through up to three successively broader queries.
 * fromCursor is the one row-to-object mapping both readers use, and the private insert, delete and
 * update helpers act on this table only. Its key columns appId and tag are TEXT, unlike the
 * integer keys of the other tables here.
 */
package com.zennenex.plugin.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zennenex.plugin.model.ConfigInfo;
import com.zennenex.plugin.util.DebugFlags;

import java.util.ArrayList;
import java.util.List;

public final class ConfigDao extends DbTable {

    public ConfigDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * _ID is the BaseColumns row key; DEFAULT_SORT_ORDER sorts by it ascending.
     */
    public final static class ConfigColumns implements BaseColumns {

        public ConfigColumns() {
        }

        /**
         * 表名
         */
        public static final String TABLE_NAME = "config";

        public static final String APP_ID = "appId";
        public static final String IS_START = "isStart";
        public static final String CONFIG_CYCLE = "configCycle";
        public static final String PLUGIN_CYCLE = "pluginCycle";
        public static final String VERSION = "version";
        public static final String TAG = "tag";
        public static final String TIME = "time";
        public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

        /**
         * Read by name through getColumnIndex, so order matters only for the index comments; TIME
         * is fetched, but fromCursor does not map it.
         */
        public static final String[] PROJECTION = {_ID, // 0
                APP_ID, // 1
                CONFIG_CYCLE, // 2
                IS_START, // 3
                PLUGIN_CYCLE, // 4
                VERSION, // 5
                TAG, // 6
                TIME // 7
        };
    }

    private long insertRow(ContentValues values) {
        return database.insert(ConfigColumns.TABLE_NAME, null, values);
    }

    private int deleteWhere(String where, String[] args) {
        return database.delete(ConfigColumns.TABLE_NAME, where, args);
    }

    /**
     * Exceptions from update propagate from here, unlike the catching updateRow in the other DAOs
     * of this package.
     */
    private int updateRow(ContentValues cv, String where, String[] args) {
        return database.update(ConfigColumns.TABLE_NAME, cv, where, args);
    }

    @Override
    protected final String getTableName() {
        return ConfigColumns.TABLE_NAME;
    }

    /**
     * IF NOT EXISTS makes the statement repeatable; only the two cycle columns default to 0, and
     * the TEXT columns default to NULL.
     */
    public static String createTableSql() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(ConfigColumns.TABLE_NAME).append(" (");
        sb.append(ConfigColumns._ID).append(" INTEGER PRIMARY KEY,");
        sb.append(ConfigColumns.APP_ID).append(" TEXT,");
        sb.append(ConfigColumns.IS_START).append(" TEXT,");
        sb.append(ConfigColumns.CONFIG_CYCLE).append(
                " INTEGER DEFAULT 0,");
        sb.append(ConfigColumns.PLUGIN_CYCLE).append(" INTEGER DEFAULT 0,");
        sb.append(ConfigColumns.VERSION).append(" TEXT,");
        sb.append(ConfigColumns.TAG).append(" TEXT,");
        sb.append(ConfigColumns.TIME).append(" TEXT");
        sb.append(");");
        return sb.toString();
    }

    public static String dropTableSql() {
        return "DROP TABLE IF EXISTS " + ConfigColumns.TABLE_NAME;
    }

    /**
     * 按 appId 和 tag 查找配置；没有则按 appId 查找；仍没有则取 appId 为 0 的配置
     *
     * @param appId
     * 应用ID
     * @param tag
     * 标签
     */
    private ConfigInfo findConfig(String appId, String tag) {
        Cursor cursor = null, parent, child = null;
        ConfigInfo model = null;
        // First pass: exact match on both appId and tag.
        cursor = database.query(ConfigColumns.TABLE_NAME, ConfigColumns.PROJECTION,
                ConfigColumns.APP_ID + "=? and " + ConfigColumns.TAG + " = ?",
                new String[]{appId, tag}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            model = fromCursor(cursor);
        }
        // Each cursor is closed right after its first row is read, before the next query opens.
        if (cursor != null) {
            cursor.close();
        }
        // Second pass runs only when the exact match found nothing, and takes the first row with
        // that appId whatever its tag.
        if (model == null) {
            parent = database.query(ConfigColumns.TABLE_NAME, ConfigColumns.PROJECTION,
                    ConfigColumns.APP_ID + "=? ", new String[]{appId}, null, null, null);
            if (parent != null && parent.moveToNext()) {
                model = fromCursor(parent);
            }
            if (parent != null) {
                parent.close();
            }
        }
        // Last pass asks for rows whose appId is the text "0".
        if (model == null) {
            child = database.query(ConfigColumns.TABLE_NAME, ConfigColumns.PROJECTION,
                    ConfigColumns.APP_ID + "=? ", new String[]{"0"}, null, null, null);
        }
        // cursor still refers to the first, already closed cursor; only the reference is tested,
        // so the last pass's row is read whenever child was opened and has a row.
        if (cursor != null && child != null) {
            if (child.moveToNext()) {
                model = fromCursor(child);
            }
        }
        // child stays null when an earlier pass matched, so it is closed only when the last pass
        // ran.
        if (child != null) {
            child.close();
        }

        return model;
    }

    /**
     * The caller must have moved the cursor onto a row; isStart, tag and version are read with
     * getInt from TEXT columns, so SQLite converts the stored text to an integer.
     */
    private static ConfigInfo fromCursor(Cursor cursor) {
        final ConfigInfo model = new ConfigInfo();
        model.setAppId(cursor.getString(cursor
                .getColumnIndex(ConfigColumns.APP_ID)));
        model.setRowId(cursor.getInt(cursor.getColumnIndex(ConfigColumns._ID)));
        model.setConfigCycle(cursor.getInt(cursor
                .getColumnIndex(ConfigColumns.CONFIG_CYCLE)));
        model.setIsStart(cursor.getInt(cursor.getColumnIndex(ConfigColumns.IS_START)));
        model.setPluginCycle(cursor.getInt(cursor
                .getColumnIndex(ConfigColumns.PLUGIN_CYCLE)));
        model.setTag(cursor.getInt(cursor
                .getColumnIndex(ConfigColumns.TAG)));
        model.setVersion(cursor.getInt(cursor
                .getColumnIndex(ConfigColumns.VERSION)));
        return model;
    }

    /**
     * 保存配置数据
     */
    public void save(ConfigInfo config) {
        // Taken once, so the inserted or updated row records the time of this call in epoch
        // milliseconds.
        long time = System.currentTimeMillis();
        // Both keys are appended to "" so they are bound as strings against the TEXT key columns.
        Cursor cursor = database.query(ConfigColumns.TABLE_NAME,
                ConfigColumns.PROJECTION, ConfigColumns.APP_ID
                        + "=? and " + ConfigColumns.TAG + " = ?",
                new String[]{config.getAppId() + "", config.getTag() + ""},
                null, null, null);
        final ContentValues values = new ContentValues();
        values.put(ConfigColumns.APP_ID, config.getAppId());
        values.put(ConfigColumns.IS_START, config.getIsStart());
        values.put(ConfigColumns.CONFIG_CYCLE, config.getConfigCycle());
        values.put(ConfigColumns.VERSION, config.getVersion());
        values.put(ConfigColumns.TAG, config.getTag());
        values.put(ConfigColumns.PLUGIN_CYCLE, config.getPluginCycle());
        values.put(ConfigColumns.TIME, time);
        // No row with this appId and tag inserts; otherwise every row with that pair is
        // overwritten, and update errors reach the caller.
        if (cursor.getCount() == 0) {
            database.insert(ConfigColumns.TABLE_NAME, null, values);
        } else {
            updateRow(values, ConfigColumns.APP_ID
                            + "=? and " + ConfigColumns.TAG + " = ?",
                    new String[]{config.getAppId() + "",
                            config.getTag() + ""});
        }
        cursor.close();
    }

    /**
     * Returns all rows in query order, an empty list for an empty table, or null when any
     * exception occurs while querying or mapping.
     */
    public List<ConfigInfo> getAll() {
        List<ConfigInfo> list = null;
        try {
            list = new ArrayList<ConfigInfo>();
            final Cursor cursor = database.query(ConfigColumns.TABLE_NAME,
                    ConfigColumns.PROJECTION, null, null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(ConfigDao.fromCursor(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            if (DebugFlags.isDebug()) {
                e.printStackTrace();
            }
            // null rather than a partial list tells the caller the read failed.
            return null;
        }
        return list;
    }
}
