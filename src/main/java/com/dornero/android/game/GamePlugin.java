/*
 * Implements the game-side plugin calls on top of GameAbstract. Save data, feedback and scores go
 * to the server through RequestExecutor, while the exit, guide, about, feedback and more-games
 * pages are shown through dialogs and intents. Results return through PluginResultHandler, often
 * from callbacks or tasks on other threads, while early validation failures are reported
 * synchronously before any request. Lifecycle and exit events fan out to every plugin that
 * PluginManager finds for the matching listener interface. Several answers depend on the
 * lowercased "pay" config value, and strings come from resources loaded in onInitialize.
 */
package com.dornero.android.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.EncryptedConfigLoader;
import com.s1.lib.internal.ResourceManager;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.OnPauseListener;
import com.s1.lib.plugin.interfaces.OnResumeListener;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.GameAbstract;
import com.s1.lib.plugin.leisure.interfaces.OnAppExitListener;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.dornero.android.impl.ui.SkynetAboutActivity;
import com.dornero.android.impl.ui.SkynetFeedbackActivity;
import com.dornero.android.impl.ui.SkynetGuideActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePlugin extends GameAbstract {

	private static final String TAG = "GamePlugin";

	/**
	 * Created on the first getInstance call. showMoreGames reads this field directly, so
	 * getInstance must have been called before it runs.
	 */
	private static GamePlugin instance;
	/**
	 * Assigned in onInitialize from the loader's instance for the context.
	 */
	EncryptedConfigLoader storage = null;

	private ResourceManager resources;

	/**
	 * 下载数据
	 */
	final byte[] downloadFile(String url) {
		// Returns the whole response body as bytes, or null on any failure, including a bad URL,
		// the 10-second connect or read timeout and I/O errors. The stack trace is printed only in
		// debug builds.
		URL _url = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream os = null;

		byte[] data = null;
		try {
			_url = new URL(url);
			URLConnection conn = _url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();

			bis = new BufferedInputStream(conn.getInputStream());
			os = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n = 0;
			// read returns -1 only at end of stream. A 2500-byte body might arrive as 1024, 1024
			// and 452 bytes, though chunks can be smaller.
			while ((n = bis.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			os.flush();
			data = os.toByteArray();
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (Exception e) {
			}
		}

		return data;
	}

	/**
	 * Private, so getInstance is the only way to obtain the plugin.
	 */
	private GamePlugin() {
		super();
	}

	@Override
	protected void onInitialize(Context context) {
		// getString reads resources, which is assigned only here, so this must run before any
		// string lookup.
		storage = EncryptedConfigLoader.getInstance(context);
		this.resources = new ResourceManager(context);
		// Registers the default and the en_US string sets from the same skynet/game asset folder,
		// then loads both with one call.
		this.resources.addResources("skynet/game","string",new String[]{"values.xml"});
		this.resources.addResources("skynet/game","string-en_US",new String[]{"values.xml"});
		this.resources.load();
	}

	public static GamePlugin getInstance() {
		if (GamePlugin.instance == null) {
			GamePlugin.instance = new GamePlugin();
		}
		return GamePlugin.instance;
	}

	/**
	 * 取json中的url
	 * @throws JSONException
	 */
	final String getUrlFromJson(String json) throws JSONException {
		// For example, {"result":{"url":"u"}} returns "u". A missing key throws JSONException, and
		// a "result" that is not an object fails the cast with ClassCastException.
		JSONObject jsonObj = new JSONObject(json);
		JSONObject resultObj = (JSONObject) jsonObj.get("result");
		return resultObj.getString("url");
	}

	/**
	 * SDK退出
	 */
	final void onExit(Activity activity) {
		// Each plugin is checked with instanceof before its AppExitNotifier is handed to post().
		PluginManager mgr = PluginManager.getDefault(null);
		java.util.List<PluginInterface> plugins = mgr.findAllPlugins(OnAppExitListener.class);
		for (PluginInterface pp : plugins) {
			if (pp instanceof OnAppExitListener) {
				post(new AppExitNotifier(this, pp, activity));
			}
		}

	}

	/**
	 * 显示退出确认对话框
	 */
	private void useSdkEixt(final Activity activity, final PluginResultHandler handler) {
		// Confirm calls onExit and then reports OK, while cancel reports CANCEL.
		// setCancelable(false) leaves those buttons as the only way to close the dialog, so the
		// handler, if any, gets one of the two results each time.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString("exit_confirm"));

		builder.setCancelable(false);
		builder.setPositiveButton(getString("confirm"),
				new ExitConfirmListener(this,activity,handler));

		builder.setNegativeButton(getString("cancel"), new ExitCancelListener(this,handler));
		builder.show();
	}

	/**
	 * 下载存档
	 */
	@Override
	public void downloadGameData(String mark, PluginResultHandler handler) {
		// A null or empty key fails synchronously with ERROR "empty key", and no task is started.
		if (TextUtils.isEmpty(mark)) {
			if (handler != null) {
				PluginResult pr = new PluginResult(PluginResult.Status.ERROR, "empty key");
				handler.onHandlePluginResult(pr);
			}
			return;
		}

		DownloadTask task = new DownloadTask(this, mark, handler);

		// The download runs on the RequestExecutor executor, not on the caller's thread.
		RequestExecutor.getExecutor().execute(task);
	}

	public String getString(String name){
		return this.resources.getString(name);
	}

	/**
	 * 是否显示“更多游戏”按钮
	 * @return true为显示，false为不显示
	 */
	@Override
	public boolean isMoreGameEnabled() {
		// Lowercasing makes the check case-insensitive: "CM" or "Ct" count as enabled, while "cu"
		// does not.
		String pay = SkynetCache.get().getConfig("pay").toLowerCase();
		return (pay.equals("cm") || pay.equals("ct")) ? true : false;
	}

	/**
	 * 是否是运营商版本
	 * @return true为是，false为否
	 */
	@Override
	public boolean isOperaterVersion() {
		String pay = SkynetCache.get().getConfig("pay").toLowerCase();
		// Same as isMoreGameEnabled, with "cu" added.
		return (pay.equals("cm") || pay.equals("ct") || pay.equals("cu")) ? true : false;
	}

	/**
	 * 游戏是否开启音乐
	 * @return true为开启，false为关闭
	 */
	@Override
	public boolean isSoundEnabled() {
		String pay = SkynetCache.get().getConfig("pay").toLowerCase();
		// Only the "cm" setting asks the billing library, and it does so through reflection. A
		// missing class or method, or a failed call, is caught and ends in the default true, and
		// all other pay values also return true.
		if (pay.equals("cm")) {
			try {
				Class<?> gameCls = Class
						.forName("cn.cmgame.billing.api.GameInterface");
				return (Boolean) gameCls.getDeclaredMethod("isMusicEnabled").invoke(
						null);
			} catch (Exception e) {
				if (SkynetConfig.DEBUG_VERSION) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * 启动着手指引页
	 */
	@Override
	public void showGuidePage() {
		// The page is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
		// required; the about and feedback pages below do the same.
		Context context = this.getApplicationContext();

		Intent intent = new Intent(context, SkynetGuideActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动关于页
	 */
	@Override
	public void showAboutPage() {
		Context context = this.getApplicationContext();

		Intent intent = new Intent(context, SkynetAboutActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	/**
	 * 启动意见反馈页
	 */
	@Override
	public void showFeedbackPage() {
		Context context = this.getApplicationContext();

		Intent intent = new Intent(context, SkynetFeedbackActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 在onPause中调用，监听onPause
	 */
	@Override
	public void onPause(Activity activity) {
		// Each plugin registered for OnPauseListener gets a PauseNotifier handed to post();
		// onResume below follows the same pattern with ResumeNotifier.
		PluginManager mgr = PluginManager.getDefault(null);
		java.util.List<PluginInterface> plugins = mgr.findAllPlugins(OnPauseListener.class);
		for (PluginInterface pp : plugins) {
			if (pp instanceof OnPauseListener) {
				post(new PauseNotifier(this, pp, activity));
			}
		}
	}

	/**
	 * 在onResume中调用，监听onResume
	 */
	@Override
	public void onResume(Activity activity) {
		PluginManager mgr = PluginManager.getDefault(null);
		java.util.List<PluginInterface> plugins = mgr.findAllPlugins(OnResumeListener.class);
		for (PluginInterface pp : plugins) {
			if (pp instanceof OnResumeListener) {
				post(new ResumeNotifier(this, pp, activity));
			}
		}
	}

	/**
	 * 下载一个应用：已安装时直接打开，否则交给系统下载管理器
	 */
	@Override
	public void download(Activity activity, String url, String title, String packageName, String extra) {
		// An empty package name skips the lookup. A non-empty one that is installed and has a
		// launch activity is opened instead of downloaded.
		Intent launch = TextUtils.isEmpty(packageName) ? null
				: activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			activity.startActivity(launch);
			return;
		}
		// Otherwise the system DownloadManager fetches url and shows title and extra in its
		// notification, which stays visible after the download completes.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle(title)
				.setDescription(extra)
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}

	/**
	 * 启动更多游戏主页
	 */
	@Override
	public void showMoreGames() {
		// Only "cm" and "ct" pass this check, and each maps to its own address below. The view
		// intent is started from the application context, hence the new-task flag.
		if (!this.isMoreGameEnabled()) {
			Log.e("GamePlugin", "isMoreGameEnabled = false");
			return;
		}

		String pay = SkynetCache.get().getConfig("pay").toLowerCase();
		String uri = null;
		if (pay.equals("cm")) {
			uri = "http://g.10086.cn/a/?utm=pl3";
		} else if (pay.equals("ct")) {
			uri = "http://wapgame.189.cn/";
		} else if (pay.equals("cu")) {
			return;
		}

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GamePlugin.instance.getApplicationContext().startActivity(intent);
	}

	/**
	 * 退出游戏、显示退出框
	 */
	@Override
	public void showExit(final Activity activity, final PluginResultHandler handler) {
		// The dialog is built on the main thread, whichever thread asks.
		post(new Runnable() {
			@Override
			public void run() {
				useSdkEixt(activity, handler);
			}
		});
	}

	/**
	 * 向服务器发送意见反馈信息
	 * @param email 邮箱
	 * @param content 意见反馈内容
	 */
	@Override
	public void postFeedback(String email , String content,
			PluginResultHandler handler) {
		// Null or empty content fails synchronously with ERROR. The email is not checked and is
		// sent as given.
		if (TextUtils.isEmpty(content)) {
			if (handler != null) {
				PluginResult pr = new PluginResult(
						PluginResult.Status.ERROR, "empty feedback content");
				handler.onHandlePluginResult(pr);
			}
			return;
		}

		// A missing player or game id is sent as an empty string rather than left out.
		UserInterface ui = (UserInterface) PluginManager.getDefault(null)
				.findPlugin("user");
		String player_id = (String) ui.getExtendValue("PID");
		if (TextUtils.isEmpty(player_id)) {
			player_id = "";
		}

		String game_id = (String) ui.getExtendValue("GID");
		if (TextUtils.isEmpty(game_id)) {
			game_id = "";
		}

		String version = SkynetCache.get().getSdkVersion();
		Map<String, String> cdata = new HashMap<String, String>();
		cdata.put("type", "0");
		cdata.put("desc", content);
		cdata.put("email", email);
		cdata.put("player_id", player_id);
		cdata.put("game_id", game_id);
		cdata.put("sdk_version", version);

		// The server's answer reaches the handler through FeedbackCallback, as ERROR with the
		// error text or as OK without a message.
		RequestExecutor.request("POST", "feedback/create", cdata, 4353, null, new FeedbackCallback(this,handler));
	}

	/**
	 * 保存游戏配置到服务器
	 * @param name 配置名称
	 * @param content byte数组内容
	 * @param handler 回调,包含错误码和结果信息
	 */
	@Override
	public void saveGameData(String name, byte[] content, PluginResultHandler handler) {
		// A null or empty name, or null or zero-length content, is rejected before the login check
		// and any network work; the handler, if any, gets ERROR "empty params".
		if (TextUtils.isEmpty(name) || content == null || content.length == 0) {
			Log.w(TAG, "has empty params");
			if (handler != null) {
				PluginResult pr = new PluginResult(PluginResult.Status.ERROR, "empty params");
				handler.onHandlePluginResult(pr);
			}
			return;
		}

		UserInterface ui = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
		// 未登录，禁掉保存存档
		if (!ui.isAuthorized()) {
			if (handler != null) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "not logged in"));
			}
			return;
		}

		// The upload runs on RequestExecutor's executor, and its outcome reaches the handler later
		// through the task.
		SaveGameDataTask task = new SaveGameDataTask(this, name, content, handler);
		RequestExecutor.getExecutor().execute(task);
	}

	/** The game's own leaderboard: the player's score, kept at its best. */
	@Override
	public void reportScore(float score, String imgPath, PluginResultHandler handler) {
		submitScore("game", score, handler);
	}

	/** The leaderboard among the player's contacts. */
	@Override
	public void reportContactsScore(float score, String imgPath, PluginResultHandler handler) {
		submitScore("contacts", score, handler);
	}

	private void submitScore(String leaderboardId, float score, PluginResultHandler handler) {
		// Both leaderboards share this request and differ only in achievement_id; the score
		// travels as a boxed Float.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("achievement_id", leaderboardId);
		params.put("score", score);
		askServer("POST", "v2/highscores/submit", params, handler);
	}

	/** A leaderboard's first places in a dialog; OK with the board when the player closes it. */
	@Override
	public void showAchievements(final Activity activity, String leaderboardId, final PluginResultHandler handler) {
		// A cursor of 0 with size 20 asks for the first page of up to 20 entries.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("achievement_id", leaderboardId);
		params.put("cursor", 0);
		params.put("size", 20);
		// handler is used without a null check, so callers must pass one. It gets a non-OK result
		// unchanged, ERROR with the parse message, or the original OK result once the dialog is
		// dismissed.
		askServer("v2/highscores/friends", params, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(final PluginResult result) {
				if (result.getStatus() != PluginResult.Status.OK) {
					handler.onHandlePluginResult(result);
					return;
				}
				StringBuilder rows = new StringBuilder();
				try {
					JSONArray leaders = new JSONObject(result.getMessage()).getJSONArray("leaders");
					for (int i = 0; i < leaders.length(); i++) {
						JSONObject r = leaders.getJSONObject(i);
						// Each leader becomes one line: rank 1, nickname Ann and score 1200 give
						// "1. Ann  1200". The score is appended with get, so it prints as the JSON
						// holds it.
						rows.append(r.getInt("rank")).append(". ").append(r.getString("nickname")).append("  ")
								.append(r.get("score")).append('\n');
					}
				} catch (JSONException e) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
					return;
				}
				// The OK result is held back until the dialog is dismissed, so the caller learns
				// of success only after the player closes the board.
				new AlertDialog.Builder(activity).setTitle(getString("leaderboard")).setMessage(rows.toString())
						.setPositiveButton(getString("confirm"), null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								handler.onHandlePluginResult(result);
							}
						}).show();
			}
		});
	}
}
