/*
 * Keeps one static INSTANCE that gathers device, network and ID/version parameters and sends
 * session and event reports through HttpClient. initApi has to run first with a context and a
 * non-empty consumer key. It builds the hardware and ID beans, sets the initialized flag and
 * registers a shutdown hook, and most public event methods check that flag and skip when it is
 * false. Events go through reportSession, which first fills the server-side hardware fields, from
 * cached preferences or a POST, and then hands its task on. The pid, session id and start time are
 * shared with LastSessionRecorder, so a saved session can be repaired on the next session start.
 */
package com.calbedex.track;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.s1.lib.utils.DeviceUtils;
import com.calbedex.crypto.HttpClient;
import com.calbedex.crypto.HttpClient.HttpResponse;
import com.calbedex.crypto.HttpClient.ResponseCallback;
import com.calbedex.crypto.Logger;
import com.calbedex.track.config.DebugConfig;
import com.s1.lib.internal.SkynetCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

public final class CalbeDexAPI {

	/**
	 * Response callback that requestGet uses; initApi creates it only when DebugConfig.debug is
	 * set, so otherwise INSTANCE.sessionCallback stays null.
	 */
	final static class SessionReportCallback implements ResponseCallback {
		@Override
		public final void onResult(final String path, final boolean success, final HttpResponse response) {
			// The message is null when there is no response, so the debug log then shows "null".
			final String message = response == null ? null : response.statusLine + " " + response.body;
			Logger.d(LOG_TAG, "result=== " + message);
			// Only a successful response with errorCode 0 changes state; every other code is only
			// logged.
			if (success && response != null) {
				switch (response.errorCode) {
					case 0: {
						// The path is lowercased before comparing, so "Stat/Session_Start" also
						// matches.
						if (SESSION_START_PATH.equals(path.toLowerCase())) {
							Logger.i(LOG_TAG, "report session_start success ");
							// The start time is recorded first, then the saved record is replaced
							// with the current pid and sessionId.
							recordStartTime();
							resetSession();
						} else if (SESSION_END_PATH.equals(path.toLowerCase())) {
							Logger.i(LOG_TAG, "report session_end success ");
							Logger.d(LOG_TAG, "report SESSION_END success,clear saveSessionInfo ");
							// Clearing both the start time and the saved record means
							// repairSessionEnd finds nothing on the next start.
							INSTANCE.sessionStartTime = null;
							LastSessionRecorder.getInstance().clearSession();
						}
						break;
					}
				}
			}
		}
	}

	public static final String OP_MAP_KEY_APP_VERSION = "app_version";

	public static final String OP_MAP_KEY_CHANNEL_ID = "cid";

	public static final String OP_MAP_KEY_GPAK = "gpak";

	public static final String OP_MAP_KEY_WORLDID = "worldid";

	public static final String OP_MAP_KEY_GID = "gid";

	private static final String LOG_TAG = "CalbeDexAPI";

	/**
	 * Preference file holding the six hardware strings that the server returned, read back by
	 * reportSession.
	 */
	private static final String HARDWARE_INFO_PREFS = "hardware_info_key";
	private static final String INT11_KEY = "int11";

	private static final String SESSION_END_PATH = "stat/session_end";

	static CalbeDexAPI INSTANCE = new CalbeDexAPI();

	/**
	 * Main-thread handler that reportSession posts ApplyHardwareTask to when the hardware values
	 * are already cached.
	 */
	static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	private static Thread SHUTDOWN_HOOK = new ShutdownHookThread();

	static String SESSION_START_PATH = "stat/session_start";

	HardwareBean hardwareBean;

	private IDAndVersionBean idAndVersion;

	SessionReportCallback sessionCallback;

	/**
	 * Read and written only while holding the INSTANCE monitor, in isInitialized and initApi.
	 */
	private Boolean initialized = false;

	Context context;

	/**
	 * sessionStartTime is set by recordStartTime and cleared after a successful session_end; pid
	 * comes from onSessionStartEvent(Integer).
	 */
	Long sessionStartTime = null;
	Integer pid;
	String sessionId;


	private CalbeDexAPI() {
	}

	/**
	 * Reads the six cached server hardware strings. If any is empty, it POSTs the locally read
	 * values and leaves the task to FetchHardwareCallback. Otherwise it copies the cached values
	 * into hardwareBean and posts the task to the main thread. It returns the request Future only
	 * on the network path and null otherwise. Needs context, which initApi sets.
	 */
	private java.util.concurrent.Future reportSession(final TaskCallback callback) {
		java.util.concurrent.Future f = null;
		SharedPreferences preferences = context.getSharedPreferences(HARDWARE_INFO_PREFS, Context.MODE_PRIVATE);
		String hw_brand = preferences.getString("device_brand", null);
		String hw_model = preferences.getString("device_model", null);
		String hw_resolution = preferences.getString("resolution", null);
		String hw_os = preferences.getString("os", null);
		String hw_os_version = preferences.getString("os_version", null);
		String hw_operator = preferences.getString("operators", null);

		if (TextUtils.isEmpty(hw_brand) || TextUtils.isEmpty(hw_model) || TextUtils.isEmpty(hw_resolution) || TextUtils.isEmpty(hw_os) || TextUtils.isEmpty(hw_os_version) || TextUtils.isEmpty(hw_operator)) {
			Logger.d("DsTrackstat", " local hardware data not exist! fetch data from network! ");
			Map<String, Object> params = new HashMap<String, Object>();
			StringBuilder sb = new StringBuilder();
			// Joins the six local values with commas, e.g. brand B, model M, resolution 720x1280,
			// os android, version 9, operator X gives "B,M,720x1280,android,9,X"; a null field is
			// appended as the text "null".
			sb.append(INSTANCE.hardwareBean.device_brand).append(",")
					.append(INSTANCE.hardwareBean.device_model).append(",")
					.append(INSTANCE.hardwareBean.resolution).append(",")
					.append(INSTANCE.hardwareBean.os).append(",")
					.append(INSTANCE.hardwareBean.os_version).append(",")
					.append(INSTANCE.hardwareBean.operators);

			Logger.d("DsTrackstat", " post data :" + sb.toString());

			params.put("p", sb.toString());

			f = HttpClient.request("s/ua_e", "POST", params, new FetchHardwareCallback(this, preferences, callback));

		} else {
		 //write to object directly
			INSTANCE.hardwareBean.device_brand_server = hw_brand;
			INSTANCE.hardwareBean.device_model_server = hw_model;
			INSTANCE.hardwareBean.resolution_server = hw_resolution;
			INSTANCE.hardwareBean.os_server = hw_os;
			INSTANCE.hardwareBean.os_version_server = hw_os_version;
			INSTANCE.hardwareBean.operators_server = hw_operator;
			// A null callback (initApi, sendSessionEnd, onErrorReportEvent) only fills the fields
			// and runs nothing.
			if (callback != null) {
				MAIN_HANDLER.post(new ApplyHardwareTask(this, callback));
			}
		}
		return f;
	}

	// 重置保存的session信息
	static void resetSession() {
		LastSessionRecorder.getInstance().clearSession();
		LastSessionRecorder.getInstance().saveSession(String.valueOf(INSTANCE.pid), INSTANCE.sessionId);
	}

	/**
	 * Needs both initialization and a pid; TopActivityMonitor calls it when an own activity is on
	 * top again after an outside one.
	 */
	protected static void reportSessionStart(final ResponseCallback cb) {
		if (isInitialized() && INSTANCE.pid != null) {
			INSTANCE.reportSession(new StartSessionTask(cb));
		}
	}

	private void setPid(Integer pid) {
		this.pid = pid;
	}

	/**
	 * Replaces idAndVersion with a fresh bean, so any cid or options set earlier are dropped.
	 */
	private void setConsumerKey(String consumerkey) {
		idAndVersion = new IDAndVersionBean(INSTANCE.context);
		idAndVersion.consumerkey = consumerkey;
	}

	/**
	 * Returns null without sending when the network is down or the local check failed.
	 */
	static java.util.concurrent.Future requestGet(Context context, LocalChecker.CheckResult localCheckResult, String path, Map<String, Object> params) {
		java.util.concurrent.Future f = null;
		if (!DeviceUtils.isNetworkAvailable(context)) {
			Logger.d("DsTrackstat", " check your network !!! ");
		} else {
			if (localCheckResult.valid) {
				f = HttpClient.request(path, "GET", params, INSTANCE.sessionCallback);
			} else {
				Logger.d("DsTrackstat", "local check fail : " + localCheckResult.message);
			}

		}

		return f;
	}

	/**
	 * Like requestGet but wraps the caller's callback; a failed check shows a toast only in debug
	 * mode.
	 */
	static java.util.concurrent.Future requestGetWithCallback(Context context, LocalChecker.CheckResult localCheckResult, String path, Map<String, Object> params, ResponseCallback callback) {
		java.util.concurrent.Future f = null;
		if (!DeviceUtils.isNetworkAvailable(context)) {
			Logger.w("DsTrackstat", " check your network !!! ");
		} else {
			if (localCheckResult.valid) {
				f = HttpClient.request(path, "GET", params, new ResponseWrapper(callback));
			} else {
				if (DebugConfig.debug) {
					Toast.makeText(context, "local check fail : " + localCheckResult.message, Toast.LENGTH_SHORT).show();
				}
			}

		}
		return f;
	}

	/**
	 * 切换到后台或退出时的操作
	 */
	static void sendSessionEnd() {
		if (isInitialized()) {
			if(INSTANCE.pid == null){
				Logger.w(LOG_TAG,"pid is null,return ");
				return;
			}
			// The Future is null when the hardware values were cached; either way
			// WaitForFutureTask gets it on a new thread, so the caller is not held up.
			java.util.concurrent.Future future = INSTANCE.reportSession(null);
			Thread t = new Thread(new WaitForFutureTask(future));
			t.start();
		}
	}

	/**
	 * Adds the saved session id under "int11" and the saved pid; params is left as is when no
	 * complete record is saved.
	 */
	static void addLastBriskInfo(Map<String, Object> params) {
		LastSessionRecorder.SessionInfo info = LastSessionRecorder.getInstance().loadSession();
		if (info != null) {
			params.put(INT11_KEY, info.sessionId);
			params.put("pid", info.pid);
		}
	}

	static void recordStartTime() {
		INSTANCE.sessionStartTime = System.currentTimeMillis();
	}

	/**
	 * Each string option is applied only when it is a non-empty String. worldid and gid are
	 * applied only when they are Integer, so a Long such as 5L is ignored.
	 */
	private void applyIdAndVersionOptions(Map<String, Object> options) {
		Object v = options.get(OP_MAP_KEY_APP_VERSION);
		if (v != null && v instanceof String) {
			String str = (String) v;
			if (!TextUtils.isEmpty(str)) {
				idAndVersion.app_version = str;
			}
		}

		v = options.get(OP_MAP_KEY_CHANNEL_ID);
		if (v != null && v instanceof String) {
			String str = (String) v;
			if (!TextUtils.isEmpty(str)) {
				idAndVersion.cid = str;
			}
		}

		v = options.get(OP_MAP_KEY_GPAK);
		if (v != null && v instanceof String) {
			String str = (String) v;
			if (!TextUtils.isEmpty(str)) {
				idAndVersion.gpak = str;
			}
		}

		v = options.get(OP_MAP_KEY_WORLDID);
		if (v != null && v instanceof Integer) {
			idAndVersion.worldid = (Integer) v;
		}

		v = options.get(OP_MAP_KEY_GID);
		if (v != null && v instanceof Integer) {
			idAndVersion.gid = (Integer) v;
		}
	}

	/**
	 * Later putAll calls overwrite earlier keys: hardware, then network, then id/version, then
	 * options, then pid. For example, options with pid 7 while the field holds 3 send 3.
	 */
	final Map<String, Object> buildCommonParams(Map<String, Object> options) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(hardwareBean.toMap());
		params.putAll(new NetworkStateBean(INSTANCE.context).toMap());
		params.putAll(idAndVersion.toMap());
		if (options != null && options.size() > 0) {
			params.putAll(options);
		}
		// 有pid时自动加入参数
		if (pid != null) {
			params.put("pid", pid);
		}
		return params;
	}

	/**
	 * If a complete record from an earlier session is still saved, it is passed to
	 * RepairSessionEndTask before the new start is reported.
	 */
	private void repairSessionEnd() {
		LastSessionRecorder.SessionInfo saveSessionInfo = LastSessionRecorder.getInstance().loadSession();
		if (saveSessionInfo != null) {
			Logger.w(LOG_TAG, "need repair SESSION_END!");
			INSTANCE.reportSession(new RepairSessionEndTask(this, saveSessionInfo));
		} else {
			Logger.w(LOG_TAG, "not need repair SESSION_END");
		}
	}

	/**
	 * Logs an error on every call made before a successful initApi.
	 */
	private static boolean isInitialized() {
		synchronized (INSTANCE) {
			if (!INSTANCE.initialized) {
				Log.e("DsTrackstat", " init CalbeDexAPI error,forget to invoke initApi first??? ");
			}
			return INSTANCE.initialized;
		}
	}

	/**
	 * Runs its body only once; after success, later calls do nothing. An early return for a null
	 * context or an empty key leaves initialized false, so a later call can retry.
	 */
	public static void initApi(Context context, String consumerkey) {
		synchronized (INSTANCE) {
			if (!INSTANCE.initialized.booleanValue()) {
				try {
					if (context == null) {
						Log.e("DsTrackstat", " init CalbeDexAPI error !!!  context is null");
						return;
					}

					// The application context is kept because the singleton holds it for the life
					// of the process. LastSessionRecorder must get its context here, since every
					// later getInstance() passes null.
					INSTANCE.context = context.getApplicationContext();

					//初始化pid /session
					LastSessionRecorder.getInstance(INSTANCE.context);

					if (TextUtils.isEmpty(consumerkey)) {
						Log.e("DsTrackstat", " init CalbeDexAPI error !!!  appId is null");
						return;
					}

					DebugConfig.init(INSTANCE.context);
					// sessionCallback is only made in debug mode.
					if (DebugConfig.debug && INSTANCE.sessionCallback == null) {
						INSTANCE.sessionCallback = new SessionReportCallback();
					}
					// Existing beans are kept on retry, so the consumer key is set only when
					// idAndVersion is first created.
					if (INSTANCE.hardwareBean == null) {
						INSTANCE.hardwareBean = new HardwareBean(INSTANCE.context);
					}
					if (INSTANCE.idAndVersion == null) {
						INSTANCE.idAndVersion = new IDAndVersionBean(INSTANCE.context);
						INSTANCE.idAndVersion.consumerkey = consumerkey;
					}

					if (DebugConfig.debug) {
						Logger.i("DsTrackstat", " Invoke CalbeDexAPI initApi success ");
					}

					// Starts filling the hardware fields before any event needs them.
					INSTANCE.reportSession(null);
					Runtime.getRuntime().addShutdownHook(SHUTDOWN_HOOK);
					// The flag is set only after the hook is registered; an exception before this
					// line leaves it false.
					INSTANCE.initialized = true;
					// A player who signed in before the start gets the session start now.
					if (INSTANCE.pid != null) {
						// Still holds the INSTANCE lock here; isInitialized locks the same monitor
						// again, which Java allows for the same thread.
						onSessionStartEvent(INSTANCE.pid);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					Log.e("DsTrackstat", " init CalbeDexAPI error !!! ");
				}
			}
		}
	}

	public static void initApi(Context context, String consumerkey, String cid, Map<String, Object> options) {
		initApi(context, consumerkey);
		// idAndVersion is null when initApi returned before building it, so options are skipped.
		if (INSTANCE.idAndVersion == null) {
			return;
		}
		if (!TextUtils.isEmpty(cid)) {
			INSTANCE.idAndVersion.cid = cid;
		}
		// Applied even when initApi had already succeeded, so a repeated call can overwrite the
		// cid and ID fields.
		INSTANCE.applyIdAndVersionOptions(options);
		return;
	}

	public static void initApi(Context context, String consumerkey, String cid) {
		initApi(context, consumerkey);
		if (!TextUtils.isEmpty(cid) && INSTANCE.idAndVersion != null) {
			INSTANCE.idAndVersion.cid = cid;
		}
		ConfigRefresher.refresh();
	}

	public static void initApi(Context context, String consumerkey, String cid, String sdk_version) {

		initApi(context, consumerkey);
		if (!TextUtils.isEmpty(cid) && INSTANCE.idAndVersion != null) {
			INSTANCE.idAndVersion.cid = cid;
		}
		ConfigRefresher.refresh();

		// sdk_version is set only when non-empty and the bean exists.
		if (!TextUtils.isEmpty(sdk_version) && INSTANCE.idAndVersion != null) {
			INSTANCE.idAndVersion.sdk_version = sdk_version;
		}
		ConfigRefresher.refresh();


	}

	/**
	 * Formats the current local time as yyMMddHHmmss: twelve characters, two each for year, month,
	 * day, hour, minute and second.
	 */
	static String currentTimeString() {
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());// 设置日期格式
		return df.format(new Date());
	}

	/**
	 * Builds a new HardwareBean, whose server-side fields start empty until reportSession fills
	 * them again.
	 */
	private void initHardware() {
		hardwareBean = new HardwareBean(INSTANCE.context);
	}

	/** Skynet 初始化完成：以 Skynet 的应用 key、渠道和 SDK 版本启动统计 */
	public static void onSdkInitializeCompleted() {
		SkynetCache cache = SkynetCache.get();
		initApi(cache.getApplicationContext(), cache.getConsumerKey(), cache.getChannelId(), cache.getSdkVersion());
	}

	public static void onActionReportEvent(Integer action_id) {
		if (isInitialized()) {
			INSTANCE.reportSession(new ActionReportTask(action_id, null));
		}
	}

	public static void onActionReportEvent(Integer action_id, Map<String, Object> options) {
		if (isInitialized()) {
			INSTANCE.reportSession(new ActionReportTask(action_id, options));
		}

	}

	public static void onConsumeEvent(Map<String, Object> options) {
		if (isInitialized()) {
			INSTANCE.reportSession(new ConsumeEventTask(options));
		}
	}

	/**
	 * reportSession(null) only starts filling the hardware fields; the error request is built at
	 * once from whatever hardwareBean holds now. Caller params are added after action_id, so a
	 * params entry named action_id replaces it.
	 */
	public static void onErrorReportEvent(Integer action_id, Map<String, Object> params) {
		if (isInitialized()) {
			INSTANCE.reportSession(null);

			Map<String, Object> errorParams = new HashMap<String, Object>();
			errorParams.put("action_id", action_id);
			if (params != null) {
				errorParams.putAll(params);
			}
			Map<String, Object> p = INSTANCE.buildCommonParams(errorParams);
			LocalChecker.CheckResult check = LocalChecker.validate(p);
			if (check.valid) {
				HttpClient.request("stat/error_log", false, "GET", p);
			} else {
				Logger.w(LOG_TAG, "error report refused: " + check.message);
			}
		}
	}

	/**
	 * Skips when no pid is set; sendSessionEnd checks initialization itself.
	 */
	public static void onExitEvent(Context context) {
		if (INSTANCE.pid != null) {
			CalbeDexAPI.sendSessionEnd();
		}
	}

	public static void onPathReportEvent(Context context, String id) {
		if (isInitialized()) {
			INSTANCE.reportSession(new PathReportTask(id, context));
		}
	}

	/**
	 * Starts PauseTask on a new thread without checking initialization here.
	 */
	public static void onPause() {
		Thread t = new Thread(new PauseTask());
		t.start();
	}

	public static void onRechargeEvent(Map<String, Object> options) {
		if (isInitialized()) {
			INSTANCE.reportSession(new RechargeEventTask(options));
		}
	}

	public static void onRegisterEvent(Integer action_id) {
		if (isInitialized()) {
			INSTANCE.reportSession(new RegisterIdTask(action_id));
		}
	}

	public static void onRegisterEvent(Map<String, Object> options) {
		if (isInitialized()) {
			INSTANCE.reportSession(new RegisterMapTask(options));
		}
	}

	/**
	 * 上报统计事件
	 * 
	 * @param options
	 */
	public static void onReportEvent(Map<String, Object> options) {
		if (isInitialized()) {
			INSTANCE.reportSession(new ReportEventTask(options));
		}
	}

	// 在工作线程中执行
	public static void onResume() {
		Thread t = new Thread(new ResumeTask());
		t.start();
	}

	public static void onSessionEndEvent(Integer action_id) {
		if (isInitialized()) {
			if(INSTANCE.pid == null){
				Logger.w(LOG_TAG,"pid is null,return ");
				return;
			}
			INSTANCE.reportSession(new SessionEndIdTask(action_id));
		}
	}

	public static void onSessionEndEvent(Map<String, Object> options) {
		if (isInitialized()) {
			if(INSTANCE.pid == null){
				Logger.w(LOG_TAG,"pid is null,return ");
				return;
			}
			INSTANCE.reportSession(new SessionEndMapTask(options));
		}
	}

	/**
	 * pid is set before repairSessionEnd and the start task run, so both see it. Before init, for
	 * example onSessionStartEvent(42) stores 42, and initApi then calls this method with 42.
	 */
	public static void onSessionStartEvent(Integer action_id) {
		if (isInitialized()) {
			INSTANCE.pid = action_id;
			INSTANCE.repairSessionEnd();
			INSTANCE.reportSession(new SessionStartIdTask(action_id));
		} else {
			// kept for initApi, which starts the session
			INSTANCE.pid = action_id;
		}
	}

	/**
	 * Does not set pid; buildCommonParams adds one only if an earlier Integer call stored it.
	 */
	public static void onSessionStartEvent(Map<String, Object> options) {
		if (isInitialized()) {
			INSTANCE.repairSessionEnd();
			INSTANCE.reportSession(new SessionStartMapTask(options));
		}
	}

/**
 * Task that reportSession passes to ApplyHardwareTask or FetchHardwareCallback.
 */
interface TaskCallback {
		public void execute();
	}

}
