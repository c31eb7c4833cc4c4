/*
 * Builds analytics records of the form "name:key=value,...", queues them and posts them in batches
 * over HTTP. The static tracking entry points skip their work while paused and otherwise forward
 * to one lazily created instance. init2 loads SharedPreferences, device details and the stored
 * short ID, and derives the day, week, month and year indices from the stored first and last
 * launch times. Before it runs, identifiers keep their "UNDEFINE" defaults and preference reads
 * fail into empty strings. Every record passes through postEvent, which queues it in
 * mPendingEvents and restarts a one-shot timer whose task, flush, posts the whole queue. Stored
 * values go to SharedPreferences and are mirrored to SecondaryStore when mFS is set.
 */
package com.ixlavik.track;

import com.talmetec.tracker.SecondaryStore;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * One instance holds all tracker state, and the static methods reach it through getInstance; the
 * instance fields are not otherwise guarded, apart from the synchronized pending queue.
 */
public final class EventTracker {

	/** SDK版本号 */
	private static final String SDK_VERSION = "1.1.0";

	/** 列表分隔符 */
	private static final String LIST_SEPARATOR = ";";

	/** 默认数据汇报协议 */
	private static final String SCHEME = "http";

	/** 默认数据汇报域名 */
	private static final String HOST = "stats.example:90";

	/** 默认数据汇报路径 */
	private static final String PATH = "c";

	/** 活跃用户定义 */
	private static final Integer RETURN_DAYS = 14;
	/**
	 * RETURN_DAYS is compared with the inclusive count of days since the last launch, and
	 * ACTIVE_DAY is the same-day launch count at which init2 posts one _active record.
	 */
	private static final Integer ACTIVE_DAY = 3;

	/** 内部事件链大小 */
	private static final Integer MAX_PATH_SIZE = 10;

	/** 单例 */
	private static EventTracker INSTANCE = null;

	/** 待发送的事件 */
	private List<String> mPendingEvents = Collections.synchronizedList(new ArrayList<String>());

	/** 内部事件链 */
	private List<String> mEventPath = new ArrayList<String>();

	/** 事件总数 */
	private Integer mTotalEvents = 0;

	/** 默认SharedPreferce  */
	private SharedPreferences mPref = null;

	/** 默认延迟发送时间 */
	private long mDuration = 1000L;

	/** 用于发送数据的定时任务 */
	private Timer mTimer = new Timer();

	/** 定时任务定时器 */
	private TimerTask mFlushTask = null;

	/** 发送数据的定时任务 */
	private final class FlushTask extends TimerTask {
		/**
		 * Exceptions from flush are swallowed here because an exception escaping a TimerTask ends
		 * the Timer thread, and any later mTimer.schedule call in postEvent would then throw.
		 */
		@Override
		public final void run() {
			try {
				EventTracker.this.flush();
			} catch (Exception e) {
			}
		}
	}

	/** 是否支持外部存储 */
	private boolean mFS = false;
	
	/** 是否暂停上报 */
	private boolean mPause = false;

	/** 从启动开始至今天的天数 */
	private Integer mDay = 1;

	/** 从第一年启动开始的月数 */
	private Integer mMonth = 1;

	/** 从第一年启动开始的周数 */
	private Integer mWeek = 1;

	/** 从第一年启动开始的年数 */
	private Integer mYear = 1;

	/** 设备的ID */
	private String mDeviceId = "UNDEFINE";

	/** 品牌*/
	private String mBrand = "UNDEFINE";

	/** 型号 */
	private String mModel = "UNDEFINE";

	/** 品牌/型号 */
	private String mDeviceModel = "UNDEFINE";

	/** Android版本 */
	private String mOSVersion = "UNDEFINE";

	/** 设备屏幕大小 */
	private String mDisplay = "UNDEFINE";

	/** 网络类型 */
	private String mNetworkType = "UNDEFINE";

	/** 定制渠道描述信息 */
	private String mChannelInfo = "UNDEFINE";

	/** 应用程序版本名称 */
	private String mAppVersion = "UNDEFINE";


	/** 用户第一次启动的时间字符 */
	private String mFirstOpenTag = "first_open";

	/** 用户上次启动的时间字符 */
	private String mLastOpenTag = "last_open";

	/** 用户启动的次数字符 */
	private String mOpenIndexTag = "open_index";

	/** 用户当天启动的次数字符 */
	private String mTodayIndexTag = "today_index";

	/** 用户当前所在位置城市标识 */
	private String mLastCityTag = "last_city";

	/** 设备的短UUID标识 */
	private String mUUIDTag = "short_uuid";
	
	/** 当前版本 */
	private String mVersion = "track_sdk_version";

	/** 事件名称前缀 */
	private String mPrefix = "";

	/** 是否对事件名称前缀 */
	private boolean mPrefixFlag = false;
	
	/**
	 * 获取单例
	 */
	private static synchronized EventTracker getInstance() {
		// getInstance is synchronized, so two threads calling it at the same time cannot create
		// two instances.
		if(INSTANCE == null) {
			INSTANCE = new EventTracker();
		}
		return INSTANCE;
	}

	/**
	 * 得到随机字符串
	 *
	 * @param length 字符长度
	 * @return 返回生成的随机字符串
	 */
	private static String randomString(Integer length) {
		// Each character is drawn from a 62-symbol alphabet, so the 8-character short ID made in
		// init2 has 62^8 possible values.
		String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		Random randomGenerator = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; ++i) {
			sb.append(str.charAt(randomGenerator.nextInt(str.length())));
		}
		return sb.toString();
	}

	/**
	 * 连接列表中的元素
	 *
	 * @param dataList 拟连接的数据列表
	 * @param delimiter 分隔符
	 * @return 连接后的字符串
	 */
	private static String join(List<String> dataList, String delimiter) {
		String result = "";
		// A null or empty list yields "", and a null delimiter falls back to ";"; for example,
		// ["start","login","shop"] with "/" gives "start/login/shop", with no trailing delimiter.
		if (dataList != null && dataList.size() != 0) {
			if(delimiter == null) {
				delimiter = LIST_SEPARATOR;
			}

			StringBuilder stringBuilder = new StringBuilder();
			for(int i = 0;i < dataList.size();i ++) {
				stringBuilder.append(dataList.get(i));

				if(i != dataList.size() -1) {
					stringBuilder.append(delimiter);
				}
			}

			result = stringBuilder.toString();
		}
		return result;
	}

	/**
	 * 设置事件延迟发送时间
	 *
	 * @param milliseconds 延迟发送时间，单位（毫秒）
	 */
	private static void setFlushDelay(long milliseconds) {
		// A negative delay is clamped to 0 because Timer.schedule rejects negative delays with
		// IllegalArgumentException.
		getInstance().mDuration = Math.max(milliseconds, 0);
	}

	private static void reportSessionEnd(Context context, String prefix) {
		// The pause flag blocks the end-of-session record only; records already queued are still
		// flushed by their timer.
		if (!getInstance().mPause) {
			getInstance().reportSessionEndLocal(context, prefix);
		}
	}

	/**
	 * 计算一次会话的指标
	 *
	 * @param context 上下文
	 * @param event 事件名称
	 * @param firstMillis 第一次启动时间
	 * @param lastMillis 上次启动时间
	 * @param curMillis 当前启动时间
	 */
	private void computeIndices(Context context, String event, Long firstMillis, Long lastMillis, Long curMillis) {
		// Performs the same period arithmetic as the repeat-launch branch of init2 and sets mYear,
		// mMonth and mWeek, but not mDay. Day numbers come from dividing epoch milliseconds by
		// 86,400,000, while DAY_OF_WEEK and the year and month come from the local calendar.
		Calendar firstCalendar = Calendar.getInstance();
		Calendar lastCalendar = Calendar.getInstance();
		Calendar curCalendar = Calendar.getInstance();

		// 设置第一次启动、上次启动、当前的时间
		firstCalendar.setTimeInMillis(firstMillis);
		lastCalendar.setTimeInMillis(lastMillis);
		curCalendar.setTimeInMillis(curMillis);

		// Calendar.MONTH is zero-based. With a first launch in November (10) and the current
		// launch in February (1) of the next year, mMonth = 1*12 + 1 - 10 + 1 = 4.
		Integer firstYear = firstCalendar.get(Calendar.YEAR);
		Integer lastYear = lastCalendar.get(Calendar.YEAR);
		Integer curYear = curCalendar.get(Calendar.YEAR);
		Integer firstMonth = firstCalendar.get(Calendar.MONTH);
		Integer lastMonth = lastCalendar.get(Calendar.MONTH);
		Integer curMonth = curCalendar.get(Calendar.MONTH);

		// 判断是否跨年，即到上次中间间隔多少年
		int yearChanged = curYear.intValue() - lastYear.intValue();

		// 计算年份
		mYear = curYear.intValue() - firstYear.intValue() + 1;

		// 计算相邻中间月相差的绝对值
		int monthInterval = yearChanged*12 + curMonth.intValue() - lastMonth.intValue();

		// 从第一次启动到当前共经过了多少个月
		mMonth = (curYear.intValue()-firstYear.intValue())*12 + curMonth.intValue() - firstMonth.intValue() + 1;

		// 得出第一次启动日本周的偏移量
		int firstWeek = firstCalendar.get(Calendar.DAY_OF_WEEK) - 1;

		// 得出第上次启动日本周的偏移量
		int lastWeek = lastCalendar.get(Calendar.DAY_OF_WEEK) - 1;

		// 计算两点间天数
		int weekInterval = (int)((curMillis/(24*60*60*1000L) - (lastMillis/(24*60*60*1000L) - lastWeek ))/7);

		// 从第一次启动至今的周数
		mWeek = (int)((curMillis/(24*60*60*1000L) - firstMillis/(24*60*60*1000L) + firstWeek)/7) + 1;

		// DAY_OF_WEEK minus 1 gives 0 for Sunday through 6 for Saturday, so weeks here start on
		// Sunday. For mWeek, a first launch on a Wednesday (3) followed by a launch 4 days later
		// gives (4+3)/7+1 = 2. For weekInterval, a last launch on a Friday (5) followed by a
		// launch 3 days later gives (3+5)/7 = 1, so a week record is sent.
		boolean upgraded = false;

		// When the stored version key is absent, it is written and committed, and all three period
		// records are sent regardless of the intervals. Once the key exists, only a change of
		// year, month or week triggers them.
		String version = getPref(mVersion);

		/**
		 * 老版本为1.0.0
		 */
		if(version == null) {
			putPref(mVersion, SDK_VERSION);
			commit2();

			upgraded = true;
		}

		if(upgraded) {
			// 从1.0.0升级到1.1.0之后需要上报这三个指标
			reportYear(event);
			reportMonth(event);
			reportWeek(event);
		}
		else {
			// 跨年之后上报年数
			if(yearChanged != 0) {
				reportYear(event);
			}

			// 跨月之后上报月数
			if(monthInterval != 0) {
				reportMonth(event);
			}

			// 跨周之后上报周数
			if(weekInterval != 0) {
				reportWeek(event);
			}
		}
	}

	/**
	 * 当有启动事件时，记录启动统计值信息
	 *
	 * @param context 当前应用上下文
	 * @param event 启动事件名称
	 * @param channel 渠道标识
	 */
	private static void init(Context context, String event, String channel) {
		// The pause flag blocks all launch bookkeeping, so launches made while paused are not
		// counted in the stored open_index or today_index.
		if(!getInstance().mPause) {
			getInstance().init2(context, event, channel);
		}
	}

	/**
	 * 记录一个事件
	 *
	 * @param event 事件名称
	 */
	private static void track(String event) {
		// setPrefix leaves mPrefixFlag true only for a non-empty prefix, so the concat here never
		// receives a null mPrefix.
		if(!getInstance().mPause) {
			if (getInstance().mPrefixFlag) {
				getInstance().trackRaw(getInstance().mPrefix.concat(event));
			} else {
				getInstance().trackRaw(event);
			}
		}
	}

	private void postEvent(String data, Boolean isCustomEvent) {
		try {
			// mChannelInfo is the encoded "channel=..." set by init2, and the version goes through
			// encode. As a result, commas and colons inside values cannot break the
			// "name:key=value,..." layout.
			data = data.concat(",").concat(mChannelInfo);

			// 当前应用版本
			if (mAppVersion != null) {
				data = data.concat(",ver=").concat(EventTracker.encode(mAppVersion));
			}

			// 当前位置城市
			try {
				String city = getPref(mLastCityTag);
			} catch (Exception e) {
				e.printStackTrace();
			}

			//push data to list
			Log.i("System.track", data);
			// mPendingEvents is a synchronized list, so adds from caller threads do not interleave
			// with the join-and-clear in flush, which also locks it.
			mPendingEvents.add(data);

			// Only records from trackRaw, trackParams and reportPayment pass true here, so
			// internal launch and period records never enter the event path.
			if(isCustomEvent) {
				recordPath(data);
			}

			// Each new record cancels the pending flush and schedules a new one mDuration ms
			// later. For example, with the 1000 ms default, events at 0, 400 and 800 ms are sent
			// together in a single request at about 1800 ms.
			if(mFlushTask != null) {
	            mFlushTask.cancel();
	        }

	        mFlushTask = new FlushTask();
	        mTimer.schedule(mFlushTask, mDuration);
	   	} catch (Exception e) {
	   		Log.w("System.track", "Error in post data.");
	   	}
	}

	/**
	 * Produces a record such as
	 * "app_session:open_index=5,today_index=2,day_index=30,uuid=ab12cd34,network=WIFI", with
	 * ",city=..." added only when a city is stored.
	 */
	private void reportSession(String prefix, Integer openIndex, Integer todayIndex) {
		// 当次启动信息上报
		prefix = prefix.concat("_session");
		String city = getPref(mLastCityTag);

		String data = prefix.concat(":").concat("open_index=").concat(String.valueOf(openIndex)).concat(",today_index=").concat(String.valueOf(todayIndex)).concat(",day_index=").concat(String.valueOf(mDay)).concat(",uuid=").concat(mDeviceId).concat(",network=").concat(EventTracker.encode(mNetworkType));

		if(city != null) {
			data = data.concat(",city=").concat(EventTracker.encode(city));
		}

		// 记入普通事件
		postEvent(data, false);
	}

	/**
	 * 记录付费事件
	 *
	 * @param event 事件名称
	 * @param value 支付额度
	 */
	private static void trackPayment(String event, String value) {
		// Unlike track and trackWithParams, this entry point does not apply mPrefix to the event
		// name.
		if(!getInstance().mPause) {
			getInstance().reportPayment(event, value);
		}
	}

	/**
	 * 记录一个事件，以及事件体中包含的其它属性
	 *
	 * @param event 事件名称
	 * @param map 其它属性的映射表
	 */
	private static void trackWithParams(String event, HashMap<String, String> map) {
		if(!getInstance().mPause) {
			if(getInstance().mPrefixFlag) {
				getInstance().trackParams(getInstance().mPrefix.concat(event), map);
			}
			else {
				getInstance().trackParams(event, map);
			}
		}
	}

	/**
	 * 设置是否暂停上报数据
	 *
	 * @param pause 暂停上报
	 */
	private static void setPaused(boolean pause) {
		// The pause flag is checked only by the static entry points. Direct instance calls and
		// flushes that are already scheduled run regardless.
		getInstance().mPause = pause;
	}

	/**
	 * 设置是否在事件标记上加前缀
	 *
	 * @param flag 加前缀标识
	 * @param prefix 事件标记前缀
	 */
	private static void setPrefix(boolean flag, String prefix) {
		// A null or empty prefix forces the flag off, whatever flag was passed.
		getInstance().mPrefixFlag = flag;
		getInstance().mPrefix = prefix;

		// 设置当前事件名称前缀
		if(getInstance().mPrefix == null || getInstance().mPrefix.length() == 0) {
			getInstance().mPrefixFlag = false;
		}
	}

	/**
	 * 检测程序是否具有SDCARD读写权限
	 *
	 * @param context Context
	 * @return 是否具备权限, false: 不具备. true：具备
	 */
	private boolean hasStoragePermission(Context context) {
		// Storage counts as usable only when WRITE_EXTERNAL_STORAGE is granted and external media
		// is mounted. This is the same test init2 applies inline to set mFS.
		boolean perm1 = EventTracker.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
		boolean perm2 = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if((perm1 == false) || (perm2 == false)) {
			return false;
		}

		return true;
	}

	/**
	 * 获取设备显示尺寸
	 *
	 * @param context 运用上下文
	 * @return 设备屏幕尺寸
	 */
	private static String getScreenSize(Context context) {
		// Returns the display size in pixels as "WIDTHxHEIGHT", for example "1080x1920", or
		// "Unknown" if any step throws.
		String result = "";
		try {
	        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	        DisplayMetrics dm = new DisplayMetrics();
	        wm.getDefaultDisplay().getMetrics(dm);
	        int width = dm.widthPixels;
	        int height = dm.heightPixels;

	        result = (width+"x"+height);
		} catch (Exception e) {
			result = "Unknown";
			e.printStackTrace();
		}

		return result;
    }

	/**
	 * 读取持久化存储数据
	 *
	 * @param tag 存储标识符
	 * @return 存储的值
	 */
	private String getPref(String tag) {
		// SharedPreferences is checked first, and SecondaryStore is consulted only when the key is
		// absent there and mFS is set. Null therefore means that no store has the key, which
		// callers treat as not yet recorded. An exception, such as mPref still being null before
		// init2, yields "" instead.
		String tempString = "";
		try {
			tempString = mPref.getString(tag, null);

			// 客户端支持外部存储，并且sharedpreference中无数据
			if((tempString == null) && mFS) {
				tempString = SecondaryStore.getInstance().read(tag);
			}
		} catch (Exception e) {
			tempString = "";
			e.printStackTrace();
		}

		return tempString;
	}

	/**
	 * 设置事件延迟发送时间
	 *
	 * @param milliseconds 延迟发送时间，单位（毫秒）
	 */
	private void setFlushDelay2(long milliseconds) {
		// Applies the same non-negative clamp as the static setFlushDelay.
		mDuration = Math.max(milliseconds, 0);
	}

	/**
	 * Sent on the first launch and on the first launch of each new day. It carries the cumulative
	 * day, week and month indices computed by init2.
	 */
	private void reportCurrent(Context context, String prefix) {
		// 当前信息上报
		prefix = prefix.concat("_current");
		String city = getPref(mLastCityTag);

		// day_index:为启动天数，累计活跃用户
		// week_index：为从第一次启动至今的周数，累计活跃，即首次启动算第一周，预定为365天/7 = 52周，周日周几的天数来取整
		// month_index：为从第一次启动至今的月数，累计活跃，即首次启动算第一月，预定为自然月数
		String data = prefix.concat(":").concat("day_index=").concat(String.valueOf(mDay)).concat(",week_index=").concat(String.valueOf(mWeek)).concat(",month_index=").concat(String.valueOf(mMonth));
		if(city != null) {
			data = data.concat(",city=").concat(EventTracker.encode(city));
		}

		// 当前应用版本信息
		if (mAppVersion != null) {
			data = data.concat(",ver=").concat(EventTracker.encode(mAppVersion));
		}

		// long_uuid joins the UUID from getDeviceId and the short ID with ":", and encodes the
		// result so that the colon becomes %3A inside the record.
		data = data.concat(",long_uuid=").concat(EventTracker.encode(getDeviceId(context).concat(":").concat(mDeviceId)));
		data = data.concat(",uuid=").concat(mDeviceId);

		// 记入普通事件
		postEvent(data, false);
	}

	/**
	 * 初始化第一次启动、上次启动等数据以便做当天、本月累计活跃统计
	 *
	 * @param context 应用上下文
	 * @param prefix 事件前缀
	 */
	private void init2(Context context, String prefix, String channel) {
		// The path and event count are reset before the argument checks, so even a call with a
		// null context or prefix starts a fresh path.
		try {
			// 清除事件链
			mEventPath.clear();

			// 清除事件数
			mTotalEvents = 0;

			// 校验参数是否合法
			if (context == null) {
				return;
			}

			if (prefix == null) {
				return;
			}

			// 共用preferce，不要轻易删除
			if (mPref == null) {
				// The preferences object is loaded once and shared with reportSessionEndLocal,
				// which also fills it if it is still null.
				mPref = PreferenceManager.getDefaultSharedPreferences(context);
			}

			// 当前系统是否支持外部存储
			mFS = (EventTracker.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())));

			// 渠道信息
			mChannelInfo = "channel=".concat(EventTracker.encode(channel));

			// 第一次启动时间
			mFirstOpenTag = prefix.concat("_first_open");

			// 最后一次启动时间
			mLastOpenTag = prefix.concat("_last_open");

			// 启动次数
			mOpenIndexTag = prefix.concat("_open_index");

			// 当天启动次数
			mTodayIndexTag = prefix.concat("_today_index");

			// 当前最后一次启动位置
			mLastCityTag = "last_city";

			// 短UUID
			mUUIDTag = "short_uuid";

			// 设备信息 获取
			mBrand = getBrand();
			// These device fields are read on every init2 call and feed the _new record and the
			// network field of session records.
			mModel = getModel();
			mDeviceModel = mBrand + "/" + mModel;
			mOSVersion = getOsVersion();
			mDisplay = getScreenSize(context);
			mNetworkType = getNetworkType(context);
			mAppVersion = getAppVersion(context);

			// 设置或获取当前设备UUID
			mDeviceId = getPref(mUUIDTag);
			// The short ID is generated only when no store holds one, so it stays stable across
			// launches as long as the stored value survives.
			if(mDeviceId == null) { // 没有找到已经存储的UUID
				mDeviceId = randomString(8);
				putPref(mUUIDTag, mDeviceId);
			}

			// 获取当前最后一次启动位置
			String city = getPref(mLastCityTag);

			String firstOpenMillisString = getPref(mFirstOpenTag);
			// This is the first-launch branch, taken when no first-open time is stored. It stores
			// both timestamps, counters of "1" and the version, then sends the current, session,
			// year, month and week records. Those records use the index fields as they stand,
			// which are 1 on a new instance.
			if(firstOpenMillisString == null) {
				// Builds the same _new record that reportNew builds.
				String data = prefix.concat("_new").concat(":").concat("uuid=").concat(mDeviceId).concat(",device_model=").concat(EventTracker.encode(mDeviceModel)).concat(",os_ver=").concat(EventTracker.encode(mOSVersion)).concat(",display=").concat(EventTracker.encode(mDisplay));

				// 记入普通事件
				postEvent(data, false);

				// 第一次启动时，记录启动时间
				putPref(mFirstOpenTag, String.format("%d", System.currentTimeMillis()));

				// 第一次启动时，记录上次启动时间
				putPref(mLastOpenTag, String.format("%d", System.currentTimeMillis()));

				// 第一次启动时，记录启动次数
				putPref(mOpenIndexTag, "1");

				// 第一次启动时，记录当天启动次数
				putPref(mTodayIndexTag, "1");

				// 第一次启动时，记录当前SDK版本
				putPref(mVersion, SDK_VERSION);

				// 上报当前状态
				reportCurrent(context, prefix);

				// 记录一次启动
				reportSession(prefix, 1, 1);

				// 上报第一年数据
				reportYear(prefix);

				// 上报第一个月数据
				reportMonth(prefix);

				// 上报第一周数据
				reportWeek(prefix);
			}
			else { // 非第一次启动
				// 获取上个启动时的启动时间
				String lastOpenMillisString = getPref(mLastOpenTag);
				String openCountString = getPref(mOpenIndexTag);
				String todayCountString = getPref(mTodayIndexTag);

				// A missing or non-numeric stored counter throws NumberFormatException here. The
				// outer catch then handles it, and the rest of init2, including the final commit,
				// is skipped.
				Integer openCount = Integer.valueOf(openCountString);
				Integer todayCount = Integer.valueOf(todayCountString);

				// 累加本次启动
				openCount = openCount.intValue() + 1;

				Long firstOpenMillis = Long.valueOf(firstOpenMillisString);
				Long lastOpenMillis = Long.valueOf(lastOpenMillisString);

				Long curOpenMillis = System.currentTimeMillis();

				// A clock set before the first launch pins mDay to 1. Otherwise, a first launch on
				// day N and a current launch on day N+29 give mDay = 30.
				if(curOpenMillis < firstOpenMillis) { // 防止用户改动时钟
					mDay = 1;
				}
				else {
					// 从第一次启动到当前共经过了多少天
					mDay = (int)((curOpenMillis/(24*60*60*1000L)) - (firstOpenMillis/(24*60*60*1000L)) + 1);
				}

				// The period indices are computed by the same arithmetic as computeIndices, whose
				// worked examples apply here too.
				Calendar firstCalendar = Calendar.getInstance();
				firstCalendar.setTimeInMillis(firstOpenMillis);
				Calendar lastCalendar = Calendar.getInstance();
				lastCalendar.setTimeInMillis(lastOpenMillis);
				Calendar curCalendar = Calendar.getInstance();
				curCalendar.setTimeInMillis(curOpenMillis);

				Integer firstYear = firstCalendar.get(Calendar.YEAR);
				Integer lastYear = lastCalendar.get(Calendar.YEAR);
				Integer curYear = curCalendar.get(Calendar.YEAR);

				Integer firstMonth = firstCalendar.get(Calendar.MONTH);
				Integer lastMonth = lastCalendar.get(Calendar.MONTH);
				Integer curMonth = curCalendar.get(Calendar.MONTH);

				// 判断是否跨年
				int yearChanged = curYear.intValue() - lastYear.intValue();

				//从第一次进入应用至今的年数
				mYear = curYear.intValue() - firstYear.intValue() + 1;

				// 计算到上次中间间隔多少月
				int monthInterval = yearChanged*12 + curMonth.intValue() - lastMonth.intValue();

				// 从第一次启动到当前共经过了多少个月
				mMonth = (curYear.intValue()-firstYear.intValue())*12 + curMonth.intValue() - firstMonth.intValue() + 1;

				// 得出第一次启动日本周的偏移量
				int firstWeek = firstCalendar.get(Calendar.DAY_OF_WEEK) - 1;

				// 得出第上次启动日本周的偏移量
				int lastWeek = lastCalendar.get(Calendar.DAY_OF_WEEK) - 1;

				// 计算两点间天数
				int weekInterval = (int)((curOpenMillis/(24*60*60*1000L) - (lastOpenMillis/(24*60*60*1000L) - lastWeek ))/7);

				// 从第一次启动至今的周数
				mWeek = (int)((curOpenMillis/(24*60*60*1000L) - firstOpenMillis/(24*60*60*1000L) + firstWeek)/7) + 1;

				// This uses the same version-key rule as computeIndices. A missing key sends all
				// three period records once and commits the new key.
				boolean upgraded = false;

				String version = getPref(mVersion);

				/**
				 * 老版本为1.0.0
				 */
				if(version == null) {
					putPref(mVersion, SDK_VERSION);

					commit2();

					upgraded = true;
				}

				if(upgraded) {
					// 从1.0.0升级到1.1.0之后需要上报这三个指标
					reportYear(prefix);
					reportMonth(prefix);
					reportWeek(prefix);
				}
				else {
					// 跨年之后上报年数
					if(yearChanged != 0) {
						reportYear(prefix);
					}

					// 跨月之后上报月数
					if(monthInterval != 0) {
						reportMonth(prefix);
					}

					// 跨周之后上报周数
					if(weekInterval != 0) {
						reportWeek(prefix);
					}
				}

				// 当天活跃上报 (the same day in the device's time zone)
				if(curYear.equals(lastYear) && curCalendar.get(Calendar.DAY_OF_YEAR) == lastCalendar.get(Calendar.DAY_OF_YEAR)) {
					// Same-day is judged by local year and day of year. _active fires only when
					// the count reaches exactly 3, so further launches on that day do not repeat
					// it.
					todayCount = todayCount + 1;

					if(todayCount == ACTIVE_DAY) {
						// 上报当天活跃统计
						String data = prefix.concat("_active").concat(":").concat("day_index=").concat(String.valueOf(mDay)).concat(",uuid=").concat(mDeviceId);

						// 记入普通事件
						postEvent(data, false);
					}
				}
				else { // 当天没有启动
					// Counts days inclusively. A last launch on day N and a current launch on day
					// N+13 give 14, which meets RETURN_DAYS, so a _return record is sent. A clock
					// moved back before the last launch gives 1.
					int returnDays = (curOpenMillis < lastOpenMillis) ? 1 : ((int)((curOpenMillis/(24*60*60*1000)) - (lastOpenMillis/(24*60*60*1000)) + 1));

					// 今日启动次数
					todayCount = 1;

					// 上报当前状态
					reportCurrent(context, prefix);

					// A _return record requires a gap of at least RETURN_DAYS counted days. Every
					// new-day launch still sends reportCurrent first.
					if(returnDays >= RETURN_DAYS) {
						// 上报用户活跃
						String data = prefix.concat("_return").concat(":").concat("uuid=").concat(mDeviceId);

						// 记入普通事件
						postEvent(data, false);
					}
				}

				// 当次启动信息上报
				reportSession(prefix, openCount, todayCount);

				// 以下是持久化数据的保存
				// 第一次的启动时间
				putPref(mFirstOpenTag, firstOpenMillisString);

				// 记录当前启动时间
				putPref(mLastOpenTag, String.valueOf(curOpenMillis));

				// 记录当前总启动次数
				putPref(mOpenIndexTag, String.valueOf(openCount));

				// 记录今日启动次数
				putPref(mTodayIndexTag, String.valueOf(todayCount));

				// 获取当前用户位置
				city = getPref(mLastCityTag);

				// 用户当前位置非空，则保存
				if(city != null) {
					// The stored city is read back and rewritten under the same tag. When it came
					// only from SecondaryStore, this copies it into SharedPreferences as well.
					putPref(mLastCityTag, city);
				}
			}

			// 保存上述信息
			commit2();
		} catch (Exception e) {
			// Any failure is printed and dropped, so a partially completed launch may leave some
			// counters stored and others not.
			e.printStackTrace();
		}
	}

	/**
	 * 存储字符一些字符信息
	 *
	 * @param tag 存储标识符
	 * @param data 数据
	 */
	private void putPref(String tag, String data) {
		// Each value is committed through its own editor at once, then mirrored when mFS is set. A
		// failure, such as mPref being null, is printed and dropped.
		try {
			mPref.edit().putString(tag, data).commit();

			if(mFS) {
				SecondaryStore.getInstance().write(tag, data);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录一个事件，以及事件图中包含的其它属性
	 *
	 * @param event 事件名称
	 * @param map 其它属性的映射表
	 */
	private void trackParams(String event, HashMap<String, String> map) {
		try {
			// An empty or null map falls back to the plain record from trackRaw.
			if (map == null || map.isEmpty()) {
				trackRaw(event);
				return;
			}

			// Keys and values are encoded and appear in HashMap iteration order, followed by the
			// fixed fields. For example, {"level":"3"} gives
			// "name:level=3,e_path=start,day_index=5,uuid=ab12cd34".
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			List<String> dataList = new ArrayList<String>();
			while(iterator.hasNext()) {
				Map.Entry<String, String> pair = iterator.next();
				String key = EventTracker.encode(pair.getKey());
				String value = EventTracker.encode(pair.getValue());
				dataList.add(key.concat("=").concat(value));
			}

			// The path is read before postEvent records this event, so e_path shows the events
			// that led up to it and excludes the current one.
			dataList.add("e_path=".concat(getPathString()));
			dataList.add("day_index=".concat(String.valueOf(mDay)));
			dataList.add("uuid=".concat(mDeviceId));
			event = event.concat(":").concat(join(dataList, ","));
			// 内部传入数据包含的其他参数自定义数据
			postEvent(event, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置是否暂停上报数据
	 *
	 * @param pause 暂停上报
	 */
	private void setPausedFlag(boolean pause) {
		mPause = pause;
	}

	/**
	 * 设置是否在事件标记上加前缀
	 *
	 * @param flag 加前缀标识
	 * @param prefix 事件标记前缀
	 */
	private void setPrefixFlag(boolean flag, String prefix) {
		// Mirrors the static setPrefix, so a null or empty prefix leaves the flag false.
		mPrefixFlag = flag;
		mPrefix = prefix;

		// 设置当前事件名称前缀
		if(mPrefix == null || mPrefix.length() == 0) {
			mPrefixFlag = false;
		}
	}

	/**
	 * 查询是否设置暂停
	 *
	 * @return 是否暂停事件上报
	 */
	private boolean isPaused() {
		return mPause;
	}

	/**
	 * 本函数描述了如何获取网络类型，最好只在应用程序启动时调用(只调用一次)
	 *
	 * @param context 应用程序上下文
	 * @return 返回类型
	 */
	private static String getNetworkType(Context context) {
		// Returns the connection type name, such as "WIFI". For mobile connections it returns the
		// subtype name, such as "LTE", instead. With no active network, the getType call throws,
		// and the catch returns "Unknown".
		String result = "";
		try {
			// 取得网络连接管理器
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// 判断网络是否为空
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				// 获取网络类型
				result = activeNetInfo.getTypeName();
			}

			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				result = activeNetInfo.getSubtypeName();
			}
		} catch (Exception e) {
			result = "Unknown";
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 统计1次会话结束
	 *
	 * @param context 应用上下文
	 * @param prefix 事件前缀
	 */
	private void reportSessionEndLocal(Context context, String prefix) {
		// A null context or prefix sends nothing. Otherwise this method loads mPref and mFS
		// itself, so it does not rely on init2 having run.
		boolean noCrash = (context != null) && (prefix != null);
		if(noCrash == false) {
			return;
		}

		// 共用preferce，不要轻易删除
		if(mPref == null) {
			mPref = PreferenceManager.getDefaultSharedPreferences(context);
		}

		// 本次启动是否支持外部存储器
		mFS = hasStoragePermission(context);
		String data = null;

		String end = prefix.concat("_end");
		long timeLen = 0; // 上次启动时长

		try {
			// 上次启动时间
			String lastOpenMillisString = prefix.concat("_last_open");

			// The key is built the same way init2 builds mLastOpenTag, so the prefix must match
			// the one used at launch.
			Long lastOpenMillis = Long.valueOf(getPref(lastOpenMillisString));

			// Elapsed seconds are rounded up to the next multiple of 15, so 40 s gives (2+1)*15 =
			// 45 and 30 s also gives 45. If the stored time is missing or unparsable, the value
			// stays 0.
			timeLen = ((System.currentTimeMillis()-lastOpenMillis)/1000 / 15 + 1) * 15;
		} catch (Exception e) {
		}

		try {
			// total_event is the number of path additions made by recordPath since the last init2,
			// not the number of records queued.
			data = end.concat(":").concat("interval=").concat(String.valueOf(timeLen)).concat(",total_event=").concat(String.valueOf(mTotalEvents)).concat(",e_path=").concat(getPathString()).concat(",day_index=").concat(String.valueOf(mDay)).concat(",uuid=").concat(mDeviceId);

			// 记录一次结束事件
			postEvent(data, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录用户新增
	 *
	 * @param prefix 事件前缀
	 */
	private void reportNew(String prefix) {
		// Builds the same record and stored values as the first-launch branch of init2, without
		// the current, session and period records that follow it there.
		String tag = prefix.concat("_new");
		String data = tag.concat(":").concat("uuid=").concat(mDeviceId).concat(",device_model=").concat(EventTracker.encode(mDeviceModel)).concat(",os_ver=").concat(EventTracker.encode(mOSVersion)).concat(",display=").concat(EventTracker.encode(mDisplay));

		// 记入普通事件
		postEvent(data, false);

		// 第一次启动，记录启动时间
		putPref(mFirstOpenTag, String.format("%d", System.currentTimeMillis()));

		// 第一次启动，记录上次启动时间
		putPref(mLastOpenTag, String.format("%d", System.currentTimeMillis()));

		// 第一次启动，记录启动次数
		putPref(mOpenIndexTag, "1");

		// 第一次启动，记录当天启动次数
		putPref(mTodayIndexTag, "1");

		// 第一次启动时，记录当前SDK版本
		putPref(mVersion, SDK_VERSION);
	}

	/**
	 * 统计1笔支付事件
	 *
	 * @param prefix 事件前缀
	 * @param value 支付额度
	 */
	private void reportPayment(String prefix, String value) {
		// 每1笔付费数就要输入1条记录
		prefix = prefix.concat("_pay");
		// The amount is encoded as given, and passing true adds "<event>_pay" to the event path.
		String data = prefix.concat(":amount=").concat(EventTracker.encode(value));

		data = data.concat(",e_path=").concat(getPathString());
		data = data.concat(",day_index=").concat(String.valueOf(mDay));
		data = data.concat(",uuid=").concat(mDeviceId);

		postEvent(data, true);
	}

	/**
	 * 查询是否在事件标记上加前缀
	 *
	 * @return 是否加前缀
	 */
	private boolean hasPrefix() {
		return mPrefixFlag;
	}

	/**
	 * 获取事件标记前缀
	 *
	 * @return 事件标记前缀
	 */
	private String getPrefix() {
		return mPrefix;
	}

	/**
	 * 获取应用程序版本名称
	 *
	 * @param context 应用上下文
	 * @return 版本名称
	 */
	private static String getAppVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A null versionName is reported as "", so the ver field is present but empty.
		String versionName = packageInfo.versionName;
		return versionName == null ? "" : versionName;
	}

	/**
	 * 发送当天首次活跃的事件
	 *
	 * @param event 事件前缀
	 */
	private void reportActive(String event) {
		// 上报当天活跃统计
		String data = event.concat("_active").concat(":").concat("day_index=").concat(String.valueOf(mDay)).concat(",uuid=").concat(mDeviceId);
		postEvent(data, false);
	}

	/**
	 * 是否获取了指定的权限
	 * @param context 运用上下文
	 * @param permission 权限字符串
	 * @return 是否具备此权限
	 */
	private static boolean hasPermission(Context context, String permission) {
		// Permission is checked through PackageManager for this package's own name, so the check
		// reports what the manifest grants this app.
		return (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * 获取设备编号
	 *
	 * @param context 应用上下文
	 * @return 返回设备编号
	 */
	private String getDeviceId(Context context) {
		// The UUID is built from two longs. The high half is the hash of ANDROID_ID, and the low
		// half combines the hashes of the IMEI and SIM serial, which are read only when
		// READ_PHONE_STATE is granted. Without that permission, both strings stay empty, and only
		// ANDROID_ID varies the result.
		String deviceId = "";
		try {
			String imei = "";
			String simSerialNumber = "";

			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			boolean perm5 = EventTracker.hasPermission(context, "android.permission.READ_PHONE_STATE");
			if(perm5) {
				imei += tm.getDeviceId();
				simSerialNumber += tm.getSimSerialNumber();
			}

			String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long)imei.hashCode() << 32) | simSerialNumber.hashCode());

			deviceId = deviceUuid.toString();
		} catch (Exception e) {
			deviceId = "";
			e.printStackTrace();
		}

		return deviceId;
	}

	/**
	 * 提交持久化存储的数据
	 */
	private void commit2() {
		try {
			// putPref already commits each value. The SecondaryStore commit runs only when mFS was
			// set by the most recent init2 or reportSessionEndLocal.
			mPref.edit().commit();

			if(mFS) {
				SecondaryStore.getInstance().commit();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 统计用户回流
	 *
	 * @param prefix 事件前缀
	 */
	private void reportReturn(String prefix) {
		// Builds the same record that init2 sends inline after a gap of RETURN_DAYS.
		String tag = prefix.concat("_return");
		String data = tag.concat(":").concat("uuid=").concat(mDeviceId);

		// 记入普通事件
		postEvent(data, false);
	}

	/**
	 * 将事件路径数组拼合为事件路径
	 *
	 * @return 事件路径
	 */
	private String getPathString() {
		String result = null;

		// "start" seeds an empty path, so e_path is never empty.
		if(mEventPath.size() == 0) {
			mEventPath.add("start");
		}

		// 字符编码
		result = EventTracker.join(mEventPath, "/");
		// Encoding turns the separators into %2F. For example, [start, login, shop] becomes
		// "start%2Flogin%2Fshop", which keeps the slashes from clashing with the record syntax.
		result = EventTracker.encode(result);

		return result;
	}

	/**
	 * 统计当周活跃
	 *
	 * @param prefix 事件前缀
	 */
	private void reportWeek(String prefix) {
		// Produces, for example, "app_week:week_index=2,day_index=5,uuid=ab12cd34" using the mWeek
		// value last computed.
		String tag = prefix.concat("_week");
		String data = tag.concat(":").concat("week_index=").concat(String.valueOf(mWeek)).concat(",day_index=").concat(String.valueOf(mDay)).concat(",uuid=").concat(mDeviceId);

		// 记入普通事件
		postEvent(data, false);
	}

	/**
	 * 发送待发送的事件到服务器
	 */
	private void flush() {
		// Runs on the Timer thread, so the HTTP call never blocks the thread that queued the
		// events.
		String url = String.format("%s://%s/%s", SCHEME, HOST, PATH);

		HttpPost request = new HttpPost(url);
		List<NameValuePair> nParams = new ArrayList<NameValuePair>();
		// All pending events go out as one form field "e", separated by ';'. The queue is emptied
		// under its lock before the request is sent, so events from a failed request are not sent
		// again.
		synchronized (mPendingEvents) {
			nParams.add(new BasicNameValuePair("e", join(mPendingEvents, ";")));
			mPendingEvents.clear();
		}
		
		try {
			// Form encoding is applied on top of the values already encoded by encode, so a %3A
			// inside a record is sent as %253A.
			request.setEntity(new UrlEncodedFormEntity(nParams, HTTP.UTF_8));

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			// The response body or error status is only printed. Nothing is requeued or retried.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				System.out.println(result);
			}
			else {
				System.out.println("error code: " + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}	
	}

	/**
	 * 统计当月活跃
	 *
	 * @param prefix 事件前缀
	 */
	private void reportMonth(String prefix) {
		// Produces, for example, "app_month:month_index=4,day_index=95,uuid=ab12cd34" using the
		// mMonth value last computed.
		String tag = prefix.concat("_month");
		String data = tag.concat(":").concat("month_index=").concat(String.valueOf(mMonth)).concat(",day_index=").concat(String.valueOf(mDay)).concat(",uuid=").concat(mDeviceId);

		// 记入普通事件
		postEvent(data, false);
	}

	/**
	 * 获取当前设备的型号
	 *
	 * @return 当前设备的型号
	 */
	private static String getModel() {
		// Build.MODEL is a static field, and "Unknown" is returned only if reading it throws.
		String string = "Unknown";

		try {
			string = Build.MODEL;
		}
		catch (Exception e) {
		}

		return string;
	}

	/**
	 * 统计当年活跃
	 *
	 * @param prefix 事件前缀
	 */
	private void reportYear(String prefix) {
		// Produces, for example, "app_year:year_index=2,day_index=400,uuid=ab12cd34" using the
		// mYear value last computed.
		String tag = prefix.concat("_year");
		String data = tag.concat(":").concat("year_index=").concat(String.valueOf(mYear)).concat(",day_index=").concat(String.valueOf(mDay)).concat(",uuid=").concat(mDeviceId);

		// 记入普通事件
		postEvent(data, false);
	}

	/**
	 * 获取当前设备的品牌
	 *
	 * @return 返回当前设备的品牌
	 */
	private static String getBrand() {
		String string = "Unknown";

		try {
			string = Build.BRAND;
		}
		catch (Exception e) {
		}

		return string;
	}

	/**
	 * 计算数据
	 *
	 * @param event 事件名称
	 */
	private void trackRaw(String event) {
		// Produces, for example, "click:e_path=start,day_index=1,uuid=ab12cd34". The path is read
		// before recordPath appends "click".
		String data = event.concat(":e_path=".concat(getPathString()));
		data = data.concat(",day_index=").concat(String.valueOf(mDay));
		data = data.concat(",uuid=").concat(mDeviceId);

		postEvent(data, true);
	}

	/**
	 * 获取当前设备的Android版本
	 *
	 * @return 获取当前的Android版本
	 */
	private static String getOsVersion() {
		String string = "Unknown";

		try {
			string = Build.VERSION.RELEASE;
		}
		catch (Exception e) {
		}

		return string;
	}

	/**
	 * 将事件加入内部事件链
	 *
	 * @param event 事件
	 */
	private void recordPath(String event) {
		// Entries are trimmed from the front to at most 9 before an add, so the path holds at most
		// 10 names. Once trimmed, the leading "start" may be gone, since it is re-added only when
		// the path is empty.
		if(event == null || event.length() == 0) {
			return;
		}

		// 最多保留10条事件记录
		while(mEventPath.size() >= MAX_PATH_SIZE) {
			mEventPath.remove(0);
		}

		if(mEventPath.size() == 0) {
			mEventPath.add("start");
		}

		// Only the text before the first ':' is used as the path entry. A name equal to the last
		// entry is skipped and not counted. For example, with the path start/a, "a:..." changes
		// nothing, while "b:..." gives start/a/b and adds 1 to mTotalEvents.
		String[] list  = event.split(":");
		if(list.length > 0) {
			if(! mEventPath.get(mEventPath.size()-1).equals(list[0])){
				mEventPath.add(list[0]);

				// 事件总数增1
				mTotalEvents = mTotalEvents+1;
			}
		}
	}

	/**
	 * 对字段进行编码
	 *
	 * @param text 拟编码的字段
	 * @return 编码后的字段
	 */
	private static String encode(String text) {
		// Uses form encoding, so a space becomes '+' and ',', ':' and '/' become percent escapes.
		// A null input makes URLEncoder throw, and the catch then returns "".
		try {
			text = URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();

			if(text == null) {
				text = "";
			}
		}

		return text;
	}
}
