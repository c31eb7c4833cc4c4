/*
 * Stores video ad settings in a SQLite database through a DatabaseHandler: block configurations
 * keyed by blockId, a global configuration keyed by appkey, and a per-block impression counter
 * that restarts each calendar day. The constructor puts its handler into the static
 * databaseHandler field, so every static method only works after an instance has been built;
 * before that they do nothing and return null or false. Block rows go through
 * generateBlockConfigContentValues when written, and queryBlockConfigConfig reads them back. For
 * the counter, insertShowLimitBean creates or resets the day's row and updateShowLimitBean adds
 * one to it.
 */
package com.nordezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import com.nordezo.bean.BlockConfigBean;
import com.nordezo.bean.GlobalConfigBean;
import com.nordezo.bean.ShowLimitBean;
import com.nordezo.bean.ThirdPartyVideoPlatformInfoBean;
import com.nordezo.lib.utils.JsonKit;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class VideoAggregationInfoDB extends DatabaseHelper {
    private static final String TAG = "VideoAd_AdInfoDB";
    /**
     * Holds one DatabaseOperationThread per database path for the whole process. Two instances
     * opened on the same path therefore share one worker instead of starting a second one.
     */
    private static ConcurrentHashMap<String, DatabaseOperationThread> sThread = new ConcurrentHashMap<>();
    private String dbFullPath;
    /**
     * Static and overwritten by every constructor call, so all static methods act on whichever
     * instance was built last.
     */
    public static DatabaseHandler databaseHandler;
    public VideoAggregationInfoDB(String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(name, factory, version);
        dbFullPath = name;
        // dbFullPath must be assigned before this call, because getHandler uses it as the key into
        // sThread.
        databaseHandler = getHandler();
        databaseHandler.getDatabase();
        checkTable();
    }

    /**
     * 检查表是否存在（不存在就创建）
     */
    private void checkTable() {
        // Creates each of the four tables only when tableExist reports it missing. A failed CREATE
        // is printed and the remaining tables are still attempted. The column lists repeat those
        // in onCreate, so a schema change must be made in both places.
        if(databaseHandler!=null){
            if(!tableExist("video_aggregation_info_table")){
                try {
                    databaseHandler.execSQL("CREATE TABLE video_aggregation_info_table (" +
                                    "blockId VARCHAR NOT NULL, " +
                                    "blockIdName VARCHAR, " +
                                    "rate VARCHAR, " +
                                    "showLimit VARCHAR, " +
                                    "configs TEXT, " +
                                    "timeStamp VARCHAR)"
                            ,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every show-limit query in this class uses this exact table name, so renaming it here
            // alone would leave the counter methods reading a table that does not exist.
            if(!tableExist("shwo_limit_info_table")){
                try {
                    databaseHandler.execSQL("CREATE TABLE shwo_limit_info_table (" +
                                    "blockId VARCHAR NOT NULL, " +
                                    "impression VARCHAR, " +
                                    "year VARCHAR, " +
                                    "month VARCHAR, " +
                                    "day VARCHAR)"
                            ,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(!tableExist("global_config_table")){
                try {
                    databaseHandler.execSQL("CREATE TABLE global_config_table (" +
                                    "supportNetworkType VARCHAR NOT NULL, " +
                                    "lifeCycle VARCHAR, " +
                                    "timeStamp VARCHAR, " +
                                    "appkey VARCHAR)"
                            , null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(!tableExist("block_config_table")){
                try {
                    databaseHandler.execSQL("CREATE TABLE block_config_table (" +
                                    "blockId VARCHAR NOT NULL, " +
                                    "blockIdName VARCHAR, " +
                                    "rate VARCHAR, " +
                                    "showLimit VARCHAR, " +
                                    "configs TEXT, " +
                                    "timeStamp VARCHAR)"
                            ,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized void createDB(Context context){
        if (databaseHandler != null){
            return;
        }
    }

    /**
     * 产生要存入数据库的ContentValues
     */
    private static ContentValues generateBlockConfigContentValues(BlockConfigBean adInfoBean) {
        // Returns an empty ContentValues when the bean is null. If any put throws, the values
        // collected so far are returned as they are.
        ContentValues values = new ContentValues();
        if(adInfoBean!=null){
            try {
                values.put("blockId", adInfoBean.blockId);
                values.put("blockIdName", adInfoBean.blockIdName);
                values.put("rate", adInfoBean.rate);
                values.put("showLimit", adInfoBean.showLimit);
                // When configs is null the column is left out, so an update keeps the configs
                // already stored for that blockId. The Gson instance gets a JsonKit exclusion
                // strategy built from the field name basePlatform. queryBlockConfigConfig builds
                // the same Gson when reading, so the two setups must change together.
                if(adInfoBean.configs!=null){
                    String[] exposeFields = {"basePlatform"};
                    Gson gson = new GsonBuilder().setExclusionStrategies(new JsonKit(exposeFields)).create();
                    values.put("configs", gson.toJson(adInfoBean.configs).toString());
                }
                // Records the write time in epoch milliseconds, not the bean's own timestamp.
                values.put("timeStamp", System.currentTimeMillis());
            }catch (Exception e){
                try{
                    e.printStackTrace();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        }
        return values;
    }

    /**
     * For each bean it looks up the blockId and then updates or inserts, which costs one query
     * plus one write per bean. Uniqueness of blockId rests only on this check, because the table
     * has no key constraint. A null list throws before anything is written.
     */
    public static void insertOrUpdateBlockConfig(List<BlockConfigBean> adInfoBeans) {
        if (databaseHandler != null) {
            for (int i = 0; i < adInfoBeans.size(); i++) {
                ContentValues values = generateBlockConfigContentValues(adInfoBeans.get(i));
                if (queryBlockConfigIsExist(adInfoBeans.get(i).blockId)) {
                    // Rewrites every row whose blockId matches, so duplicate rows would all
                    // receive the same values.
                    databaseHandler.update("block_config_table", values, "blockId = ?", new String[]{adInfoBeans.get(i).blockId});
                } else {
                    databaseHandler.insert("block_config_table", values);
                }
            }
        }
    }

    /**
     * The existence check and the update's WHERE clause use the appkey argument. The appkey column
     * is written from the bean's field.
     */
    public static void insertOrUpdateGlobalConfig(String appkey,GlobalConfigBean adInfoBeans) {
        if (databaseHandler != null) {
            ContentValues values = new ContentValues();
            values.put("supportNetworkType", adInfoBeans.supportNetworkType);
            values.put("lifeCycle", adInfoBeans.lifeCycle);
            values.put("timeStamp", adInfoBeans.timeStamp);
            values.put("appkey", adInfoBeans.appkey);
            if (queryGlobalConfigIsExist(appkey)) {
                databaseHandler.update("global_config_table", values, "appkey = ?", new String[]{appkey});
            } else {
                databaseHandler.insert("global_config_table", values);
            }
        }
    }

    /**
     * When no row exists, it inserts one with impression 0 stamped with today's date.
     * android.text.format.Time numbers months from 0, so one is added and months are stored as
     * 1–12. When a row already exists, the counter is reset only if the stored date differs from
     * today.
     */
    public static void insertShowLimitBean(String blockId) {
        if (databaseHandler != null) {
            ContentValues values = new ContentValues();
            if (!showLimitBeanIsExist(blockId)) {
                Time currentTime = new Time(); // 实例化
                currentTime.setToNow(); // 获取当前时间
                values.put("blockId", blockId);
                values.put("impression", "0");
                values.put("year", String.valueOf(currentTime.year));
                values.put("month", String.valueOf(currentTime.month + 1));
                values.put("day", String.valueOf(currentTime.monthDay));
                databaseHandler.insert("shwo_limit_info_table", values);
            } else {
                // queryShowLimit keeps the last row when several match, so the date comparison
                // below uses that row.
                ShowLimitBean showLimitBean = queryShowLimit(blockId);
                Time currentTime = new Time(); // 实例化
                currentTime.setToNow(); // 获取当前时间
                // 年、月或日变化时重置展示次数
                if (Integer.valueOf(showLimitBean.year) != currentTime.year) {
                    values.put("blockId", blockId);
                    values.put("impression", "0");
                    values.put("year", String.valueOf(currentTime.year));
                    values.put("month", String.valueOf(currentTime.month + 1));
                    values.put("day", String.valueOf(currentTime.monthDay));
                    databaseHandler.update("shwo_limit_info_table", values, "blockId = ?", new String[]{blockId});
                } else {
                    if (Integer.valueOf(showLimitBean.month) != (currentTime.month + 1)) {
                        values.put("blockId", blockId);
                        values.put("impression", "0");
                        values.put("year", String.valueOf(currentTime.year));
                        values.put("month", String.valueOf(currentTime.month + 1));
                        values.put("day", String.valueOf(currentTime.monthDay));
                        databaseHandler.update("shwo_limit_info_table", values, "blockId = ?", new String[]{blockId});
                    } else {
                        // When the year, month and day all match, nothing is written, so the count
                        // already reached today is kept.
                        if (Integer.valueOf(showLimitBean.day) != (currentTime.monthDay)) {
                            values.put("blockId", blockId);
                            values.put("impression", "0");
                            values.put("year", String.valueOf(currentTime.year));
                            values.put("month", String.valueOf(currentTime.month + 1));
                            values.put("day", String.valueOf(currentTime.monthDay));
                            databaseHandler.update("shwo_limit_info_table", values, "blockId = ?", new String[]{blockId});
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no handler and an empty list when the table has no rows. Only
     * JsonSyntaxException is caught here. On a malformed configs value, the rows read before it
     * are returned and the rest are dropped.
     */
    public static List<BlockConfigBean> queryBlockConfigConfig() {
        Cursor cursor = null;
        List<BlockConfigBean> adInfoBeans = null;
        if (databaseHandler != null) {
            adInfoBeans = new ArrayList<>();
            try {
                cursor = databaseHandler.query("SELECT * FROM block_config_table", null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        BlockConfigBean adInfoBean = new BlockConfigBean();
                        adInfoBean.blockId = cursor.getString(cursor.getColumnIndex("blockId"));
                        adInfoBean.blockIdName = cursor.getString(cursor.getColumnIndex("blockIdName"));
                        adInfoBean.rate = cursor.getString(cursor.getColumnIndex("rate"));
                        adInfoBean.showLimit = cursor.getString(cursor.getColumnIndex("showLimit"));
                        String[] exposeFields = {"basePlatform"};
                        Gson gson = new GsonBuilder().setExclusionStrategies(new JsonKit(exposeFields)).create();
                        // A null configs column parses to null, so configs stays null for that
                        // bean.
                        adInfoBean.configs = gson.fromJson(cursor.getString(cursor.getColumnIndex("configs")), new TypeToken<List<ThirdPartyVideoPlatformInfoBean>>() {
                        }.getType());
                        if (adInfoBean.configs != null && adInfoBean.configs.size() > 0) {
                            for (int i = 0; i < adInfoBean.configs.size(); i++) {
                                // Sets basePlatform to null on every parsed element, so callers
                                // always receive it unset whatever the stored JSON contained.
                                adInfoBean.configs.get(i).basePlatform = null;
                            }
                        }
                        adInfoBeans.add(adInfoBean);
                    } while (cursor.moveToNext());// 循环读取所有blockId
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return adInfoBeans;
    }

    /**
     * Returns true when at least one row has the given blockId. Any exception is printed and
     * yields false, which makes insertOrUpdateBlockConfig choose insert.
     */
    public static boolean queryBlockConfigIsExist(String blockId) {
        boolean flag = false;
        Cursor cursor = null;
        if(databaseHandler!=null){
            try {
                cursor = databaseHandler.query("SELECT * FROM block_config_table WHERE blockId = ?", new String[]{blockId});
                if(cursor.moveToFirst() && cursor != null){
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try{
                    if(cursor!=null)
                        cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        return flag;
    }

    /**
     * Returns null when no row matches or an error occurs. Only the first matching row is read.
     */
    public static GlobalConfigBean queryGlobalConfig(String appkey) {
        Cursor cursor = null;
        GlobalConfigBean adInfoBeans = null;
        if(databaseHandler!=null){
            try {
                cursor = databaseHandler.query("SELECT * FROM global_config_table WHERE appkey = ?", new String[]{appkey});
                if(cursor != null){
                    if(cursor.moveToFirst()) {
                        adInfoBeans = new GlobalConfigBean();
                        adInfoBeans.supportNetworkType = cursor.getString(cursor.getColumnIndex("supportNetworkType"));
                        adInfoBeans.lifeCycle = cursor.getString(cursor.getColumnIndex("lifeCycle"));
                        adInfoBeans.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                        adInfoBeans.appkey = cursor.getString(cursor.getColumnIndex("appkey"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try{
                    if(cursor!=null)
                        cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        return adInfoBeans;
    }

    /**
     * insertOrUpdateGlobalConfig relies on this to choose between update and insert. A false
     * result caused by an exception also leads to an insert.
     */
    public static boolean queryGlobalConfigIsExist(String appkey) {
        boolean flag = false;
        Cursor cursor = null;
        if(databaseHandler!=null){
            try {
                cursor = databaseHandler.query("SELECT * FROM global_config_table WHERE appkey = ?", new String[]{appkey});
                if(cursor != null){
                    if(cursor.moveToFirst()){
                        flag = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try{
                    if(cursor!=null)
                        cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        return flag;
    }

    /**
     * Returns null when no row matches. A null or empty impression becomes "0", so the
     * Integer.valueOf in updateShowLimitBean gets a number.
     */
    public static ShowLimitBean queryShowLimit(String blockId) {
        Cursor cursor = null;
        ShowLimitBean showLimitBean = null;
        if(databaseHandler!=null){
            try {
                cursor = databaseHandler.query("SELECT * FROM shwo_limit_info_table WHERE blockId = ?", new String[]{blockId});
                if(cursor != null && cursor.moveToFirst()){
                    do {
                        showLimitBean = new ShowLimitBean();
                        showLimitBean.blockId = cursor.getString(cursor.getColumnIndex("blockId"));
                        showLimitBean.impression = cursor.getString(cursor.getColumnIndex("impression"));
                        if(showLimitBean.impression == null || "".equals(showLimitBean.impression)){
                            showLimitBean.impression = "0";
                        }
                        showLimitBean.year = cursor.getString(cursor.getColumnIndex("year"));
                        showLimitBean.month = cursor.getString(cursor.getColumnIndex("month"));
                        showLimitBean.day = cursor.getString(cursor.getColumnIndex("day"));
                    }while (cursor.moveToNext());// 有多行时保留最后一行
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try{
                    if(cursor!=null)
                        cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return showLimitBean;
    }

    /**
     * Matches queryShowLimit's query but only reports whether a row exists. The insert and update
     * paths call it before they read the row.
     */
    private static boolean showLimitBeanIsExist(String blockId) {
        boolean flag = false;
        Cursor cursor = null;
        if(databaseHandler!=null){
            try {
                cursor = databaseHandler.query("SELECT * FROM shwo_limit_info_table WHERE blockId = ?", new String[]{blockId});
                if(cursor != null){
                    if(cursor.moveToFirst()){
                        flag = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try{
                    if(cursor!=null)
                        cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name and reports true when the
     * count is above zero. Any exception yields false, which leads checkTable to try the CREATE,
     * and a failure there is printed and ignored.
     */
    private boolean tableExist(String tbName){
        boolean tableExist = false;
        if(databaseHandler!=null&&tbName!=null){
            Cursor cur = null;
            try {
                String sql = "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = '" + tbName.trim() + "'";
                cur = databaseHandler.query(sql, null);
                // COUNT(*) returns exactly one row, so this loop reads a single value.
                while (cur.moveToNext()){
                    int s = cur.getInt(0);
                    if(s > 0){
                        tableExist = true;
                    }
                }
            } catch (Exception  e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return tableExist;
    }

    /**
     * Adds one to the stored count while keeping the stored date. For example, impression "3" is
     * rewritten as "4". The date is not checked here; the daily reset happens only in
     * insertShowLimitBean, so that must run first for a new day to start counting from 0.
     */
    public static void updateShowLimitBean(String blockId){
        if(databaseHandler!=null){
            ContentValues values = new ContentValues();
            if(showLimitBeanIsExist(blockId)){
                ShowLimitBean showLimitBean = queryShowLimit(blockId);
                showLimitBean.impression = String.valueOf(Integer.valueOf(showLimitBean.impression) + 1);
                values.put("blockId", showLimitBean.blockId);
                values.put("impression", showLimitBean.impression);
                values.put("year", showLimitBean.year);
                values.put("month", showLimitBean.month);
                values.put("day", showLimitBean.day);
                databaseHandler.update("shwo_limit_info_table", values, "blockId = ?", new String[]{blockId});
            }else{
                // With no row yet, it delegates to insertShowLimitBean, which writes a row with
                // impression 0 for today.
                insertShowLimitBean(blockId);
            }
        }
    }

    /**
     * Synchronizing on the class makes the lookup and the insertion atomic, so concurrent
     * constructors on the same path cannot each start a thread. activeSelf runs once, before the
     * new handler is published in sThread.
     */
    public   DatabaseHandler getHandler(){
        DatabaseOperationThread handler;
        synchronized(VideoAggregationInfoDB.class)
        {
            handler  = sThread.get(dbFullPath);
            if(handler == null)
            {
                handler = new DatabaseOperationThread(this);
                handler .activeSelf();
                sThread.put(dbFullPath, handler);
            }
        }
        return handler;
    }

    /**
     * All four CREATE statements share one try block, so a failure stops the tables after it from
     * being created. checkTable later creates any that are missing whenever an instance is
     * constructed.
     */
    @Override
    protected void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE video_aggregation_info_table (" +
                    "blockId VARCHAR NOT NULL, " +
                            "blockIdName VARCHAR, " +
                            "rate VARCHAR, " +
                            "showLimit VARCHAR, " +
                            "configs TEXT, " +
                            "timeStamp VARCHAR)"
            );
            db.execSQL("CREATE TABLE shwo_limit_info_table (" +
                    "blockId VARCHAR NOT NULL, " +
                            "impression VARCHAR, " +
                            "year VARCHAR, " +
                            "month VARCHAR, " +
                            "day VARCHAR)"
            );
            db.execSQL("CREATE TABLE global_config_table (" +
                    "supportNetworkType VARCHAR NOT NULL, " +
                            "lifeCycle VARCHAR, " +
                            "timeStamp VARCHAR, " +
                            "appkey VARCHAR)"
            );
            db.execSQL("CREATE TABLE block_config_table (" +
                    "blockId VARCHAR NOT NULL, " +
                            "blockIdName VARCHAR, " +
                            "rate VARCHAR, " +
                            "showLimit VARCHAR, " +
                            "configs TEXT, " +
                            "timeStamp VARCHAR)"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the version number increases. It drops all four tables, losing all stored
     * configs and counts, and then recreates them empty through onCreate. onCreate runs even if a
     * DROP threw, and any table that still exists then makes the CREATE statements after it fail.
     */
    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion<newVersion){
            try {
                db.execSQL("DROP TABLE IF EXISTS video_aggregation_info_table");
                db.execSQL("DROP TABLE IF EXISTS shwo_limit_info_table");
                db.execSQL("DROP TABLE IF EXISTS global_config_table");
                db.execSQL("DROP TABLE IF EXISTS block_config_table");
                db.setVersion( newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }

            onCreate(db);
        }
    }
}
