/*
 * Keeps metadata for downloaded plugins in the plugin table and maps rows to PluginInfo.
 * toContentValues and fromCursor are the two conversions every write and read shares. fromCursor
 * also works out the plugin directory and file path from the stored URL rather than from columns.
 * save writes rows keyed on package name plus version, and the private upsertByIdAndVersion writes
 * them keyed on id plus version. The id and package queries each return the first matching row.
 * The schema text from createTableSql must list every column that toContentValues writes and
 * fromCursor reads.
 */
package com.zennenex.plugin.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zennenex.plugin.model.PluginInfo;
import com.zennenex.plugin.util.DebugFlags;
import com.zennenex.plugin.util.PluginPathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件元数据
 */

public final class PluginDao extends DbTable {

    public PluginDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * _ID is the BaseColumns automatic row key; ID is a separate plugin id with no unique
     * constraint, so several versions can share it.
     */
    public final static class PluginColumns implements BaseColumns {

        public PluginColumns() {
        }

        /**
         * 表名
         */
        public static final String TABLE_NAME = "plugin";
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String PKG = "pkg";
        public static final String URL = "url";
        public static final String MD5 = "md5";
        public static final String TYPE = "type";
        public static final String DEL_ON_DONE = "del_on_done";
        public static final String ORIENTATION = "orientation";
        public static final String SHORTCUT = "shortcut";
        public static final String ICON = "icon";
        public static final String VERSION = "version";
        public static final String DES = "des";
        public static final String ENTRY = "entry";
        public static final String LIB_DIR = "lib_dir";
        public static final String IS_START = "is_start";
        public static final String FULL_SCREEN = "full_screen";

        /**
         * Columns fetched by every query; each is looked up by name, so reordering affects only
         * the index comments.
         */
        public static final String[] PROJECTION = {_ID, // 0
                ID, // 1
                TITLE, // 2
                PKG, // 3
                URL, // 4
                MD5, // 5
                VERSION, // 6
                TYPE, // 7
                DEL_ON_DONE, // 8
                ORIENTATION, // 9
                ICON, // 10
                SHORTCUT, // 11
                DES, // 12
                ENTRY, // 13
                LIB_DIR, // 14
                IS_START, //15
                FULL_SCREEN //16
        };
    }

    private long insertRow(ContentValues values) {
        return database.insert(PluginColumns.TABLE_NAME, null, values);
    }

    private int deleteWhere(String where, String[] args) {
        return database.delete(PluginColumns.TABLE_NAME, where, args);
    }

    /**
     * Swallows any update exception, printing it only in debug mode, and returns 0 rows in that
     * case.
     */
    private int updateRow(ContentValues cv, String where, String[] args) {
        int rowNum = 0;
        try {
            rowNum = database.update(PluginColumns.TABLE_NAME, cv, where, args);
        } catch (Exception e) {
            if (DebugFlags.isDebug()) {
                e.printStackTrace();
            }
        }
        return rowNum;
    }

    /**
     * Writes all sixteen data columns; _id is left out, so SQLite assigns it on insert and an
     * update leaves it unchanged.
     */
    private static ContentValues toContentValues(PluginInfo plugin) {
        final ContentValues values = new ContentValues();
        values.put(PluginColumns.ID, plugin.getId());
        values.put(PluginColumns.TITLE, plugin.getTitle());
        values.put(PluginColumns.PKG, plugin.getPkg());
        values.put(PluginColumns.URL, plugin.getUrl());
        values.put(PluginColumns.MD5, plugin.getMd5());
        values.put(PluginColumns.VERSION, plugin.getVersion());
        values.put(PluginColumns.TYPE, plugin.getType());
        values.put(PluginColumns.DES, plugin.getDes());
        values.put(PluginColumns.DEL_ON_DONE, plugin.getDelOnDone());
        values.put(PluginColumns.ORIENTATION, plugin.getOrientation());
        values.put(PluginColumns.ICON, plugin.getIcon());
        values.put(PluginColumns.SHORTCUT, plugin.getShortcut());
        values.put(PluginColumns.ENTRY, plugin.getEntry());
        values.put(PluginColumns.LIB_DIR, plugin.getLibDir());
        values.put(PluginColumns.IS_START, plugin.getIsStart());
        values.put(PluginColumns.FULL_SCREEN, plugin.getFullScreen());
        return values;
    }

    /**
     * The cursor must already be on a row; every stored column except _id is copied back.
     */
    private static PluginInfo fromCursor(Cursor cursor) {
        final PluginInfo plugin = new PluginInfo();
        plugin.setId(cursor.getInt(cursor
                .getColumnIndex(PluginColumns.ID)));
        plugin.setTitle(cursor.getString(cursor
                .getColumnIndex(PluginColumns.TITLE)));
        plugin.setPkg(cursor.getString(cursor
                .getColumnIndex(PluginColumns.PKG)));
        plugin.setMd5(cursor.getString(cursor
                .getColumnIndex(PluginColumns.MD5)));
        plugin.setUrl(cursor
                .getString(cursor.getColumnIndex(PluginColumns.URL)));
        plugin.setType(cursor.getInt(cursor
                .getColumnIndex(PluginColumns.TYPE)));
        plugin.setVersion(cursor.getInt(cursor
                .getColumnIndex(PluginColumns.VERSION)));
        plugin.setDes(cursor.getString(cursor
                .getColumnIndex(PluginColumns.DES)));
        plugin.setEntry(cursor.getString(cursor
                .getColumnIndex(PluginColumns.ENTRY)));
        plugin.setLibDir(cursor.getString(cursor
                .getColumnIndex(PluginColumns.LIB_DIR)));
        plugin.setIsStart(cursor.getInt(cursor
                .getColumnIndex(PluginColumns.IS_START)));
        plugin.setDelOnDone(cursor.getInt(cursor
                .getColumnIndex(PluginColumns.DEL_ON_DONE)));
        plugin.setOrientation(cursor.getInt(cursor
                .getColumnIndex(PluginColumns.ORIENTATION)));
        plugin.setIcon(cursor
                .getString(cursor.getColumnIndex(PluginColumns.ICON)));
        plugin.setShortcut(cursor.getInt(cursor
                .getColumnIndex(PluginColumns.SHORTCUT)));
        // Directory and path are not stored; they are recomputed from the URL on each read, so the
        // URL setter must run before these two calls.
        plugin.setPluginDir(PluginPathUtils
                .getPluginDir(plugin.getUrl()));
        plugin.setPluginPath(PluginPathUtils
                .getPluginPath(plugin.getUrl()));
        plugin.setFullScreen(cursor.getInt(cursor
                .getColumnIndex(PluginColumns.FULL_SCREEN)));

        return plugin;
    }

    @Override
    protected final String getTableName() {
        return PluginColumns.TABLE_NAME;
    }

    /**
     * IF NOT EXISTS allows running this on every open; integer columns default to 0 and text
     * columns to NULL, so omitted values read back as 0 or null.
     */
    public static String createTableSql() {
        final StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(PluginColumns.TABLE_NAME).append(" (");
        sb.append(PluginColumns._ID).append(" INTEGER PRIMARY KEY,");
        sb.append(PluginColumns.ID).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.PKG).append(" TEXT,");
        sb.append(PluginColumns.TITLE).append(" TEXT,");
        sb.append(PluginColumns.URL).append(" TEXT,");
        sb.append(PluginColumns.MD5).append(" TEXT,");
        sb.append(PluginColumns.VERSION).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.TYPE).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.DEL_ON_DONE).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.ORIENTATION).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.SHORTCUT).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.ICON).append(" TEXT,");
        sb.append(PluginColumns.DES).append(" TEXT,");
        sb.append(PluginColumns.ENTRY).append(" TEXT,");
        sb.append(PluginColumns.LIB_DIR).append(" TEXT,");
        sb.append(PluginColumns.IS_START).append(" INTEGER DEFAULT 0,");
        sb.append(PluginColumns.FULL_SCREEN).append(" INTEGER DEFAULT 0");
        sb.append(");");

        return sb.toString();
    }

    /**
     * IF EXISTS keeps the drop from failing when the table is absent.
     */
    public static String dropTableSql() {
        return "DROP TABLE IF EXISTS " + PluginColumns.TABLE_NAME;
    }

    /**
     * Save or update by id and version number.
     */
    private void upsertByIdAndVersion(PluginInfo plugin) {
        // Matches on both id and version, so two versions of one id stay as separate rows.
        Cursor cursor = database.query(
                PluginColumns.TABLE_NAME, PluginColumns.PROJECTION,
                PluginColumns.ID + " = ? and " + PluginColumns.VERSION
                        + " = ?", new String[]{plugin.getId() + "",
                        plugin.getVersion() + ""}, null, null, null);

        final ContentValues values = toContentValues(plugin);

        // Inserts when no row has this id and version; otherwise overwrites every row that does.
        if (cursor.getCount() == 0) {
            insertRow(values);
        } else {
            updateRow(values, PluginColumns.ID + "=? and "
                            + PluginColumns.VERSION + " = ?",
                    new String[]{plugin.getId() + "", plugin.getVersion() + ""});
        }
        cursor.close();
    }

    /**
     * 通过ID查找插件
     */
    public PluginInfo findById(String id) {
        // Null, empty or whitespace-only ids return null without a query.
        if (id == null || id.trim().equals(""))
            return null;
        PluginInfo plugin = null;
        Cursor cursor = database.query(PluginColumns.TABLE_NAME,
                PluginColumns.PROJECTION, PluginColumns.ID + "=?",
                new String[]{id}, null, null, null);
        // Only the first matching row is mapped; no ORDER BY argument is passed, so when several
        // versions share the id this query does not fix which one is returned.
        if (cursor.moveToNext()) {
            plugin = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return plugin;
    }

    /**
     * 通过包名查找最新版本插件
     */
    public PluginInfo findLatestByPkg(String pkg) {
        // Same blank check as findById; a blank package returns null without querying.
        if (pkg == null || pkg.trim().equals(""))
            return null;
        PluginInfo plugin = null;
        Cursor cursor = database.query(PluginColumns.TABLE_NAME,
                PluginColumns.PROJECTION, PluginColumns.PKG + "=?" + " order by " + PluginColumns.VERSION + " desc",
                new String[]{pkg}, null, null, null);
        // Only the first row the cursor yields is mapped; null when the package has no rows.
        if (cursor.moveToNext()) {
            plugin = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return plugin;
    }

    /**
     * 通过包名查找低于version 版本的插件
     */
    public PluginInfo findByPkgBelowVersion(String pkg, int version) {
        // A blank package returns null before any query.
        if (pkg == null || pkg.trim().equals(""))
            return null;
        PluginInfo plugin = null;
        // The package is bound as a parameter while the version is concatenated as a decimal int,
        // so only digits and a minus sign can enter the SQL text from it.
        Cursor cursor = database.query(PluginColumns.TABLE_NAME,
                PluginColumns.PROJECTION, PluginColumns.PKG + "=?" + " and " + PluginColumns.VERSION + " < " + version,
                new String[]{pkg}, null, null, null);
        // Only the first match is returned: with stored versions 1, 2 and 3 and version 3, rows 1
        // and 2 both match and no ordering chooses between them.
        if (cursor.moveToNext()) {
            plugin = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return plugin;
    }

    /**
     * 获取未启动的插件
     */
    private List<PluginInfo> listNotStarted() {
        // is_start defaults to 0, so rows inserted without that column count as not started too.
        Cursor cursor = database.query(PluginColumns.TABLE_NAME,
                PluginColumns.PROJECTION, PluginColumns.IS_START + "= 0 ", null,
                null, null, null);
        // The result is an empty list, never null, when no rows match.
        List<PluginInfo> aList = new ArrayList<PluginInfo>();
        while (cursor.moveToNext()) {
            aList.add(fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return aList;
    }

    /**
     * 保存本地插件实体
     */
    public void save(PluginInfo plugin) {
        // Keyed on package name plus version, unlike upsertByIdAndVersion; a null package is
        // appended to "" and becomes the text "null", not a null argument.
        Cursor cursor = database
                .query(PluginColumns.TABLE_NAME,
                        PluginColumns.PROJECTION,
                        PluginColumns.PKG
                                + " = ? and "
                                + PluginColumns.VERSION
                                + " = ?",
                        new String[]{plugin.getPkg()
                                + "", plugin.getVersion() + ""},
                        null, null, null);

        // The same conversion serves both branches, so an update rewrites every data column,
        // including id.
        final ContentValues values = toContentValues(plugin);

        // Every row with this package and version is overwritten, and update errors are swallowed
        // by updateRow.
        if (cursor.getCount() == 0) {
            // 插入数据
            insertRow(values);
        } else {
            // 更新数据

            updateRow(values, PluginColumns.PKG
                            + "=? and " + PluginColumns.VERSION + " = ?",
                    new String[]{plugin.getPkg() + "",
                            plugin.getVersion() + ""});
        }
        cursor.close();
    }

    /**
     * 删除ID,等版本号的插件信息
     */
    public void deleteByIdAndVersion(PluginInfo plugin) {
        // Removes all rows with this id and version; other versions of the same id stay.
        database.delete(PluginColumns.TABLE_NAME,
                PluginColumns.ID + "=? and " + PluginColumns.VERSION + " = ?",
                new String[]{plugin.getId() + "",
                        plugin.getVersion() + ""});
    }

}
