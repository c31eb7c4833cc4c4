/*
 * Records shortcut components in the shortcut table as PluginComponent objects. save always
 * inserts a new row. The lookups find the first row by id, pid or activity, count rows per
 * orientation, test whether an orientation and id pair is taken, and list rows whose createTime is
 * over thirty days old. toContentValues and fromCursor are the paired conversions these reads and
 * writes use. The private update, delete and insert helpers act on this table alone.
 */
package com.zennenex.plugin.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zennenex.plugin.model.PluginComponent;
import com.zennenex.plugin.util.DebugFlags;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutDao extends DbTable {

    public ShortcutDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * _ID is the BaseColumns row key; ID, PID and ORIENTATION are separate integer columns used by
     * the lookups.
     */
    public final static class ShortcutColumns implements BaseColumns {

        public ShortcutColumns() {
        }

        public static final String TABLE_NAME = "shortcut";

        public static final String ID = "id";
        public static final String PID = "pid";
        public static final String ORIENTATION = "orientation";
        public static final String ACTIVITY = "activity";
        public static final String
                ACTION = "action";
        public static final String TITLE = "title";
        public static final String CREATE_TIME = "createTime";

        /**
         * Each column is read by name, so this order matters only for the index comments.
         */
        public static final String[] PROJECTION = {_ID, // 0
                ID, // 1
                PID, // 2
                ORIENTATION, // 3
                ACTIVITY, // 4
                ACTION, // 5
                TITLE, // 6
                CREATE_TIME, // 7
        };
    }

    /**
     * Catches any update failure, printing it only in debug mode, and returns 0 in that case.
     */
    private int updateRow(ContentValues cv, String where, String[] args) {
        int rowNum = 0;
        try {
            rowNum = database.update(ShortcutColumns.TABLE_NAME, cv, where, args);
        } catch (Exception e) {
            if (DebugFlags.isDebug()) {
                e.printStackTrace();
            }
        }
        return rowNum;
    }

    private int deleteWhere(String where, String[] args) {
        return database.delete(ShortcutColumns.TABLE_NAME, where, args);
    }

    private long insertRow(ContentValues values) {
        return database.insert(ShortcutColumns.TABLE_NAME, null, values);
    }

    /**
     * Leaves out _id so SQLite assigns it on insert; createTime comes from the bean and is not set
     * here.
     */
    private static ContentValues toContentValues(PluginComponent bean) {
        final ContentValues values = new ContentValues();
        values.put(ShortcutColumns.ID, bean.getId());
        values.put(ShortcutColumns.PID, bean.getPid());
        values.put(ShortcutColumns.ORIENTATION, bean.getOrientation());
        values.put(ShortcutColumns.ACTIVITY, bean.getActivity());
        values.put(ShortcutColumns.ACTION, bean.getAction());
        values.put(ShortcutColumns.TITLE,
                bean.getTitle());
        values.put(ShortcutColumns.CREATE_TIME,
                bean.getCreateTime());
        return values;
    }

    /**
     * The cursor must be on a row; createTime is read as a long to hold millisecond values.
     */
    private static PluginComponent fromCursor(Cursor cursor) {
        final PluginComponent bean = new PluginComponent();
        bean.setId(cursor.getInt(cursor
                .getColumnIndex(ShortcutColumns.ID)));
        bean.setPid(cursor.getInt(cursor
                .getColumnIndex(ShortcutColumns.PID)));
        bean.setOrientation(cursor.getInt(cursor
                .getColumnIndex(ShortcutColumns.ORIENTATION)));
        bean.setActivity(cursor
                .getString(cursor.getColumnIndex(ShortcutColumns.ACTIVITY)));
        bean.setAction(cursor
                .getString(cursor.getColumnIndex(ShortcutColumns.ACTION)));
        bean.setTitle(cursor.getString(cursor
                .getColumnIndex(ShortcutColumns.TITLE)));
        bean.setCreateTime(cursor.getLong(cursor
                .getColumnIndex(ShortcutColumns.CREATE_TIME)));
        return bean;
    }

    /**
     * No existence check is made, so saving the same component twice stores two rows with the same
     * id, and the id lookups then return only one of them.
     */
    public void save(PluginComponent info) {
        final ContentValues values = toContentValues(info);
        database.insert(ShortcutColumns.TABLE_NAME, null, values);
    }

    public PluginComponent findById(String id) {
        // Null or whitespace-only input returns null without querying.
        if (id == null || id.trim().equals(""))
            return null;
        PluginComponent item = null;

        Cursor cursor = database.query(ShortcutColumns.TABLE_NAME,
                ShortcutColumns.PROJECTION, ShortcutColumns.ID + "=?",
                new String[]{id}, null, null, null);

        if (cursor.moveToNext()) {
            item = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }

        return item;
    }

    /**
     * Counts by opening the matching cursor and reading getCount; a null cursor also yields 0.
     */
    public int countByOrientation(int orientation) {
        Cursor cursor = database.query(ShortcutColumns.TABLE_NAME,
                ShortcutColumns.PROJECTION, ShortcutColumns.ORIENTATION + "=?",
                new String[]{orientation + ""}, null, null, null
        );
        if (cursor != null) {
            int size = cursor.getCount();
            cursor.close();
            return size;
        }
        return 0;
    }

    /**
     * Deletes every row with this id, whatever its orientation.
     */
    public void deleteById(int id) {
        database.delete(ShortcutColumns.TABLE_NAME, ShortcutColumns.ID + "=?",
                new String[]{id + ""});
    }

    /**
     * True only when the query ran and found no row with both this orientation and this id; a null
     * cursor yields false.
     */
    public boolean isOrientationIdFree(int orientation, int id) {
        Cursor cursor = database.query(ShortcutColumns.TABLE_NAME,
                ShortcutColumns.PROJECTION, ShortcutColumns.ORIENTATION + "=? and " + ShortcutColumns.ID + "=?",
                new String[]{orientation + "", id + ""}, null, null, null
        );
        if (cursor != null) {
            int size = cursor.getCount();
            cursor.close();
            if (size == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same first-row lookup as findById but keyed on pid; the pid text is bound against an integer
     * column and compared numerically.
     */
    public PluginComponent findByPid(String pid) {
        if (pid == null || pid.trim().equals(""))
            return null;
        PluginComponent item = null;

        Cursor cursor = database.query(ShortcutColumns.TABLE_NAME,
                ShortcutColumns.PROJECTION, ShortcutColumns.PID + "=?",
                new String[]{pid}, null, null, null);

        if (cursor.moveToNext()) {
            item = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }

        return item;
    }

    /**
     * Matches the stored activity text exactly; only the first match is returned.
     */
    public PluginComponent findByActivity(String activity) {
        if (activity == null || activity.trim().equals(""))
            return null;
        PluginComponent item = null;

        Cursor cursor = database.query(ShortcutColumns.TABLE_NAME,
                ShortcutColumns.PROJECTION, ShortcutColumns.ACTIVITY + "=?",
                new String[]{activity}, null, null, null);

        if (cursor.moveToNext()) {
            item = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }

        return item;
    }

    public List<PluginComponent> findExpired() {
        // entries created more than 30 days ago
        long expiredTime = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30;
        List<PluginComponent> list = new ArrayList<PluginComponent>();
        // The cutoff is bound as text, but the BIGINT column's integer affinity makes SQLite
        // compare it numerically; rows with a NULL createTime never match.
        Cursor cursor = database.query(ShortcutColumns.TABLE_NAME,
                ShortcutColumns.PROJECTION, ShortcutColumns.CREATE_TIME + "< ?",
                new String[]{expiredTime + ""}, null, null, null);

        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Returns an empty list, never null, when nothing has expired.
        return list;
    }

    @Override
    protected final String getTableName() {
        return ShortcutColumns.TABLE_NAME;
    }

    /**
     * IF NOT EXISTS makes this repeatable; createTime has no default, so a row inserted without it
     * stores NULL.
     */
    public static String createTableSql() {
        final StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(ShortcutColumns.TABLE_NAME).append(" (");
        sb.append(ShortcutColumns._ID).append(" INTEGER PRIMARY KEY,");
        sb.append(ShortcutColumns.ID).append(" INTEGER DEFAULT 0,");
        sb.append(ShortcutColumns.PID).append(" INTEGER DEFAULT 0,");
        sb.append(ShortcutColumns.ORIENTATION).append(" INTEGER DEFAULT 0,");
        sb.append(ShortcutColumns.ACTIVITY).append(" TEXT,");
        sb.append(ShortcutColumns.ACTION).append(" TEXT,");
        sb.append(ShortcutColumns.TITLE).append(" TEXT,");
        sb.append(ShortcutColumns.CREATE_TIME).append(" BIGINT");
        sb.append(");");
        return sb.toString();
    }

    public static String dropTableSql() {
        return "DROP TABLE IF EXISTS " + ShortcutColumns.TABLE_NAME;
    }

}
