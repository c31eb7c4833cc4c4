/*
 * Process-wide singleton holding the SDK's application context, current Activity, IDs and a
 * key-value map that other classes read; RequestExecutor, for example, takes access_token from it.
 * Calls that reach preferences, config or the UDID need init to have stored a context first, which
 * get(Context) and PluginManager.getDefault trigger on first use. init copies the skynet_cache
 * preferences into the map, and commit writes back only String values, so other value types last
 * only while the process runs.
 */
package com.s1.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dornero.android.SkynetUser;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.utils.BasicConfigStore;
import com.s1.lib.utils.UdidUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 的运行状态：应用上下文、当前 Activity、应用与渠道 ID、配置（skynet_config.txt）和键值存储。
 * 键值存储在内存中；commit() 把其中的字符串值写入 SharedPreferences，下次 init 时读回。
 */
public final class SkynetCache {

	private static final SkynetCache INSTANCE = new SkynetCache();

	/**
	 * ConcurrentHashMap rejects null values, which is why put removes the key instead of storing
	 * null.
	 */
	private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
	private Context applicationContext;
	/**
	 * A weak reference lets a finished Activity be collected, after which getCurrentActivity
	 * returns null.
	 */
	private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
	private String appId;
	private String channelId;

	public static SkynetCache get() {
		return INSTANCE;
	}

	public static SkynetCache get(Context context) {
		// Only the first call with a non-null context initialises; later contexts are ignored.
		if (INSTANCE.applicationContext == null && context != null) {
			INSTANCE.init(context);
		}
		return INSTANCE;
	}

	/** 记下应用上下文（传入 Activity 时它也成为当前 Activity），并初始化 BasicConfigStore */
	public synchronized void init(Context context) {
		applicationContext = context.getApplicationContext();
		if (context instanceof Activity) {
			setCurrentActivity((Activity) context);
		}
		BasicConfigStore.init(applicationContext);
		// Saved entries are merged into the map, replacing in-memory values that have the same
		// key.
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			values.put(e.getKey(), e.getValue());
		}
	}

	private SharedPreferences prefs() {
		return applicationContext.getSharedPreferences("skynet_cache", Context.MODE_PRIVATE);
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public Activity getCurrentActivity() {
		return currentActivity.get();
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/** 应用的 key，即 setAppId 给出的 ID */
	public String getConsumerKey() {
		return appId;
	}

	/** setChannelId 给出的渠道，未给出时取配置 channel_id */
	public String getChannelId() {
		// An empty string falls back to the config value, just as null does.
		return TextUtils.isEmpty(channelId) ? getConfig("channel_id") : channelId;
	}

	/** 配置值，缺少时为 "" */
	public String getConfig(String key) {
		return EncryptedConfigLoader.getInstance(applicationContext).getValue(key);
	}

	public String getSdkVersion() {
		return getConfig("sdk_version");
	}

	public String getNewUDID() {
		return UdidUtils.getUdid(applicationContext);
	}

	public String getAccessToken() {
		return (String) values.get("access_token");
	}

	public String getTokenSecret() {
		return (String) values.get("token_secret");
	}

	/** 邀请本玩家的社交信息：启动游戏的链接中的参数（JSON），没有时为 null */
	public String getSnsInviterInfo() {
		return (String) values.get("sns_inviter_info");
	}

	/** 用户插件中已登录的用户，未登录时为 null */
	public SkynetUser getSkynetUser() {
		// A missing user plugin, a signed-out user or a result that is not OK all give null.
		UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
		if (user == null || !user.isAuthorized()) {
			return null;
		}
		PluginResult result = user.getSkynetUser();
		return result.getStatus() == PluginResult.Status.OK ? (SkynetUser) result.asObject(SkynetUser.class) : null;
	}

	/** 记下一个值；null 时去掉该键 */
	public void put(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void commit() {
		// apply writes in the background and does not report failure; values that are not Strings
		// are skipped.
		SharedPreferences.Editor editor = prefs().edit();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			if (e.getValue() instanceof String) {
				editor.putString(e.getKey(), (String) e.getValue());
			}
		}
		editor.apply();
	}

	/** 关闭当前 Activity，delayMillis 毫秒后结束进程（小于 0 时立即结束） */
	public void destroyActivitiesAndExit(long delayMillis) {
		Activity activity = getCurrentActivity();
		if (activity != null) {
			activity.finish();
		}
		Runnable exit = new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		// A delay of 0 still goes through the main looper and runs after messages already queued.
		// Only a negative delay kills the process at once on the calling thread.
		if (delayMillis < 0) {
			exit.run();
		} else {
			new Handler(Looper.getMainLooper()).postDelayed(exit, delayMillis);
		}
	}
}
