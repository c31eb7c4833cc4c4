/*
 * Holds the SDK's shared constants: partner status codes, SDK version, default config and
 * statistics hosts, database and table names, storage paths, request endpoints, retry and refresh
 * settings, statistics event codes, and a name and version for each supported partner. HOST and
 * POST_HOST are the only non-final fields. The storage paths are computed from Environment when
 * the class first loads.
 */
package com.valretix.interstitialaggregationad;

import android.os.Environment;

public class InterstitalNordeZoConfiguration {
    // 第三方平台状态码
    public static final int STATUS_CODE_INIT = 0;// 初始状态;
    /**
     * These status codes 0–4 are compared with basePlatform.getStatusCode results;
     * BlockConfigManager counts only STATUS_CODE_READY as usable for picking an instance and for
     * cache checks.
     */
    public static final int STATUS_CODE_LOADING = 1;// 拉取广告请求中;
    public static final int STATUS_CODE_READY = 2;// 拉取广告请求成功;
    public static final int STATUS_CODE_FINISHED = 3;// 展示结束;
    public static final int STATUS_CODE_FAILED = 4;// 拉取广告请求失败;

    // 版本配置
    public static final String sdk_version = "0.6.0";// sdk版本
    public static final boolean DEBUG_VERSION = true;// sdk是否是debug版本

    // 默认的渠道ID
    public static final String DEFUALT_CHANNEL_ID = "CURRENT00000";

    // 默认配置正式版域名
    public static final String FORMAL_HOST = "https://api.adsdk.example/";

    // 默认配置开发版域名
    public static final String DEV_HOST = "https://dev.api.adsdk.example/";

    // 默认配置测试版域名
    public static final String TEST_HOST = "https://test.api.adsdk.example/";

    // 统计接口
    public static final String DEV_POST_HOST = "https://dev.stat.adsdk.example/";// 统计开发版域名
    public static final String TEST_POST_HOST = "https://test.stat.adsdk.example/";// 统计测试版域名
    public static final String FORMAL_POST_HOST = "https://stat.adsdk.example/";// 统计正式版域名

    // 配置数据库表名
    public static final String AD_DATABASE_NAME = "interstital_aggregation_ad.db";
    public static final String GLOBAL_CONFIG_TABLE = "global_config_table";
    public static final String BLOCK_CONFIG_TABLE = "block_config_table";
    public static final String AD_INFO_TABLE = "ad_info_table";
    public static final String SHOW_LIMIT_TABLE = "show_limit_table";
    public static final int DATABASE_VERSION = 3;

    // 存储设备的根目录
    public static final String DATA_DIR = Environment.getDataDirectory().getPath();
    /**
     * Each path below extends the one before it, so the pictures and picture database directories
     * all sit under this external-storage root.
     */
    public static final String SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/.skynet/v2/";// 存储根目录
    public static final String AD_ROOT_PATH = SDCARD_ROOT_DIR + "valretix/";
    public static final String AD_PICTURE_ROOT_PATH = AD_ROOT_PATH + "pictures/";
    public static final String AD_PICTURE_DATABASE_ROOT_PATH = AD_PICTURE_ROOT_PATH + "database/";

    public static final int duration = 1500;

    // 请求
    public static final String GET_API = "VideoAds/getPicAdList";// 获取广告平台列表
    public static final String GET_GLOBAL_API = "VideoAds/getGlobalConfig";// 获取全局配置
    public static final String POST_API = "stat";

    public static final int RETRY_LIMIT = 3;// 失败重试次数

    /**
     * Kept as a string because saveConfig parses it with Long.valueOf and uses it directly as the
     * postDelayed delay in milliseconds, which is 30 minutes.
     */
    public static final String CONFIG_LIFECYCLE = "1800000";// 配置拉取的定时时间间隔

    // 接口
    public static final String POST_REQUEST_CONFIG = "11"; // 请求配置
    /**
     * The event codes are strings, matching the String eventType that AnalysisBuilder.postEvent
     * writes as the eighth segment of the statistics record.
     */
    public static final String POST_CONFIG_FINISHED = "12"; // 配置拉取完成
    public static final String POST_CACHE_READY = "13"; // 缓存命中
    public static final String POST_REQUEST_AD = "14"; // 请求广告
    public static final String POST_INIT_SDK = "15";// 初始化

    public static final String POST_ONADSHOW = "8"; // 展示
    public static final String POST_ONADCLOSE = "9"; // 关闭
    public static final String POST_ONADCLICK = "10"; // 点击

    /**
     * These are not final, so the active config and statistics hosts can be switched at runtime;
     * both start on the formal hosts.
     */
    public static String HOST = FORMAL_HOST;
    public static String POST_HOST = FORMAL_POST_HOST;// 统计域名

    // 平台名称与版本
    // Valretix
    public static final String Valretix = "Valretix";
    /**
     * From here on, each supported partner has a name constant followed by its version constant,
     * and the Baidu group holds a second such pair.
     */
    public static final String ValretixVersion = "1.5.8";

    // AdMob
    public static final String AdMob = "AdMob";
    public static final String AdMobVersion = "8.4.0";


    // Applovin
    public static final String Applovin = "Applovin";
    public static final String ApplovinVersion = "6.2.4";


    // Chartboost
    public static final String Chartboost = "Chartboost";
    public static final String ChartboostVersion = "6.5.1";

    // Facebook
    public static final String Facebook = "Facebook";
    public static final String FacebookVersion = "4.13.2";


    // Baidu
    public static final String Baidu = "Baidu";
    public static final String BaiduVersion = "4.0";
    public static final String BaiduChannel = "BaiduChannel";
    public static final String BaiduChannelVersion = "1.1.0";


    // GDT
    public static final String GDT = "GDT";
    public static final String GDTVersion = "4.8.530";


    // Inmobi
    public static final String Inmobi = "Inmobi";
    public static final String InmobiVersion = "5.3.0";


    // JinliChannel
    public static final String JinliChannel = "JinliChannel";
    public static final String JinliChannelVersion = "1.0.7.e";
}
