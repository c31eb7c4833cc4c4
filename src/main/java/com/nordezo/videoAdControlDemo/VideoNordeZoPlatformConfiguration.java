/*
 * Holds the constants of a video-ad SDK: names and version strings for each supported ad network,
 * string event codes, server hosts and API paths, numeric status codes, database and table names,
 * and storage paths on external storage. Every member is static, and HOST and POST_HOST are the
 * only fields not declared final, so code can reassign them to one of the alternative hosts at
 * runtime. The storage paths are computed when the class loads, so they need a working Environment
 * call at that moment.
 */
package com.nordezo.videoAdControlDemo;

import android.os.Environment;

public final class VideoNordeZoPlatformConfiguration {
	public static final String SdkName = "VideoNordeZoSDK";
	public static final String AdPlatformSdkVersion = "0.6.0";

	// VideoAplatform
	public static final String TAPJOY = "Tapjoy";
	public static final String Unity = "Unity";
	public static final String CHARTBOOST = "Chartboost";
	public static final String Vungle = "Vungle";
	public static final String Pingcoo = "Pingcoo";
	public static final String Valretix = "Valretix";
	public static final String Applovin = "Applovin";
	public static final String Inmobi = "Inmobi";
	public static final String Adcolony = "Adcolony";

	public static final String TAPJOY_VERSION = "11.8.2";
	public static final String AdcolonyVersion = "2.3.6";
	public static final String PingcooVersion = "3.1.60";
	public static final String ValretixVersion = "0.1.0";
	public static final String ApplovinVersion = "6.2.4";
	public static final String InmobiVersion = "5.3.0";
	public static final String UnityVersion = "1.5.6";
	public static final String VungleVersion = "3.3.5";
	public static final String CHARTBOOST_VERSION = "6.5.1";
	public static final String CONFIG_LIFECYCLE = "1800000";
	/**
	 * Event codes are Strings rather than ints, so comparisons against them need equals, not ==.
	 */
	public static final String START_VIDEO = "1";
	public static final String END_VIDEO = "2";
	public static final String TYPE_CLICK = "4";
	public static final String TYPE_REWARD = "3";
	public static final String INIT_SDK = "15";
	public static final String CONFIG_READY = "5";
	public static final String CACHE_START = "6";
	public static final String CACHE_READY = "7";
	  
	/**
	 * Starts equal to FORMAL_HOST; reassigning it changes the request host only for code that
	 * reads it at call time rather than caching it.
	 */
	public static String HOST = "https://api.valretix.com/";
	public static final String FORMAL_HOST = "https://api.valretix.com/"; //正式
	public static final String TEST_HOST = "https://test.api.valretix.com/";//测试
	public static final String DEV_HOST = "https://dev.api.valretix.com/";//开发
	public static final String SANDBOX_HOST = "https://sanbox.api.valretix.com/";//沙盒
	public static final String TEST_POST_HOST = "https://test.stat.valretix.com/";//测试
	public static final String DEV_POST_HOST = "https://dev.stat.valretix.com/";//开发
	public static final String FORMAL_POST_HOST = "https://stat.valretix.com/"; //正式
	  
	/**
	 * Starts equal to FORMAL_POST_HOST and can be switched the same way as HOST.
	 */
	public static String POST_HOST = "https://stat.valretix.com/"; //正式
	public static final String GET_API = "VideoAds/getPicAdList";
	public static final String POST_API = "stat";
	public static final String PLATFORM_INFO = "platform_info.txt";
	public static final String SP_FILE = "platformConfig_sp";
	public static final String DEFUALT_CHANNEL_ID = "CURRENT00000";
	public static final int RETRY_LIMIT = 3;
	/**
	 * Status codes run 0 through 4 in declaration order.
	 */
	public static final int STATUS_CODE_INIT = 0;
	public static final int STATUS_CODE_LOADING = 1;
	public static final int STATUS_CODE_READY = 2;
	public static final int STATUS_CODE_FINISHED = 3;
	public static final int STATUS_CODE_FAILED = 4;
	 
	/**
	 * A final compile-time constant, so changing it requires editing this line and recompiling.
	 */
	public final static boolean DEBUG_VERSION = true;
	 
	 public final static String SHOW_LIMIT_TABLE = "shwo_limit_info_table";
	 public final static String BLOCK_CONFIG_TABLE = "block_config_table";//屏蔽配置的表
	 public final static String GLOBAL_CONFIG_TABLE = "global_config_table";
	 public final static String VIDEO_AGGREGATION_INFO_TABLE = "video_aggregation_info_table";
	 public final static String VIDEO_AGGREGATION_DATABASE = "video_aggregation_database.db";
	 public final static int DATABASE_VERSION =3;//数据库版本

	 /**
	  * SD卡根路径
	  */
	 public final static String SDCARD_ROOT_DIR = Environment
			 .getExternalStorageDirectory().getPath() + "/.skynet/v2/";
	 /**
	  * SDCARD_ROOT_DIR is resolved once at class load from the external storage directory, so this
	  * path and the two below stay fixed for the process; each ends with '/', so a file name can
	  * be appended directly.
	  */
	 public final static String AD_ROOT_PATH =SDCARD_ROOT_DIR+"valretix/";
	 public final static String AD_VIDEO_ROOT_PATH =AD_ROOT_PATH+"videos/";
	 public final static String AD_VIDEO_DATABASE_ROOT_PATH =AD_VIDEO_ROOT_PATH+"database/";
		 	}
