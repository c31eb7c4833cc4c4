/*
 * Collects app usage events as text records of the form "name:key=value,..." and queues them in a
 * synchronized list that a java.util.Timer thread uploads as one form field. Every record goes
 * through post, which appends channel and version fields, may add the event name to a bounded path
 * of recent custom events, and restarts a one-shot timer so a batch goes out only after
 * flushDelayMs without new posts. The launch routines read and write SharedPreferences, also
 * mirrored to SecondaryStore when external storage is writable, to keep first and last open times,
 * open counters and a short uuid. From these they derive day, week, month and year indexes and
 * post new, current, session, period, active and return records. State lives on the single
 * instance from getInstance. A start or end call must run first to set prefs, and the paused flag
 * makes the static start, end, payment and event entry points return early.
 */
package com.talmetec.tracker;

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
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The class is final and every member except the public constructor is private, so the flow can be
 * followed inside this class alone.
 */
public final class EventTracker
{
	/** 版本 */
	private static final String SDK_VERSION = "1.1.0";
	
	private static final String 
	SEPARATOR = ";",
	PROTOCOL = "https", // 协议
	SERVER_HOST = "collector.example:90",  // 服务器地址
	UPLOAD_PATH = "c";
	
	/** 上次启动>N天 */
	private static final Integer RETURN_DAYS_THRESHOLD = 14;
	
	/** 激活 */
	private static final Integer ACTIVE_DAY_TARGET = 3;
	
	/** 保留最近N次事件 */
    private static final Integer MAX_RECENT_PATHS = 10;
	
	/** （单例）追踪器 */
	private static EventTracker INSTANCE = null;
	
	/**
	 * Synchronized so that concurrent first calls create exactly one instance. The constructor is
	 * public, so any instance built directly keeps its own state apart from this one.
	 */
	private static synchronized EventTracker getInstance()
	{
		if(INSTANCE == null){
			INSTANCE = new EventTracker();
		}
		return INSTANCE;
	}
	
	/** 事件队列 */
	private List<String> list;

	/** 事件路径 */
	private List<String> recentPaths;

	/**
	 * Counts names added to recentPaths since the last start reset it to 0. It is reported as
	 * total_event in the _end record.
	 */
	private Integer totalEvents;
	
	/** 上传延迟（默认1秒） */
	private long flushDelayMs;
	
	/** 上传定时器 */
	private Timer timer;
	
    /** 上传定时器的任务 */
	private TimerTask flushTask;

    /** 默认SharedPreferences */
	private SharedPreferences prefs;
	
	/** 是否需要备份到sd */
	private boolean storageEnabled;
	
	/** 数据采集开关 */
	private boolean paused;

	/** 1、2、3 以此类推 */
	private Integer dayIndex;
	/**
	 * Like dayIndex, these are 1-based counts since first open and are recomputed on each launch.
	 * They keep their constructor value of 1 until a launch after the first has run.
	 */
	private Integer weekIndex;
	private Integer monthIndex;
	private Integer yearIndex;

	/** 用户id */
	private String uuid;

	/**
	 * Device descriptors are filled by a start call and stay "UNDEFINE" before it. Only
	 * deviceModel, osVersion, displaySize and networkType go into records.
	 */
	private String brand;
	private String model;
	private String deviceModel;
	private String osVersion;
	private String displaySize;
	private String networkType;
	
	/** 渠道号 */
	private String channelInfo;

	/** 应用版本号 */
	private String appVersion;

	/**
	 * These defaults are replaced by a start call, which prefixes the first four with the launch
	 * event name. trackSdkVersionKey is never prefixed, so all launch events share it.
	 */
	private String firstOpenKey;
	private String lastOpenKey;
	private String openIndexKey;
	private String todayIndexKey;
	/** 城市 */
	private String lastCityKey;
	private String shortUuidKey;
	private String trackSdkVersionKey;

	/** 用户自定义事件前缀 */
	private String userPrefix;
	/**
	 * Kept false whenever userPrefix is null or empty, so track and trackEvent never concatenate
	 * onto a null prefix.
	 */
	private boolean prefixEnabled;

	/**
	 * Each instance creates its own Timer, which starts a background thread. That thread runs
	 * every scheduled upload for this instance.
	 */
	public EventTracker()
	{
		// Wrapped because the timer thread reads and trims the queue while caller threads append
		// to it.
		list = Collections.synchronizedList(new ArrayList<String>());
		// A plain list, because only the calling threads in post, recordPath, getEventPath and the
		// start methods touch it; uploadEvents never does.
		recentPaths = new ArrayList<String>();
		totalEvents = 0;
		flushDelayMs = 1000L;
		timer = new Timer();
		flushTask = null;
		prefs = null;
		storageEnabled = false;
		paused = false;
		dayIndex = 1;
		weekIndex = 1;
		monthIndex = 1;
		yearIndex = 1;
		uuid = "UNDEFINE";
		brand = "UNDEFINE";
		model = "UNDEFINE";
		deviceModel = "UNDEFINE";
		osVersion = "UNDEFINE";
		displaySize = "UNDEFINE";
		networkType = "UNDEFINE";
		channelInfo = "UNDEFINE";
		appVersion = "UNDEFINE";		
		firstOpenKey = "first_open";
		lastOpenKey = "last_open";
		openIndexKey = "open_index";
		todayIndexKey = "today_index";
		lastCityKey = "last_city";
		shortUuidKey = "short_uuid";
		trackSdkVersionKey = "track_sdk_version";
		
		userPrefix = "";
		prefixEnabled = false;
	}


	/**
	 * 	上传定时器
	 */
	private final class FlushTask extends TimerTask
	{
		/**
		 * Each post creates a new FlushTask, because a TimerTask can be scheduled only once and
		 * the previous task may already be cancelled.
		 */
		private FlushTask()
		{
		}

		/**
		 * The exception is swallowed because an uncaught exception in a java.util.Timer task ends
		 * the timer thread, and every later schedule call would then throw IllegalStateException.
		 */
		@Override
		public final void run()
		{
			try
			{
				EventTracker.this.uploadEvents();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Draws each character uniformly from 62 letters and digits with a new Random on every call. A
	 * null length throws on unboxing; the start methods pass 8.
	 */
	private static String randomString(Integer length)
	{
		Random random = new Random();
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < length; i++)
		{
			String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			char c = alphabet.charAt(random.nextInt(alphabet.length()));
			stringBuilder.append(c);
		}
		return stringBuilder.toString();
	}

	/**
	 * Puts the separator only between elements, so ["a","b","c"] with "/" gives "a/b/c". A null or
	 * empty list gives "", and a null separator falls back to ";".
	 */
	private static String join(List<String> stringList, String separator)
	{
		if ((stringList == null) || (stringList.size() == 0))
			return "";
		if (separator == null)
			separator = ";";
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < stringList.size(); i++)
		{
			stringBuilder.append(stringList.get(i));
			if (i != stringList.size() - 1)
				stringBuilder.append(separator);
		}
		return stringBuilder.toString();
	}

	/**
	 * 事件队列的上传延迟（默认1秒）
	 * @param delayMs
	 */
	private static void setFlushDelayGlobal(long delayMs)
	{
		// Negative delays clamp to 0. The value is read only when post schedules a task, so an
		// upload already pending keeps its old delay.
		getInstance().flushDelayMs = Math.max(delayMs, 0L);
	}

	/**
	 * 退出应用
	 * @param context
	 * @param event
	 */
	private static void reportEndGlobal(Context context, String event)
	{
		// The paused check comes before the null checks, so a paused tracker ignores even invalid
		// arguments.
		if(getInstance().paused){
			return ;
		}
		EventTracker tracker = getInstance();
		if (context == null || event == null){
			return;
		}
		// prefs is bound lazily from the first Context seen; readPref and writePref depend on it
		// being non-null.
		if (tracker.prefs == null)
		{
			tracker.prefs =
				PreferenceManager.getDefaultSharedPreferences(context);
		}
		// Recomputed on every end call, so a permission or mount change decides whether this call
		// mirrors to SecondaryStore.
		tracker.storageEnabled = (PackageManager.PERMISSION_GRANTED ==
				context.getPackageManager().checkPermission(
				"android.permission.WRITE_EXTERNAL_STORAGE", 
				context.getPackageName()))
			&& 
			Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// For event "app" the keys are "app_end" and "app_last_open". The second matches
		// lastOpenKey written by a start call with the same event name.
		String endEvent = event + "_end";
		String eventLastOpenKey = event + "_last_open";
		// 使用时长（十五的倍数）
		long timeInterval = 0L;
		// A missing or non-numeric stored time makes Long.valueOf throw, and interval stays 0.
		try
		{
			// 此次启动时间
			long lastOpen = Long.valueOf(tracker
					.readPref(eventLastOpenKey)).longValue();
			// 此次使用时长
			timeInterval = (15L * ((System.currentTimeMillis() - lastOpen) / 15000L + 1L));
		}
		catch (Exception e)
		{}
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append(endEvent).append(":");
			builder
					.append("interval").append("=").append(timeInterval);
			builder.append(",");
			builder
					.append("total_event").append("=").append(tracker.totalEvents);
			builder.append(",");
			builder
					.append("e_path").append("=").append(tracker.getEventPath());
			builder.append(",");
			builder
					.append("day_index").append("=").append(tracker.dayIndex);
			builder.append(",");
			builder
					.append("uuid").append("=").append(tracker.uuid);
			// Posted as a non-custom record, so "_end" does not enter the event path.
			tracker.post(builder.toString(), false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 计算年、月、周序号，跨年、跨月、跨周时上报
	 * @param context
	 * @param event
	 * @param firstOpenTime 首次启动时间
	 * @param lastOpenTime 上次启动时间
	 * @param nowTime 当前时间
	 */
	private void updatePeriodIndexes(Context context, String event,
			Long firstOpenTime, Long lastOpenTime, Long nowTime)
	{
		// Same calendar arithmetic as the else branch of the start methods, run on this instance's
		// fields with a caller-supplied event.
		Calendar calendarFirstEnter = Calendar.getInstance();
		calendarFirstEnter.setTimeInMillis(firstOpenTime);
		
		Calendar calendarLastEnter = Calendar.getInstance();
		calendarLastEnter.setTimeInMillis(lastOpenTime);
		
		Calendar calendarCurrent = Calendar.getInstance();
		calendarCurrent.setTimeInMillis(nowTime);
		
		// 年
		Integer firstYear = Integer.valueOf(calendarFirstEnter.get(Calendar.YEAR));
		Integer lastYear = Integer.valueOf(calendarLastEnter.get(Calendar.YEAR));
		Integer currentYear = Integer.valueOf(calendarCurrent.get(Calendar.YEAR));
		
		// 月
		Integer firstMonth = Integer.valueOf(calendarFirstEnter.get(Calendar.MONTH));
		Integer lastMonth = Integer.valueOf(calendarLastEnter.get(Calendar.MONTH));
		Integer currentMonth = Integer.valueOf(calendarCurrent.get(Calendar.MONTH));
		
		// 年偏移
		int yearOffset = currentYear.intValue() - lastYear.intValue();
		// Years since first open, counted from 1: opens in the same calendar year give 1, and the
		// next year gives 2.
		yearIndex = (currentYear.intValue() - firstYear.intValue()) + 1;
		// 月偏移
		int monthOffset = yearOffset * 12 + currentMonth.intValue()
				- lastMonth.intValue();
		// Example: first open in month 2 of year Y and now month 0 of year Y+1 gives 0 + 12 − 2 +
		// 1 = 11.
		monthIndex = ((currentMonth.intValue()
				+ ((currentYear.intValue() - firstYear.intValue()) * 12) - firstMonth
				.intValue()) + 1);
		
		// 星期
		int firstWeek = calendarFirstEnter.get(Calendar.DAY_OF_WEEK) - 1;
		int lastWeek = calendarLastEnter.get(Calendar.DAY_OF_WEEK) - 1;
		// 周偏移
		int weekOffset = (int) (nowTime / 86400000L - (lastOpenTime / 86400000L - lastWeek)) / 7;
		// Example: first open on day 100, a Wednesday (firstWeek 3), puts week start at day 97. On
		// day 110, (110 − 97) / 7 + 1 = 2.
		weekIndex = (int) (nowTime / 86400000L - (firstOpenTime / 86400000L - firstWeek)) / 7 + 1;
		boolean upgradeFlag = false;

		String version = readPref(trackSdkVersionKey);
		// A missing version key counts as an upgrade and forces all three period records whatever
		// the offsets. A stored but different version does not.
		if (version == null)
		{
			writePref(trackSdkVersionKey, SDK_VERSION);
			upgradeFlag = true;
			commitPrefs();
		}
		
		if(upgradeFlag){
			reportYear(event);
			reportMonth(event);
			reportWeek(event);
		}else{
			if(yearOffset != 0){
				reportYear(event);
			}
			if(monthOffset != 0){
				reportMonth(event);
			}
			if(weekOffset != 0){
				reportWeek(event);
			}
		}
	}
	
	
	/**
	 * 获取设备唯一码
	 * @param context
	 * @return
	 */
	private String getDeviceId(Context context)
	{
		// Without READ_PHONE_STATE both stay "", so their hash codes are 0 and the UUID depends
		// only on the Android ID.
		String imei = "";
		String simSerial = "";
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager)context
					.getSystemService(Context.TELEPHONY_SERVICE);
			boolean granted = PackageManager.PERMISSION_GRANTED == context
					.getPackageManager().checkPermission(
							"android.permission.READ_PHONE_STATE",
							context.getPackageName());
			if (granted)
			{
				// Concatenating with "" turns a null result into the text "null" rather than a
				// null reference.
				imei = "" + telephonyManager.getDeviceId();
				simSerial = "" + telephonyManager.getSimSerialNumber();
			}

			String androidId = "" + Settings.Secure
					.getString(context.getContentResolver(), "android_id");

			// Only hash codes are combined. The Android ID hash fills the high 64 bits, and the
			// IMEI hash shifted up 32 bits is OR-ed with the SIM serial hash for the low 64 bits.
			long mostSigBits = androidId.hashCode();
			long leastSigBits = imei.hashCode();
			leastSigBits = leastSigBits << 32 | simSerial.hashCode();

			String resultId = new UUID(mostSigBits, leastSigBits).toString();
			return resultId;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when an exception was thrown, so callers get "" instead of a UUID string.
		return "";
	}

	/**
	 * 记录启动并上传
	 * @param context
	 * @param userCustomEvent
	 * @param channelInfo
	 */
	private static void startTracking(Context context,
			String userCustomEvent,String channelInfo)
	{
		// This is the singleton version of startTrackingInternal, plus the paused check.
		if(getInstance().paused){
			return ;
		}
		EventTracker tracker = getInstance();
		try {
			// The path and counter are reset before the null checks, so even a call with null
			// arguments clears them.
			tracker.recentPaths.clear();
			tracker.totalEvents = 0;
			if (context == null || userCustomEvent == null){
				return;
			}
			if (tracker.prefs == null){
				tracker.prefs =
					PreferenceManager.getDefaultSharedPreferences(context);
			}
			boolean checkPermission = PackageManager.PERMISSION_GRANTED == context
					.getPackageManager().checkPermission(
							"android.permission.WRITE_EXTERNAL_STORAGE",
							context.getPackageName());
			String sdCardState = Environment.getExternalStorageState();
			tracker.storageEnabled = checkPermission && 
					Environment.MEDIA_MOUNTED.equals(sdCardState);
			// A null channel makes URLEncoder throw inside encode, which then returns "", giving
			// "channel=".
			tracker.channelInfo = ("channel=" + encode(channelInfo));
			
			// Prefixing with the launch event keeps separate open history per event name. The uuid
			// and city keys stay shared across events.
			tracker.firstOpenKey = (userCustomEvent + "_first_open");
			tracker.lastOpenKey = (userCustomEvent + "_last_open");
			tracker.openIndexKey = (userCustomEvent + "_open_index");
			tracker.todayIndexKey = (userCustomEvent + "_today_index");
			tracker.lastCityKey = "last_city";
			tracker.shortUuidKey = "short_uuid";
			tracker.brand = getBrand();
			tracker.model = getModel();
			tracker.deviceModel = (tracker.brand + "/" + tracker.model);
			tracker.osVersion = getOsVersion();
			tracker.displaySize = getScreenSize(context);
			tracker.networkType = getNetworkType(context);
			tracker.appVersion = getAppVersion(context);
			// The short uuid is generated once and then read back, so it survives restarts unless
			// both stores lose it.
			tracker.uuid = tracker.readPref(tracker.shortUuidKey);
			if(tracker.uuid == null){
				tracker.uuid = randomString(8);
				tracker.writePref(tracker.shortUuidKey, tracker.uuid);
			}
			tracker.readPref(tracker.lastCityKey);
			String firstOpen = tracker.readPref(tracker.firstOpenKey);
			// A missing first-open time marks a new user. The _new record goes first, then the
			// counters are seeded with 1 and the current, session and all three period records
			// follow, using whatever indexes the fields hold.
			if (firstOpen == null)
			{
				tracker.post(userCustomEvent + "_new" + ":" + "uuid"
						+ "=" + tracker.uuid + "," + "device_model"
						+ "=" + encode(tracker.deviceModel) + ","
						+ "os_ver" + "=" + encode(tracker.osVersion)
						+ "," + "display" + "="
						+ encode(tracker.displaySize),
						false);
				tracker.writePref(tracker.firstOpenKey,
						String.format("%d", System.currentTimeMillis()));
				tracker.writePref(tracker.lastOpenKey,
						String.format("%d", System.currentTimeMillis()));
				tracker.writePref(tracker.openIndexKey, "1");
				tracker.writePref(tracker.todayIndexKey, "1");
				tracker.writePref(tracker.trackSdkVersionKey, SDK_VERSION);
				tracker.reportCurrent(context, userCustomEvent);
				tracker.reportSession(userCustomEvent,
						1, 1);
				tracker.reportYear(userCustomEvent);
				tracker.reportMonth(userCustomEvent);
				tracker.reportWeek(userCustomEvent);
			}
			else {
				String lastOpen = tracker.readPref(tracker.lastOpenKey);
				// A missing or corrupt counter throws NumberFormatException here. The outer catch
				// then skips the rest, before any write in this branch.
				int openIndex = Integer.valueOf(
						tracker.readPref(tracker.openIndexKey)).intValue();
				int todayIndex = Integer.valueOf(
						tracker.readPref(tracker.todayIndexKey)).intValue();
				openIndex += 1;
				long firstOpenTime = Long.valueOf(firstOpen).longValue();
				long lastOpenTime = Long.valueOf(lastOpen).longValue();
				long nowTime = System.currentTimeMillis();
				// If the clock is earlier than the first open, dayIndex falls back to 1 instead of
				// going zero or negative.
				if (nowTime < firstOpenTime)
				{
					tracker.dayIndex = 1;
				}
				else
				{
					// This is an inclusive count of calendar days: first open on day 100 and now
					// on day 104 gives 5.
					tracker.dayIndex = ((int) (nowTime / 86400000L - firstOpenTime / 86400000L + 1L));
				}				
				Calendar calendarFirstEnter = Calendar.getInstance();
				calendarFirstEnter.setTimeInMillis(firstOpenTime);
				
				Calendar calendarLastEnter = Calendar.getInstance();
				calendarLastEnter.setTimeInMillis(lastOpenTime);
				
				Calendar calendarCurrent = Calendar.getInstance();
				calendarCurrent.setTimeInMillis(nowTime);
				
				// 年
				Integer firstYear = Integer.valueOf(calendarFirstEnter.get(Calendar.YEAR));
				Integer lastYear = Integer.valueOf(calendarLastEnter.get(Calendar.YEAR));
				Integer currentYear = Integer.valueOf(calendarCurrent.get(Calendar.YEAR));
				
				// 月
				Integer firstMonth = Integer.valueOf(calendarFirstEnter.get(Calendar.MONTH));
				Integer lastMonth = Integer.valueOf(calendarLastEnter.get(Calendar.MONTH));
				Integer currentMonth = Integer.valueOf(calendarCurrent
						.get(Calendar.MONTH));
				
				// 星期
				int firstWeek = calendarFirstEnter.get(Calendar.DAY_OF_WEEK) - 1;
				int lastWeek = calendarLastEnter.get(Calendar.DAY_OF_WEEK) - 1;
				// 年偏移
				int yearOffset = currentYear.intValue() - lastYear.intValue();
				// 月偏移
				int monthOffset = yearOffset * 12 + currentMonth.intValue()
						- lastMonth.intValue();
				// 周偏移
				int weekOffset = (int) (nowTime / 86400000L - (lastOpenTime / 86400000L - lastWeek)) / 7;
				tracker.yearIndex = (currentYear.intValue() - firstYear
						.intValue()) + 1;
				
				tracker.monthIndex = ((currentMonth.intValue()
						+ ((currentYear.intValue() - firstYear.intValue()) * 12) - firstMonth
						.intValue()) + 1);
				
				tracker.weekIndex = (int) (nowTime / 86400000L - (firstOpenTime / 86400000L - firstWeek)) / 7 + 1;
				boolean upgradeFlag = false;

				// This is the same upgrade rule as in updatePeriodIndexes. The version is written
				// and committed before reporting, so only the first launch that lacks it forces
				// all three period records.
				String version = tracker
						.readPref(tracker.trackSdkVersionKey);
				if (version == null)
				{
					tracker.writePref(tracker.trackSdkVersionKey, SDK_VERSION);
					tracker.commitPrefs();
					upgradeFlag = true;
				}
				
				if(upgradeFlag){
					tracker.reportYear(userCustomEvent);
					tracker.reportMonth(userCustomEvent);
					tracker.reportWeek(userCustomEvent);					
				}else{
					if(yearOffset != 0){
						tracker.reportYear(userCustomEvent);
					}
					if(monthOffset != 0){
						tracker.reportMonth(userCustomEvent);
					}					
					if(weekOffset != 0){
						tracker.reportWeek(userCustomEvent);
					}
				}
				
				// On a repeat open the same day, todayIndex counts up. _active is posted only when
				// it reaches exactly 3, meaning the third open that day, so at most once per day.
				if ((nowTime / 86400000L) == (lastOpenTime / 86400000L))
				{
					todayIndex += 1;
					if (todayIndex == ACTIVE_DAY_TARGET.intValue()){
						tracker.post(userCustomEvent + "_active"
								+ ":" + "day_index" + "="
								+ tracker.dayIndex + ","
								+ "uuid" + "=" + tracker.uuid,
								false);
					}
				}else{
					int daysSinceLastOpen;
					if (nowTime < lastOpenTime)
					{
						daysSinceLastOpen = 1;
					}
					else
					{
						// Inclusive day gap: last open on day 100 and now on day 113 gives 14,
						// which meets RETURN_DAYS_THRESHOLD and posts _return. A clock earlier
						// than the last open counts as 1.
						daysSinceLastOpen = (int) (nowTime / 86400000L
								- lastOpenTime / 86400000L + 1L);
					}
					// The first open on a new day restarts the daily count and posts a fresh
					// _current snapshot.
					todayIndex = 1;
					tracker.reportCurrent(context, userCustomEvent);
					if (daysSinceLastOpen >= RETURN_DAYS_THRESHOLD.intValue())
						tracker.post(userCustomEvent + "_return"
								+ ":" + "uuid" + "="
								+ tracker.uuid,
								false);
				}
				// 创建会话
				tracker.reportSession(userCustomEvent,
						openIndex, todayIndex);

				// Rewriting the unchanged first-open time and city also copies them into
				// SecondaryStore when storage is enabled.
				tracker.writePref(
						tracker.firstOpenKey,
						firstOpen);
				tracker.writePref(
						tracker.lastOpenKey, 
						String.valueOf(nowTime));
				tracker.writePref(
						tracker.openIndexKey,
						String.valueOf(openIndex));
				tracker.writePref(
						tracker.todayIndexKey,
						String.valueOf(todayIndex));
				String cityTemp = tracker
						.readPref(tracker.lastCityKey);
				if (cityTemp != null)
				{
					tracker.writePref(
							tracker.lastCityKey, 
							cityTemp);
				}
			}				
			// Reached on both the new-user and returning paths, and only when no earlier step
			// threw.
			tracker.commitPrefs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 追踪支付数据
	 * @param userCustomEvent
	 * @param orderInfo
	 */
	private static void trackPayment(String userCustomEvent,String orderInfo)
	{
		// Posted as a custom record, so "<event>_pay" enters the event path. The e_path sent with
		// it is computed before that, so it does not include the payment itself.
		if(getInstance().paused){
			return ;
		}
		EventTracker tracker = getInstance();
		String payEvent = userCustomEvent.concat("_pay") + ":" + "amount" + "="
				+ encode(orderInfo) + "," + "e_path" + "="
				+ tracker.getEventPath() + ","
				+ "day_index" + "=" + tracker.dayIndex + ","
				+ "uuid" + "=" + tracker.uuid;
		tracker.post(payEvent, true);
	}
	
	
	/**
	 * 用户自定义事件
	 * @param userCustomEvent
	 */
	private static void track(String userCustomEvent)
	{
		if(getInstance().paused){
			return ;
		}
		// The prefix is joined with no separator: prefix "shop_" and event "click" give
		// "shop_click".
		if (getInstance().prefixEnabled)
			getInstance().reportEvent(getInstance().userPrefix
					.concat(userCustomEvent));
		else
			getInstance().reportEvent(userCustomEvent);
	}
	
	/**
	 * 用户自定义事件
	 * @param userCustomEvent
	 * @param customEventMap
	 */
	private static void trackEvent(String userCustomEvent,
			HashMap<String, String> customEventMap)
	{
		if(getInstance().paused){
			return ;
		}
		if (getInstance().prefixEnabled)
			getInstance().trackMap(getInstance().userPrefix
					.concat(userCustomEvent), customEventMap);
		else
			getInstance().trackMap(userCustomEvent, customEventMap);
	}
	
	/**
	 * 是否允许采集数据
	 * @param paused >>true为不允许
	 */
	private static void setPaused(boolean paused)
	{
		// Only the static entry points check this flag. Records already queued and any pending
		// upload still go out.
		getInstance().paused = paused;
	}

	/**
	 * 设置用户自定义事件前缀
	 * @param enabled
	 * @param userCustomEvent
	 */
	private static void setUserPrefix(boolean enabled,
			String userCustomEvent)
	{
		// Storing first and then checking keeps prefixEnabled false for a null or empty prefix,
		// even when enabled is true.
		EventTracker tracker = getInstance();
		tracker.prefixEnabled = enabled;
		tracker.userPrefix = userCustomEvent;
		if ((tracker.userPrefix == null)
				|| (tracker.userPrefix.length() == 0))
		{
			tracker.prefixEnabled = false;
		}
	}

	/**
	 * 是否开启sd卡读写权限
	 * @param context
	 * @return
	 */
	private boolean hasStoragePermission(Context context)
	{
		// This is the same permission-and-mount test that the start and end methods compute
		// inline.
		return (PackageManager.PERMISSION_GRANTED == context
				.getPackageManager().checkPermission(
						"android.permission.WRITE_EXTERNAL_STORAGE",
						context.getPackageName()))
				&& 
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * 屏幕尺寸（宽x高）
	 * @param context
	 * @return
	 */
	private static String getScreenSize(Context context)
	{
		String size = "";
		try
		{
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			// Gives the pixel size as "widthxheight", such as "1080x1920"; any failure returns
			// "Unknown".
			size = metrics.widthPixels + "x" + metrics.heightPixels;
			return size;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "Unknown";
	}

	/**
	 * 读取本地数据
	 * @param key
	 * @return
	 */
	private String readPref(String key)
	{
		try
		{
			// SharedPreferences is checked first, and SecondaryStore only when storage is enabled
			// and the key is missing. If neither store has the key the result is null. An
			// exception, such as prefs still being null, returns "".
			String value = prefs.getString(key, null);
			if ((value == null) && (storageEnabled))
				value = SecondaryStore.getInstance().read(key);
			return value;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * This is the instance twin of setFlushDelayGlobal, with the same clamp to 0.
	 */
	private void setFlushDelay(long delayMs)
	{
		flushDelayMs = Math.max(delayMs, 0L);
	}
	/**
	 * 当前状态（首次或当天首次启动时上报）
	 * @param context
	 * @param userCustomEvent
	 */
	private void reportCurrent(Context context, String userCustomEvent)
	{
		// Posted by the start methods on a first open and on the first open of each new day.
		StringBuilder builder = new StringBuilder();
		builder.append(userCustomEvent.concat("_current")).append(":");
		builder.append("day_index").append("=").append(dayIndex);
		builder.append(",");
		builder.append("week_index").append("=").append(weekIndex);
		builder.append(",");
		builder.append("month_index").append("=").append(monthIndex);
		String city = readPref(lastCityKey);
		// The city is included only when one is stored. Nothing shown here writes it except the
		// start methods copying an existing value.
		if (city != null){
			builder.append(",").append("city").append("=").append(encode(city));
		}
		if (appVersion != null){
			builder.append(",").append("ver").append("=").append(encode(appVersion));
		}
		// Encoding turns the ":" between the device UUID and the short uuid into "%3A", so it
		// cannot be mistaken for the name separator.
		builder.append(",").append("long_uuid").append("=")
			.append(encode(getDeviceId(context) + ":" + uuid));		
		builder.append(",").append("uuid").append("=").append(uuid);
		post(builder.toString(), false);
	}

	/**
	 * 记录启动并上传（不检查采集开关）
	 * @param context
	 * @param userCustomEvent
	 * @param channel
	 */
	private void startTrackingInternal(Context context,
			String userCustomEvent, String channel)
	{
		// This runs the same steps as startTracking on this instance, without the paused check.
		try {
			recentPaths.clear();
			totalEvents = 0;
			if (context == null || userCustomEvent == null){
				return;
			}
			if (prefs == null){
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
			}
			storageEnabled = (PackageManager.PERMISSION_GRANTED == context
					.getPackageManager().checkPermission(
							"android.permission.WRITE_EXTERNAL_STORAGE",
							context.getPackageName()))
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
			channelInfo = ("channel=" + encode(channel));
			
			firstOpenKey = (userCustomEvent + "_first_open");
			lastOpenKey = (userCustomEvent + "_last_open");
			openIndexKey = (userCustomEvent + "_open_index");
			todayIndexKey = (userCustomEvent + "_today_index");
			lastCityKey = "last_city";
			shortUuidKey = "short_uuid";
			brand = getBrand();
			model = getModel();
			deviceModel = (brand + "/" + model);
			osVersion = getOsVersion();
			displaySize = getScreenSize(context);
			networkType = getNetworkType(context);
			appVersion = getAppVersion(context);
			uuid = readPref(shortUuidKey);
			if(uuid == null){
				uuid = randomString(8);
				writePref(shortUuidKey, uuid);
			}
			readPref(lastCityKey);
			String firstOpen = readPref(firstOpenKey);
			// The new-user branch does the same as reportNewUser followed by the current, session
			// and period records.
			if (firstOpen == null)
			{
				post(userCustomEvent + "_new" + ":" + "uuid"
						+ "=" + uuid + "," + "device_model"
						+ "=" + encode(deviceModel) + ","
						+ "os_ver" + "=" + encode(osVersion)
						+ "," + "display" + "="
						+ encode(displaySize),
						false);
				writePref(firstOpenKey,
						String.format("%d", System.currentTimeMillis()));
				writePref(lastOpenKey,
						String.format("%d", System.currentTimeMillis()));
				writePref(openIndexKey, "1");
				writePref(todayIndexKey, "1");
				writePref(trackSdkVersionKey, SDK_VERSION);
				reportCurrent(context, userCustomEvent);
				reportSession(userCustomEvent,
						1, 1);
				reportYear(userCustomEvent);
				reportMonth(userCustomEvent);
				reportWeek(userCustomEvent);
			}
			else {
				String lastOpen = readPref(lastOpenKey);
				int openIndex = Integer.valueOf(readPref(openIndexKey)).intValue();
				int todayIndex = Integer.valueOf(readPref(todayIndexKey)).intValue();
				openIndex += 1;
				long firstOpenTime = Long.valueOf(firstOpen).longValue();
				long lastOpenTime = Long.valueOf(lastOpen).longValue();
				long nowTime = System.currentTimeMillis();
				if (nowTime < firstOpenTime)
				{
					dayIndex = 1;
				}
				else
				{
					// This is the same inclusive day count as in startTracking: day 100 to day 104
					// gives 5.
					dayIndex = ((int) (nowTime / 86400000L - firstOpenTime / 86400000L + 1L));
				}
				Calendar calendarFirstEnter = Calendar.getInstance();
				calendarFirstEnter.setTimeInMillis(firstOpenTime);
				
				Calendar calendarLastEnter = Calendar.getInstance();
				calendarLastEnter.setTimeInMillis(lastOpenTime);
				
				Calendar calendarCurrent = Calendar.getInstance();
				calendarCurrent.setTimeInMillis(nowTime);
				
				// 年
				Integer firstYear = Integer.valueOf(calendarFirstEnter.get(Calendar.YEAR));
				Integer lastYear = Integer.valueOf(calendarLastEnter.get(Calendar.YEAR));
				Integer currentYear = Integer.valueOf(calendarCurrent.get(Calendar.YEAR));
				
				// 月
				Integer firstMonth = Integer.valueOf(calendarFirstEnter.get(Calendar.MONTH));
				Integer lastMonth = Integer.valueOf(calendarLastEnter.get(Calendar.MONTH));
				Integer currentMonth = Integer.valueOf(calendarCurrent.get(Calendar.MONTH));
				
				// 星期
				int firstWeek = calendarFirstEnter.get(Calendar.DAY_OF_WEEK) - 1;
				int lastWeek = calendarLastEnter.get(Calendar.DAY_OF_WEEK) - 1;
				// 年偏移
				int yearOffset = currentYear.intValue() - lastYear.intValue();
				// 月偏移
				int monthOffset = yearOffset * 12 + currentMonth.intValue()
						- lastMonth.intValue();
				// 周偏移
				int weekOffset = (int) (nowTime / 86400000L - (lastOpenTime / 86400000L - lastWeek)) / 7;
				yearIndex = (currentYear.intValue() - firstYear.intValue()) + 1;
				
				monthIndex = ((currentMonth.intValue()
						+ ((currentYear.intValue() - firstYear.intValue()) * 12) - firstMonth
						.intValue()) + 1);
				
				// Example: first open on a Wednesday, day 100, counts weeks from Sunday, day 97.
				// Day 104 then gives (104 − 97) / 7 + 1 = 2.
				weekIndex = (int) (nowTime / 86400000L - (firstOpenTime / 86400000L - firstWeek)) / 7 + 1;
				boolean upgradeFlag = false;

				String version = readPref(trackSdkVersionKey);
				if (version == null)
				{
					writePref(trackSdkVersionKey, SDK_VERSION);
					commitPrefs();
					upgradeFlag = true;
				}
				
				if(upgradeFlag){
					reportYear(userCustomEvent);
					reportMonth(userCustomEvent);
					reportWeek(userCustomEvent);
				}else{
					if(yearOffset != 0){
						reportYear(userCustomEvent);
					}
					if(monthOffset != 0){
						reportMonth(userCustomEvent);
					}
					if(weekOffset != 0){
						reportWeek(userCustomEvent);
					}
				}
				
				// Same rule as in startTracking: the third open within one day posts _active, and
				// a new day resets the count to 1.
				if ((nowTime / 86400000L) == (lastOpenTime / 86400000L))
				{
					todayIndex += 1;
					if (todayIndex == ACTIVE_DAY_TARGET.intValue()){
						post(userCustomEvent + "_active"
								+ ":" + "day_index" + "="
								+ dayIndex + ","
								+ "uuid" + "=" + uuid,
								false);
					}
				}else{
					int daysSinceLastOpen;
					if (nowTime < lastOpenTime)
					{
						daysSinceLastOpen = 1;
					}
					else
					{
						daysSinceLastOpen = (int) (nowTime / 86400000L
								- lastOpenTime / 86400000L + 1L);
					}
					todayIndex = 1;
					reportCurrent(context, userCustomEvent);
					if (daysSinceLastOpen >= RETURN_DAYS_THRESHOLD.intValue())
						post(userCustomEvent + "_return"
								+ ":" + "uuid" + "=" + uuid,
								false);
				}
				// 创建会话
				reportSession(userCustomEvent,
						openIndex, todayIndex);

				// These writes happen after every record for this launch has been queued, so the
				// records see the old stored values.
				writePref(firstOpenKey, firstOpen);
				writePref(lastOpenKey, String.valueOf(nowTime));
				writePref(openIndexKey, String.valueOf(openIndex));
				writePref(todayIndexKey, String.valueOf(todayIndex));
				String cityTemp = readPref(lastCityKey);
				if (cityTemp != null)
				{
					writePref(lastCityKey, cityTemp);
				}
			}
			commitPrefs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writePref(String key, String value)
	{
		try
		{
			// apply() updates memory at once and writes to disk in the background. SecondaryStore
			// gets the same pair only when storage was enabled at the last start or end call.
			prefs.edit().putString(key, value).apply();
			if (storageEnabled)
				SecondaryStore.getInstance().write(key, value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 *	用户自定义事件
	 * @param userCustomEvent
	 * @param customEventMap
	 */
	private void trackMap(String userCustomEvent,
			HashMap<String, String> customEventMap)
	{
		try
		{
			// A null or empty map falls back to a plain custom event with no extra fields.
			if ((customEventMap == null) || (customEventMap.isEmpty()))
			{
				reportEvent(userCustomEvent);
				return;
			}
			Iterator<Map.Entry<String, String>> iterator = customEventMap.entrySet()
					.iterator();
			ArrayList<String> pairs = new ArrayList<String>();
			while (iterator.hasNext())
			{
				Map.Entry<String, String> entry = iterator.next();				
				// Keys and values are URL-encoded so that ",", "=" and ":" inside them cannot
				// break the record format. HashMap order decides field order.
				String key = encode(entry.getKey());
				String value = encode(entry.getValue());
				pairs.add(key + "=" + value);
			}
			// Example: {"item":"a b"} with an empty path gives
			// "evt:item=a+b,e_path=start,day_index=…,uuid=…".
			pairs.add("e_path=" + getEventPath());
			pairs.add("day_index=" + dayIndex);
			pairs.add("uuid=" + uuid);
			post(userCustomEvent.concat(":") + join(pairs, ","),
					true);
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否允许采集数据
	 * @param paused >>true为不允许
	 */
	private void setPausedFlag(boolean paused)
	{
		// This is the instance twin of setPaused.
		this.paused = paused;
	}

	/**
	 * This is the instance twin of setUserPrefix, and keeps the same rule that an empty prefix
	 * disables prefixing.
	 */
	private void setUserPrefixInternal(boolean enabled,
			String userCustomEvent)
	{
		prefixEnabled = enabled;
		userPrefix = userCustomEvent;
		if ((userPrefix == null) || (userPrefix.length() == 0))
		{
			prefixEnabled = false;
		}
	}
	
	private boolean isPaused()
	{
		return paused;
	}
	/**
	 * 网络类型
	 * @param context
	 * @return
	 */
	private static String getNetworkType(Context context)
	{
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			String type = "";
			// Gives the connection's type name, such as "WIFI". For mobile data it is replaced by
			// the subtype name, such as "LTE".
			if (networkInfo != null)
				type = networkInfo.getTypeName();

			// With no active network, networkInfo is null and this call throws, so the catch
			// returns "Unknown".
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				type = networkInfo.getSubtypeName();
			}
			return type;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "Unknown";
	}
	
	/**
	 * 退出应用
	 * @param context
	 * @param event
	 */
	private void reportSessionEnd(Context context,
			String event)
	{
		// This is the instance twin of reportEndGlobal, without the paused check.
		if ((context == null) || (event == null))
			return;
		if (prefs == null)
		{
			prefs = 
					PreferenceManager.getDefaultSharedPreferences(context);
		}
		storageEnabled = 
				(PackageManager.PERMISSION_GRANTED == context
				.getPackageManager().checkPermission(
						"android.permission.WRITE_EXTERNAL_STORAGE",
						context.getPackageName()))
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		String endEvent = event + "_end";
		String eventLastOpenKey = event + "_last_open";
		// 使用时长（十五的倍数）
		long interval = 0L;
		try
		{
			// 此次启动时间
			long lastOpen = Long.valueOf(readPref(eventLastOpenKey)).longValue();
			// 此次使用时长
			interval = (15L * ((System.currentTimeMillis() - lastOpen) / 15000L + 1L));
		}
		catch (Exception e)
		{
		}
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append(endEvent).append(":");
			builder.append("interval").append("=").append(interval);
			builder.append(",");
			builder.append("total_event").append("=")
					.append(totalEvents);
			builder.append(",");
			builder.append("e_path").append("=")
					.append(getEventPath());
			builder.append(",");
			builder.append("day_index").append("=").append(dayIndex);
			builder.append(",");
			builder.append("uuid").append("=").append(uuid);
			post(builder.toString(), false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the _new record and then seeds the first/last open times and counters exactly as the
	 * new-user branch of the start methods does.
	 */
	private void reportNewUser(String event)
	{
		String newEvent = event.concat("_new");
		StringBuilder builder = new StringBuilder();
		builder.append(newEvent).append(":");
		builder.append("uuid").append("=").append(uuid);
		builder.append(",");
		builder.append("device_model").append("=")
				.append(encode(deviceModel));
		builder.append(",");
		builder.append("os_ver").append("=")
				.append(encode(osVersion));
		builder.append(",");
		builder.append("display").append("=")
				.append(encode(displaySize));
		post(builder.toString(), false);
		writePref(firstOpenKey, String.format("%d",
				System.currentTimeMillis()));
		writePref(lastOpenKey, String.format("%d",
				System.currentTimeMillis()));
		writePref(openIndexKey, "1");
		writePref(todayIndexKey, "1");
		writePref(trackSdkVersionKey, SDK_VERSION);
	}
	
	/**
	 * This is the instance twin of trackPayment, without the paused check.
	 */
	private void trackPaymentInternal(String userCustomEvent,String orderInfo)
	{
		String payEvent = userCustomEvent.concat("_pay") + ":" + "amount" + "="
				+ encode(orderInfo) + "," + "e_path" + "="
				+ getEventPath() + "," + "day_index" + "=" + dayIndex
				+ "," + "uuid" + "=" + uuid;
		post(payEvent, true);
	}
	
	
	private boolean isPrefixEnabled()
	{
		return prefixEnabled;
	}

	private String getUserPrefix()
	{
		return userPrefix;
	}	
	
	
	/**
	 * 应用版本
	 * @param context
	 * @return
	 */
	private static String getAppVersion(Context context)
	{
		PackageInfo packageInfo = null;
		PackageManager packageManager = context.getPackageManager();
		try
		{
			// If the lookup throws NameNotFoundException, packageInfo stays null and the next line
			// throws NullPointerException to the caller.
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		String appVersion = packageInfo.versionName;
		// A missing versionName becomes "", so post always appends a ver field once a start has
		// run.
		return appVersion == null ? "" : appVersion;
	}
	
	/**
	 * 激活
	 * @param event
	 */
	private void reportActive(String event)
	{
		// Builds the same _active record that the start methods post inline on the third open of a
		// day.
		String activeEvent = event.concat("_active");
		StringBuilder builder = new StringBuilder();
		builder.append(activeEvent).append(":");
		builder.append("day_index").append("=").append(dayIndex);
		builder.append(",");
		builder.append("uuid").append("=").append(uuid);
		post(builder.toString(), false);
	}
	
	private static boolean hasPermission(Context context, String permission)
	{
		// 0 is the value of PackageManager.PERMISSION_GRANTED.
		return context.getPackageManager().checkPermission(permission,
				context.getPackageName()) == 0;
	}
	
	private void commitPrefs()
	{
		try
		{
			// The values were already applied by writePref. This commits a fresh editor
			// synchronously and then asks SecondaryStore to commit when storage is enabled.
			prefs.edit().commit();
			if (storageEnabled)
				SecondaryStore.getInstance().commit();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 回访
	 * @param event
	 */
	private void reportReturn(String event)
	{
		// Builds the same _return record that the start methods post after a gap of 14 or more
		// days.
		String returnEvent = event.concat("_return");
		StringBuilder builder = new StringBuilder();
		builder.append(returnEvent).append(":");
		builder.append("uuid").append("=").append(uuid);
		post(builder.toString(), false);
	}
	/**
	 * 事件路径
	 * @return
	 */
	private String getEventPath()
	{
		// Seeding "start" here also changes recentPaths, so the next custom event is appended
		// after it.
		if (recentPaths.size() == 0){
			recentPaths.add("start");
		}
		// The path is encoded after joining: ["start","a","b"] becomes "start%2Fa%2Fb", so no raw
		// "/" or "," reaches the record.
		return encode(join(recentPaths, "/"));
	}
	/**
	 * 周统计
	 * @param event
	 */
	private void reportWeek(String event)
	{
		String weekEvent = event.concat("_week");
		StringBuilder builder = new StringBuilder();
		builder.append(weekEvent).append(":");
		builder.append("week_index").append("=").append(weekIndex);
		builder.append(",");
		builder.append("day_index").append("=").append(dayIndex);
		builder.append(",");
		builder.append("uuid").append("=").append(uuid);
		post(builder.toString(), false);
	}
	
	private void uploadEvents()
	{
		// The URL is rebuilt from the constants on every upload.
		String url = String.format("%s://%s/%s",
				new Object[] { PROTOCOL, SERVER_HOST, UPLOAD_PATH });
		HttpPost httpPost = new HttpPost(url);

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The events stay queued until the server has taken them; a failed upload sends them again.
		String events;
		// Only the first sent records are removed on success. Records appended during the HTTP
		// call sit after that index and stay queued.
		int sent;
		synchronized (list) {
			// Records are joined with ";". Each record uses ":" and "," internally, so ";" marks
			// record boundaries.
			events = join(list, ";");
			sent = list.size();
		}

		BasicNameValuePair pair = new BasicNameValuePair(
				"e", events);
		params.add(pair);
		try
		{
			// The whole batch goes as a single form field named "e", UTF-8 form-encoded.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient()
					.execute(httpPost);			
			// Only status 200 removes records. Any other status or exception leaves the queue
			// intact until a later post schedules another upload.
			if (response.getStatusLine().getStatusCode() == 200)
			{
				synchronized (list) {
					// This is safe to index because only this method removes from the list and the
					// single timer thread runs one task at a time, so the first sent entries are
					// unchanged.
					list.subList(0, sent).clear();
				}
				String body = EntityUtils.toString(response
						.getEntity());
				System.out.println(body);
				return;
			}
			System.out.println("error code: "
					+ response.getStatusLine().getStatusCode());
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * 月统计
	 * @param event
	 */
	private void reportMonth(String event)
	{
		// Posted when the month differs from the last open, or on a forced upgrade.
		String monthEvent = event.concat("_month");
		StringBuilder builder = new StringBuilder();
		builder.append(monthEvent).append(":");
		builder.append("month_index").append("=")
				.append(monthIndex);
		builder.append(",");
		builder.append("day_index").append("=").append(dayIndex);
		builder.append(",");
		builder.append("uuid").append("=").append(uuid);
		post(builder.toString(), false);
	}
	
	/**
	 * 设备硬件系型码
	 * @return
	 */
	private static String getModel()
	{
		// Build.MODEL is read once and returned; "Unknown" is used only if reading it throws.
		String model = "Unknown";
		try
		{
			model = Build.MODEL;
			return model;
		}
		catch (Exception e)
		{
		}
		return "Unknown";
	}
	
	/**
	 * 年统计
	 * @param event
	 */
	private void reportYear(String event)
	{
		// Posted when the calendar year differs from the last open, or on a forced upgrade.
		String yearEvent = event.concat("_year");
		StringBuilder builder = new StringBuilder();
		builder.append(yearEvent).append(":");
		builder.append("year_index").append("=").append(yearIndex);
		builder.append(",");
		builder.append("day_index").append("=").append(dayIndex);
		builder.append(",");
		builder.append("uuid").append("=").append(uuid);
		post(builder.toString(), false);
	}
	
	/**
	 * 设备品牌
	 * @return
	 */
	private static String getBrand()
	{
		// Build.BRAND is combined with the model as "brand/model" in deviceModel.
		String brand = "Unknown";
		try
		{
			brand = Build.BRAND;
			return brand;
		}
		catch (Exception e)
		{
		}
		return "Unknown";
	}
	
	/**
	 * 用户自定义事件
	 * @param userCustomEvent
	 */
	private void reportEvent(String userCustomEvent)
	{
		// e_path is computed before post adds this event's name, so the record carries the path
		// that led to it.
		StringBuilder builder = new StringBuilder();
		builder.append(userCustomEvent.concat(":"));
		builder.append("e_path").append("=")
				.append(getEventPath());
		builder.append(",");
		builder.append("day_index").append("=").append(dayIndex);
		builder.append(",");
		builder.append("uuid").append("=").append(uuid);
		post(builder.toString(), true);
	}
	
	/**
	 * 系统版本
	 * @return
	 */
	private static String getOsVersion()
	{
		// Build.VERSION.RELEASE is the user-visible OS version string.
		String release = "Unknown";
		try
		{
			release = Build.VERSION.RELEASE;
			return release;
		}
		catch (Exception e)
		{
		}
		return "Unknown";
	}
	
	/**
	 * Shares post's path rule: the name before the first ":" is appended unless it equals the last
	 * entry.
	 */
	private void recordPath(String path)
	{
		if (path == null || path.length() == 0){
			return;
		}
		// The loop drops the oldest entries one at a time until fewer than 10 remain, then adds at
		// most one name and returns. The break on a repeated name also ends the method.
		for (;;)
		{
			if (recentPaths.size() < MAX_RECENT_PATHS.intValue())
			{
				if (recentPaths.size() == 0){
					recentPaths.add("start");
				}
				String[] parts = path.split(":");
				if (parts.length > 0)
				{
					// Example: with path [start, a], "a:x" changes nothing, while "b:x" appends b
					// and raises totalEvents to 1 more.
					if ((recentPaths.get(recentPaths.size() - 1))
							.equals(parts[0])) {
						break;
					}
					recentPaths.add(parts[0]);
					totalEvents = Integer.valueOf(totalEvents
							.intValue() + 1);
				}
				return;
			}
			recentPaths.remove(0);
		}
	}

	private static String encode(String string)
	{
		try
		{
			// Uses form encoding, so a space becomes "+" and "," becomes "%2C". A null input
			// throws inside and comes back as "".
			string = URLEncoder.encode(string, "UTF-8");
			return string;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return string == null ? "" : string;
	}

	private void post(String userCustomEvent,Boolean isCustomEvent)
	{
		try
		{
			// Before any start, channelInfo is still the constructor placeholder, so the suffix
			// lacks the "channel=" key.
			userCustomEvent = userCustomEvent+","+channelInfo;
			if (appVersion != null){
				userCustomEvent = userCustomEvent+","+"ver"+"="+encode(appVersion);
			}			
			try
			{
				readPref("last_city");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Log.i("System.track", userCustomEvent);
			// 加入上传队列
			list.add(userCustomEvent);
			// 放入的是用户自定义事件
			if(isCustomEvent && (userCustomEvent != null) 
					&& (userCustomEvent.length() != 0)){
				// 只保留最近的事件
				while (recentPaths.size() >= MAX_RECENT_PATHS) {
					recentPaths.remove(0);	
				}
				
				if (recentPaths.size() == 0){
					recentPaths.add("start");
				}
				// The name is the text before the first ":", for example "click" from
				// "click:e_path=…". A name equal to the last entry is not repeated and does not
				// raise totalEvents.
				String[] parts = userCustomEvent.split(":");
				if ((parts.length > 0)
						&& (!(
						(recentPaths.get(recentPaths.size() - 1)))
						.equals(parts[0]))){
					recentPaths.add(parts[0]);
					totalEvents = Integer.valueOf(totalEvents
							.intValue() + 1);
				}							
			}
			// Cancelling and rescheduling debounces uploads. With a 1000 ms delay and posts at 0,
			// 400 and 900 ms, only one upload runs, at about 1900 ms.
			if (flushTask != null){
				flushTask.cancel();
			}
			// 延迟上传
			flushTask = new FlushTask();
			timer.schedule(flushTask, flushDelayMs);
		}
		catch (Exception e)
		{
			// Any failure here is only logged. The record may already be in the queue even though
			// no upload was scheduled.
			Log.w("System.track", "Error in post data.");
		}
	}
	/**
	 * 创建操作会话
	 * @param userCustomEvent
	 * @param openIndex 打开次数
	 * @param todayIndex 今天打开次数
	 */
	private void reportSession(String userCustomEvent,
			Integer openIndex, Integer todayIndex)
	{
		// Posted once per launch by the start methods, with the open counters passed in before
		// they are saved.
		String sessionEvent = userCustomEvent.concat("_session");
		String city = readPref(lastCityKey);
		StringBuilder builder = new StringBuilder();
		builder.append(sessionEvent).append(":");
		builder.append("open_index").append("=").append(openIndex);
		builder.append(",");
		builder.append("today_index").append("=")
				.append(todayIndex);
		builder.append(",");
		builder.append("day_index").append("=").append(dayIndex);
		builder.append(",");
		builder.append("uuid").append("=").append(uuid);
		builder.append(",");
		// The network type is encoded because subtype names can contain spaces.
		builder.append("network").append("=")
				.append(encode(networkType));
		if (city != null)
		{
			builder.append(",");
			builder.append("city").append("=").append(encode(city));
		}
		post(builder.toString(), false);
	}
}
