/*
 * Stores per-block ad settings (rate, show limit, configs), block configurations, one global
 * configuration per appkey and daily impression counts in a local SQLite database, all reached
 * through static methods. Constructing an instance opens the database through a
 * DatabaseOperationThread cached per database path, publishes that handler in the static
 * databaseHandler field, and creates any of the four tables that are missing. Every static read
 * and write goes through databaseHandler, so an instance must be constructed first; before that,
 * writes do nothing, existence checks return false and queries return null. Writes follow one
 * pattern: check whether a row with the key exists, then update it or insert a new one. Impression
 * counting pairs insertShowLimitBean, which creates the counter row or resets it when the day
 * changes, with updateShowLimitBean, which adds one to it.
 */
package com.valretix.interstitialaggregationad.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valretix.interstitialaggregationad.bean.AdInfoBean;
import com.valretix.interstitialaggregationad.bean.BlockConfigBean;
import com.valretix.interstitialaggregationad.bean.GlobalConfigBean;
import com.valretix.interstitialaggregationad.bean.ShowLimitBean;
import com.valretix.interstitialaggregationad.bean.ThirdPartyInfoBean;
import com.valretix.interstitialaggregationad.utility.JsonKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdInfoDB extends DatabaseHelper{
	private static final String TAG = "InterstitialAd_AdInfoDB";
	private String dbFullPath;
	/**
	 * Shared by all instances: maps a database path to its single DatabaseOperationThread, so two
	 * AdInfoDB objects built for the same path reuse one handler instead of creating a second one.
	 */
	private static ConcurrentHashMap<String, DatabaseOperationThread> sThread = new ConcurrentHashMap<String, DatabaseOperationThread>();
	/**
	 * Static and overwritten by each constructor call, so the static methods below act on the
	 * handler of the most recently constructed instance; it is null until the first construction.
	 */
	public static DatabaseHandler databaseHandler;
	
	/**
	 * @param name The DBFullPath name of the DB
	 * @param factory The factory to use when creating cursor,can be null
	 * @param version The version number of the DB
	 */
	public AdInfoDB(String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(name, factory, version);
		// Must be set before getHandler runs, because getHandler uses it as the cache key.
		dbFullPath = name;
		databaseHandler = getHandler();
		// Called before checkTable so the tables are checked against an opened database; its
		// return value is not used.
		databaseHandler.getDatabase();//尝试打开database
		// Runs after databaseHandler is assigned, because checkTable reads the static field and
		// does nothing while it is null.
		checkTable();
	}
	
	/**
     * 功能：如果不存在，创建表
     */
    private void checkTable() {
        DatabaseHandler handler = databaseHandler;
        // Covers a database file that already exists without some of these tables; the schemas
        // match onCreate exactly. Each CREATE sits in its own try, so one failing statement does
        // not stop the others.
        if (handler != null) {
            if (!tableExist("ad_info_table")) {
                try {
                    databaseHandler.execSQL("CREATE TABLE ad_info_table (blockId VARCHAR NOT NULL, blockIdName VARCHAR, rate VARCHAR, showLimit VARCHAR, configs TEXT, timeStamp VARCHAR)", null);// 创建表
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!tableExist("show_limit_table")) {
                try {
                    databaseHandler.execSQL("CREATE TABLE show_limit_table (blockId VARCHAR NOT NULL, impression VARCHAR, year VARCHAR, month VARCHAR, day VARCHAR)", null);// 创建表
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!tableExist("global_config_table")) {
                try {
                    databaseHandler.execSQL("CREATE TABLE global_config_table (supportNetworkType VARCHAR NOT NULL, lifeCycle VARCHAR, timeStamp VARCHAR, appkey VARCHAR)", null);// 创建表
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!tableExist("block_config_table")) {
                try {
                    databaseHandler.execSQL("CREATE TABLE block_config_table (blockId VARCHAR NOT NULL, blockIdName VARCHAR, rate VARCHAR, showLimit VARCHAR, configs TEXT, timeStamp VARCHAR)", null);// 创建表
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
     * 功能：判断表是否存在
     * @param tableName
     *            参数：表名
     * @return 布尔值：表存在返回true,否则返回false
     */
    private boolean tableExist(String tableName) {
        boolean result = false;
        DatabaseHandler handler = databaseHandler;
        if (handler == null || tableName == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            // Counts sqlite_master entries of type table with that exact name; the trim means "
            // ad_info_table " matches as well. Any exception, including a null cursor from the
            // handler, leaves the result false.
            String sql = "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = '" + escapeSql(tableName.trim()) + "'";
            cursor = handler.query(sql, null);
            if (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside the quoted literal, e.g. a'b becomes
        // a''b. String.valueOf turns a null into the text null, so a null id matches only a stored
        // "null" string.
        return String.valueOf(value).replace("'", "''");
    }
    
    public DatabaseHandler getHandler() {
		// The class lock makes the get-then-put atomic, so concurrent constructors for one path
		// cannot create two DatabaseOperationThread objects; activeSelf is called once, before the
		// handler is published in the map.
		synchronized (AdInfoDB.class) {
			DatabaseOperationThread handler = sThread.get(dbFullPath);
			if (handler == null) {
				handler = new DatabaseOperationThread(this);
				handler.activeSelf();
				sThread.put(dbFullPath, handler);
			}
			return handler;
		}
	}
    
    private static ContentValues generateAdInfoContentValues(AdInfoBean mAdInfoBean) {
        ContentValues contentValues = new ContentValues();
        // A null bean yields empty ContentValues; otherwise every column is copied as given,
        // including the caller's own timeStamp.
        if (mAdInfoBean != null) {
            try {
                contentValues.put("blockId", mAdInfoBean.blockId);
                contentValues.put("blockIdName", mAdInfoBean.blockIdName);
                contentValues.put("rate", mAdInfoBean.rate);
                contentValues.put("showLimit", mAdInfoBean.showLimit);
                contentValues.put("configs", mAdInfoBean.configs);
                contentValues.put("timeStamp", mAdInfoBean.timeStamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }
    
    private static ContentValues generateBlockConfigContentValues(BlockConfigBean mBlockConfigBean){
    	 ContentValues contentValues = new ContentValues();
         if (mBlockConfigBean != null) {
             try {
                 contentValues.put("blockId", mBlockConfigBean.blockId);
                 contentValues.put("blockIdName", mBlockConfigBean.blockIdName);
                 contentValues.put("rate", mBlockConfigBean.rate);
                 contentValues.put("showLimit", mBlockConfigBean.showLimit);
                 // When configs is null the configs key is left out, so that column gets no value
                 // from this bean.
                 if(mBlockConfigBean.configs != null){
                	 final String[] fieldName1 = {"basePlatform"};
                	 // Serializes the config list to JSON through a Gson built with a JsonKit
                	 // exclusion strategy over the field name basePlatform; queryBlockConfigConfig
                	 // reads it back with the same setup.
                	 Gson gson = new GsonBuilder().setExclusionStrategies(new JsonKit(fieldName1)).create();
                	 String configs = gson.toJson(mBlockConfigBean.configs).toString();
                     contentValues.put("configs", configs);
                 }
                 // Unlike generateAdInfoContentValues, the bean's own timeStamp is ignored and
                 // replaced by the current time in milliseconds.
                 contentValues.put("timeStamp", System.currentTimeMillis());
             } catch (Exception e) {
                 try {
                     e.printStackTrace();
                 } catch (Exception ex) {
                     ex.printStackTrace();
                 }
             }
         }
         return contentValues;
    }
    
    /**
     * 插入或更新对象
     * @param mAdInfoBeanList
     */
    public static void insertOrUpdateAdInfo(List<AdInfoBean> mAdInfoBeanList) {
        if (databaseHandler != null) {
        	// Each bean is checked against ad_info_table by blockId: a match is updated in place,
        	// otherwise a new row is inserted. For example, a list with ids A and B where only A
        	// is stored gives one update and one insert.
        	for(int i = 0; i < mAdInfoBeanList.size(); i++){
                ContentValues cv = generateAdInfoContentValues(mAdInfoBeanList.get(i));
        		if(queryConfigIsExist(mAdInfoBeanList.get(i).blockId)){
        			databaseHandler.update("ad_info_table", cv, "blockId = '" + escapeSql(mAdInfoBeanList.get(i).blockId) + "'", null);
                }else{
                    databaseHandler.insert("ad_info_table", cv);
                }
            }
        }
    }
    
    public static void insertOrUpdateBlockConfig(List<BlockConfigBean> mBlockConfigBeanList) {
        if (databaseHandler != null) {
        	// Same update-or-insert as insertOrUpdateAdInfo, but against block_config_table and
        	// with the configs list stored as JSON.
        	for(int i = 0; i < mBlockConfigBeanList.size(); i++){
                ContentValues cv = generateBlockConfigContentValues(mBlockConfigBeanList.get(i));
        		if(queryBlockConfigIsExist(mBlockConfigBeanList.get(i).blockId)){
        			databaseHandler.update("block_config_table", cv, "blockId = '" + escapeSql(mBlockConfigBeanList.get(i).blockId) + "'", null);
                }else{
                    databaseHandler.insert("block_config_table", cv);
                }
            }
        }
    }
    
    /**
     * 插入或更新对象
     * @param blockId
     * @param mGlobalConfigBean
     */
    public static void insertOrUpdateGlobalConfig(String blockId, GlobalConfigBean mGlobalConfigBean) {
        if (databaseHandler != null) {
                ContentValues cv = new ContentValues();
                cv.put("supportNetworkType", mGlobalConfigBean.supportNetworkType);
                cv.put("lifeCycle", mGlobalConfigBean.lifeCycle);
                cv.put("timeStamp", mGlobalConfigBean.timeStamp);
                cv.put("appkey", mGlobalConfigBean.appkey);
        		// The row is keyed by its appkey column, matched against the blockId argument; the
        		// bean's own appkey is what gets written into the row, and it can differ from that
        		// argument.
        		if(queryGlobalConfigIsExist(blockId)){
        			databaseHandler.update("global_config_table", cv, "appkey = '" + escapeSql(blockId) + "'", null);
                }else{
                    databaseHandler.insert("global_config_table", cv);
                }
        }
    }
    
    /**
     * 插入或更新对象
     * @param blockId
     */
    public static void insertShowLimitBean(String blockId) {
        if (databaseHandler != null) {
                ContentValues cv = new ContentValues();
        		// With no row yet, the counter row is created with impression 0 and today's date;
        		// month gets +1 because Time.month counts from 0, so January is stored as 1.
        		if(!showLimitBeanIsExist(blockId)){
        			Log.v(TAG, "insert showLimitBean");
        			Time t = new Time(); 
        			t.setToNow();
        			cv.put("blockId", blockId);
        			cv.put("impression", "0");
        			cv.put("year", String.valueOf(t.year));
        			cv.put("month", String.valueOf(t.month + 1));
        			cv.put("day", String.valueOf(t.monthDay));
                    databaseHandler.insert("show_limit_table", cv);
                }else{
                	// For an existing row, the counter is reset to 0 and the date replaced when
                	// year, month or day differs from today, which restarts the count each new
                	// day; the three branches write identical values. When the stored date is
                	// today nothing is written. For example, stored day 14 with monthDay 15 resets
                	// impression to 0.
                	ShowLimitBean mShowLimitBean = queryShowLimit(blockId);
                	//获取当前时间
                	Time t = new Time(); 
        			t.setToNow(); 
                	if(mShowLimitBean != null){
                		// Integer.valueOf parses the stored strings, so a null or non-numeric
                		// year, month or day throws out of this method, since there is no catch
                		// here.
                		if(Integer.valueOf(mShowLimitBean.year) != t.year){
                			Log.v(TAG, "update showLimitBean");
                			cv.put("blockId", blockId);
                			cv.put("impression", "0");
                			cv.put("year", String.valueOf(t.year));
                			cv.put("month", String.valueOf(t.month + 1));
                			cv.put("day", String.valueOf(t.monthDay));
                			databaseHandler.update("show_limit_table", cv, "blockId = '" + escapeSql(blockId) + "'", null);
                		}else if(Integer.valueOf(mShowLimitBean.month) != (t.month + 1)){
                			Log.v(TAG, "update showLimitBean");
                			cv.put("blockId", blockId);
                			cv.put("impression", "0");
                			cv.put("year", String.valueOf(t.year));
                			cv.put("month", String.valueOf(t.month + 1));
                			cv.put("day", String.valueOf(t.monthDay));
                			databaseHandler.update("show_limit_table", cv, "blockId = '" + escapeSql(blockId) + "'", null);
                		}else if(Integer.valueOf(mShowLimitBean.day) != t.monthDay){
                			Log.v(TAG, "update showLimitBean");
                			cv.put("blockId", blockId);
                			cv.put("impression", "0");
                			cv.put("year", String.valueOf(t.year));
                			cv.put("month", String.valueOf(t.month + 1));
                			cv.put("day", String.valueOf(t.monthDay));
                			databaseHandler.update("show_limit_table", cv, "blockId = '" + escapeSql(blockId) + "'", null);
                		}
                	}
                }
        }
    }
    
    public static boolean queryConfigIsExist(String blockId) {
        Cursor cursor = null;
        boolean result = false;
        if (databaseHandler != null) {
            try {
                // True when at least one ad_info_table row has this blockId. Query errors are
                // swallowed and read as false, so a failing lookup leads callers to insert rather
                // than update.
                String sql = "SELECT * FROM ad_info_table WHERE blockId = '" + escapeSql(blockId) + "'";
                cursor = databaseHandler.query(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
    
    public static boolean queryBlockConfigIsExist(String blockConfigId) {
        Cursor cursor = null;
        boolean result = false;
        if (databaseHandler != null) {
            try {
                // Same check as queryConfigIsExist, against block_config_table.
                String sql = "SELECT * FROM block_config_table WHERE blockId = '" + escapeSql(blockConfigId) + "'";
                cursor = databaseHandler.query(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
    
    public static boolean queryGlobalConfigIsExist(String blockId) {
        Cursor cursor = null;
        boolean result = false;
        if (databaseHandler != null) {
            try {
                // Looks up by appkey, matching the key insertOrUpdateGlobalConfig uses for its
                // rows.
                String sql = "SELECT * FROM global_config_table WHERE appkey = '" + escapeSql(blockId) + "'";
                cursor = databaseHandler.query(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
    
    private static boolean showLimitBeanIsExist(String blockId) {
        Cursor cursor = null;
        boolean result = false;
        if (databaseHandler != null) {
            try {
                // Guards the insert-versus-update choice in insertShowLimitBean and
                // updateShowLimitBean.
                String sql = "SELECT * FROM show_limit_table WHERE blockId = '" + escapeSql(blockId) + "'";
                cursor = databaseHandler.query(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
    
    public static GlobalConfigBean queryGlobalConfig(String blockId) {
        GlobalConfigBean GlobalConfig = null;
        Cursor cursor = null;
        if (databaseHandler != null) {
            try {
                String sql = "SELECT * FROM global_config_table WHERE appkey = '" + escapeSql(blockId) + "'";
                cursor = databaseHandler.query(sql, null);
                if (cursor != null) {
                    // Only the first matching row is read; the result stays null when no row
                    // matches, the handler is null, or the query throws.
                    if (cursor.moveToFirst()) {
                        GlobalConfig = new GlobalConfigBean();
                        GlobalConfig.supportNetworkType = cursor.getString(cursor.getColumnIndex("supportNetworkType"));
                        GlobalConfig.lifeCycle = cursor.getString(cursor.getColumnIndex("lifeCycle"));
                        GlobalConfig.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                        GlobalConfig.appkey = cursor.getString(cursor.getColumnIndex("appkey"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return GlobalConfig;
    }
    
    public static AdInfoBean queryAdInfoConfig(String blockId){
    	 AdInfoBean adInfoBean = null;
         Cursor cursor = null;
         if (databaseHandler != null) {
        	 // The bean is created before the query, so callers get a non-null bean with all
        	 // fields null when no row matches, when more than one row matches (getCount must be
        	 // exactly 1), or when the query fails; null comes back only when no handler exists.
        	 adInfoBean = new AdInfoBean();
             try {
            	 String sql = "SELECT * FROM ad_info_table WHERE blockId = '" + escapeSql(blockId) + "'";
                 cursor = databaseHandler.query(sql, null);
                 if (cursor != null&&cursor.getCount()==1) {
                     if (cursor.moveToFirst()) {
                         adInfoBean.blockId = cursor.getString(cursor.getColumnIndex("blockId"));
                         adInfoBean.blockIdName = cursor.getString(cursor.getColumnIndex("blockIdName"));
                         adInfoBean.rate = cursor.getString(cursor.getColumnIndex("rate"));
                         adInfoBean.showLimit = cursor.getString(cursor.getColumnIndex("showLimit"));
                         adInfoBean.configs = cursor.getString(cursor.getColumnIndex("configs"));
                         adInfoBean.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                     }
                 }
             } catch (Exception e) {
                 e.printStackTrace();
             } finally {
                 if (cursor != null) {
                     try {
                         cursor.close();
                         cursor = null;
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             }
         }
         return adInfoBean;
    }
    
    public static List<AdInfoBean> queryAdInfoConfig() {
    	List<AdInfoBean> configList = null;
        Cursor cursor = null;
        if (databaseHandler != null) {
        	// Rows are returned in cursor order; an empty table gives an empty list, and an
        	// exception mid-scan keeps the rows read so far.
        	configList = new ArrayList<AdInfoBean>();
            try {
                String sql = "SELECT * FROM ad_info_table";
                cursor = databaseHandler.query(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do{
                        	AdInfoBean adInfoBean = new AdInfoBean();
                            adInfoBean.blockId = cursor.getString(cursor.getColumnIndex("blockId"));
                            adInfoBean.blockIdName = cursor.getString(cursor.getColumnIndex("blockIdName"));
                            adInfoBean.rate = cursor.getString(cursor.getColumnIndex("rate"));
                            adInfoBean.showLimit = cursor.getString(cursor.getColumnIndex("showLimit"));
                            adInfoBean.configs = cursor.getString(cursor.getColumnIndex("configs"));
                            adInfoBean.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                            configList.add(adInfoBean);
                        }while(cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return configList;
    }
    
    public static List<BlockConfigBean> queryBlockConfigConfig() {
    	List<BlockConfigBean> configList = null;
        Cursor cursor = null;
        if (databaseHandler != null) {
        	// Builds the list the same way as queryAdInfoConfig, but rebuilds each configs column
        	// from JSON.
        	configList = new ArrayList<BlockConfigBean>();
            try {
                String sql = "SELECT * FROM block_config_table";
                cursor = databaseHandler.query(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do{
                        	BlockConfigBean blockConfigBean = new BlockConfigBean();
                        	blockConfigBean.blockId = cursor.getString(cursor.getColumnIndex("blockId"));
                        	blockConfigBean.blockIdName = cursor.getString(cursor.getColumnIndex("blockIdName"));
                        	blockConfigBean.rate = cursor.getString(cursor.getColumnIndex("rate"));
                        	blockConfigBean.showLimit = cursor.getString(cursor.getColumnIndex("showLimit"));
                        	
                        	final String[] excludedFields = {"basePlatform"};
                        	// A Gson with the same basePlatform exclusion as
                        	// generateBlockConfigContentValues is built for each row read.
                        	Gson gson = new GsonBuilder().setExclusionStrategies(new JsonKit(excludedFields)).create();
                        	// Each row's configs column is read back as a JSON list of
                        	// ThirdPartyInfoBean; a NULL column leaves configs null. If any row
                        	// fails to parse, the outer catch ends the scan, and only the rows
                        	// added before it are returned.
                        	blockConfigBean.configs = (ArrayList) gson.fromJson(cursor.getString(cursor.getColumnIndex("configs")), new TypeToken<List<ThirdPartyInfoBean>>(){}.getType());
                        	// After parsing, basePlatform is set to null on every entry, so no
                        	// entry returned from here carries a basePlatform value, whatever the
                        	// stored JSON held.
                        	if(blockConfigBean.configs != null && blockConfigBean.configs.size() > 0){
                        		for(int i = 0; i < blockConfigBean.configs.size(); i++){
                        			blockConfigBean.configs.get(i).basePlatform = null;
                        		}
                        	}
                        	configList.add(blockConfigBean);
                        }while(cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return configList;
    }
    
    public static void updateShowLimitBean(String blockId) {
        if (databaseHandler != null) {
            ContentValues cv = new ContentValues();
	        // Adds one to the stored impression, e.g. "3" becomes "4", and rewrites the row with
	        // its date unchanged. With no row yet it creates one at 0 instead, so that first call
	        // is not counted. The date is not checked here; the reset for a new day happens only
	        // in insertShowLimitBean.
	        if(showLimitBeanIsExist(blockId)){
	        	ShowLimitBean mShowLimitBean = queryShowLimit(blockId);
	        	if(mShowLimitBean != null){
	        		// An empty impression has already been turned into "0" by queryShowLimit; a
	        		// null or non-numeric value makes Integer.valueOf throw out of this method.
	        		mShowLimitBean.impression = String.valueOf(Integer.valueOf(mShowLimitBean.impression) + 1);//展示次数+1
	        		cv.put("blockId", mShowLimitBean.blockId);
	        		cv.put("impression", mShowLimitBean.impression);
	    			cv.put("year", mShowLimitBean.year);
	    			cv.put("month", mShowLimitBean.month);
	    			cv.put("day", mShowLimitBean.day);
	        	}
	        	databaseHandler.update("show_limit_table", cv, "blockId = '" + escapeSql(blockId) + "'", null);
	        }else{
	        	insertShowLimitBean(blockId);
	        }
        }
    }
    
    public static ShowLimitBean queryShowLimit(String blockId) {
        Cursor cursor = null;
        ShowLimitBean mShowLimitBean = null;
        if (databaseHandler != null) {
            try {
                String sql = "SELECT * FROM show_limit_table WHERE blockId = '" + escapeSql(blockId) + "'";
                cursor = databaseHandler.query(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The loop overwrites the bean on each row, so when several rows share one
                        // blockId the last row read wins.
                        do{
                        	mShowLimitBean = new ShowLimitBean();
                        	mShowLimitBean.blockId = cursor.getString(cursor.getColumnIndex("blockId"));
                        	mShowLimitBean.impression = cursor.getString(cursor.getColumnIndex("impression"));
                        	// An empty impression is normalized to "0" so callers can parse it
                        	// with Integer.valueOf.
                        	if("".equals(mShowLimitBean.impression)){
                        		mShowLimitBean.impression = 0 + "";
                        	}
                        	mShowLimitBean.year = cursor.getString(cursor.getColumnIndex("year"));
                        	mShowLimitBean.month = cursor.getString(cursor.getColumnIndex("month"));
                        	mShowLimitBean.day = cursor.getString(cursor.getColumnIndex("day"));
                        }while(cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mShowLimitBean;
    }

	@Override
	protected void onCreate(SQLiteDatabase db) {
		try {
			// Runs when the database file is first created, with the same four schemas as
			// checkTable. Every column is text-typed, so counts and date parts are stored as
			// strings and parsed by callers.
			db.execSQL("CREATE TABLE ad_info_table (blockId VARCHAR NOT NULL, blockIdName VARCHAR, rate VARCHAR, showLimit VARCHAR, configs TEXT, timeStamp VARCHAR)");
			db.execSQL("CREATE TABLE show_limit_table (blockId VARCHAR NOT NULL, impression VARCHAR, year VARCHAR, month VARCHAR, day VARCHAR)");
			db.execSQL("CREATE TABLE global_config_table (supportNetworkType VARCHAR NOT NULL, lifeCycle VARCHAR, timeStamp VARCHAR, appkey VARCHAR)");
			db.execSQL("CREATE TABLE block_config_table (blockId VARCHAR NOT NULL, blockIdName VARCHAR, rate VARCHAR, showLimit VARCHAR, configs TEXT, timeStamp VARCHAR)");
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops all four tables and recreates them through onCreate, so every
		// stored config and impression count is lost. onCreate runs even if a DROP fails, because
		// it sits outside the try.
		if (oldVersion < newVersion) {// 执行更新并更新版本信息  
			try {
				db.execSQL("DROP TABLE IF EXISTS ad_info_table");
				db.execSQL("DROP TABLE IF EXISTS show_limit_table");
				db.execSQL("DROP TABLE IF EXISTS global_config_table");
				db.execSQL("DROP TABLE IF EXISTS block_config_table");
	            db.setVersion(newVersion);  
	        } catch (Exception e) {  
	        	e.printStackTrace();
	        }  
			onCreate(db);
        }  
	}

}
