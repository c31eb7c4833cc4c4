/*
 * Runs the SDK's user and account plugin as one shared instance. It holds the login token, the
 * current Account and a User built from it, and runs the background login, interactive,
 * switch-account, guest, direct and registration logins. A login either reuses the token kept in
 * AccountStore or requests a new one, then loads the account info from ResponseCache or from a
 * task on RequestExecutor. The background path ends in onBackgroundLoginFinished or
 * onBackgroundLoginFailed; failures are retried with growing delays on the main handler.
 * onInitialize must run first, because it creates the resources, the account store and the
 * login-method list that the other methods use. The remaining methods send player, VIP, SNS and
 * geo queries to server endpoints through askServer, and keep an encrypted copy of user info in a
 * file on external storage.
 */
package com.dornero.android.user.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.util.Base64;
import android.widget.EditText;

import com.calbedex.track.CalbeDexAPI;
import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.RequestVo;
import com.google.gson.Gson;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ResourceManager;
import com.s1.lib.internal.BaseBean;
import com.s1.lib.internal.EncryptedConfigLoader;
import com.s1.lib.internal.LoginRequestBuilder;
import com.s1.lib.internal.LoginRequestFactory;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.LoginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.plugin.leisure.interfaces.UserAbstract;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.utils.BasicConfigStore;
import com.s1.lib.utils.HexDesCipher;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.SystemUtils;
import com.dornero.android.SkynetFriendRank;
import com.dornero.android.user.frame.bean.Account;
import com.dornero.android.user.frame.bean.Player;
import com.dornero.android.user.frame.bean.UserMethodConfig;
import com.dornero.android.user.frame.ui.LoginDialog;
import com.dornero.android.user.frame.ui.UiTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPlugin extends UserAbstract {
	private static final String TAG = "UserPlugin";

	public static final class ServerConfig {
		public String host;
		public String path;
		public int port;
		public String scheme;
		public float timeout;
	}

	/**
	 * The one shared instance, created lazily by getInstance; instanceLock only guards that
	 * creation.
	 */
	private static UserPlugin instance = null;
	private static byte[] instanceLock = new byte[0];

	/**
	 * Double-checked creation: the outer null test avoids taking the lock once the instance
	 * exists, and the inner test stops two racing callers from each building an instance.
	 */
	public static UserPlugin getInstance() {
		System.currentTimeMillis();
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new UserPlugin();
				}
			}
		}
		return instance;
	}

	/**
	 * The logged-in player as handed to callers through PluginResult.from;
	 * onBackgroundLoginFinished fills the avatar, name and id from Account.player.
	 */
	public static class User extends BaseBean {
		public String avatarUrl;
		public String openID;
		public String userID;
		public String username;
	}

	/**
	 * Login methods read from configuration in onInitialize; login and switch-account throw a
	 * RuntimeException when this list is empty.
	 */
	private List<UserMethodConfig> loginPlugins = null;

	private ResourceManager resources = null;
	private EncryptedConfigLoader resourceLoader = null;
	/**
	 * Persistent store of the token, secret and last user; every token-based login path reads it
	 * first.
	 */
	AccountStore userHelper = null;
	Account account = null;
	private Context context;
	/**
	 * Held weakly so the plugin does not keep a finished Activity alive; getActivity may therefore
	 * return null.
	 */
	private WeakReference<Activity> activityRef = null;
	UserInterface.LoginListener loginListener;
	/**
	 * Static monitor that guards every add, remove, walk and clear of pendingHandlers, which both
	 * callers and login callbacks touch.
	 */
	static byte[] lock = new byte[0];
	/**
	 * Handlers of non-retrying background logins that wait for the running login; each is answered
	 * once and then the list is cleared.
	 */
	ArrayList<PluginResultHandler> pendingHandlers = new ArrayList<>();
	private float density;
	String extraInfo = "";
	/**
	 * Handler of the last interactive or switch-account login; backgroundLogin sends it an ERROR
	 * when a second login starts during one in progress.
	 */
	PluginResultHandler loginHandler = null;
	/**
	 * The single handler of a background login that waits for the network or comes from init; it
	 * is answered on success and then set to null.
	 */
	PluginResultHandler pendingHandler;
	User user;
	/**
	 * Keeps registNetworkReceiver from registering the receiver twice; unregisterNetworkReceiver
	 * clears it.
	 */
	private boolean receiverRegistered;
	private BroadcastReceiver networkReceiver;
	/**
	 * True only between a finished background login and logout or a failed background login;
	 * isAuthorized returns it.
	 */
	boolean loggedIn;
	public final List<LoginDialog> userLoginDialogs = new ArrayList<LoginDialog>();
	/**
	 * Count of background attempts used to size the retry delay; resetLogin sets it to 1.
	 */
	private int retryCount;
	boolean autoLogin = true;

	private Runnable retryRunnable;
	AccountCallback accountInfoCallback;
	private UiTool uiTool;
	List<Dialog> dialogs;
	/**
	 * Set through notifyLoginProcessStatus; backgroundLogin starts no new login while it is true.
	 */
	private boolean loginInProgress;

	/**
	 * The type given to the int-based login; logout uses it to find the plugin to sign out. It
	 * stays -1 until that login is called.
	 */
	private int loginType;

	/**
	 * The retry task and the account callback are built once here, so the same runnable can be
	 * removed from and reposted to the main handler.
	 */
	private UserPlugin() {
		this.loginType = -1;
		this.retryRunnable = new BackgroundLoginTask(this);
		this.dialogs = new ArrayList<Dialog>();
		this.accountInfoCallback = new BackgroundLoginListener(this);
	}

	/**
	 * Starts or joins a silent login. With retryWhenOnline the handler becomes the single
	 * pendingHandler and the network receiver is registered; otherwise the handler is queued. When
	 * already logged in, callerType 2 gets an ERROR with error_code 20000 and msg "logined", and
	 * callerType 1 is dequeued and given the user at once. When a login is already running, a
	 * queued handler waits for that login's result. Otherwise the method marks a login in progress
	 * and uses the stored token or requests a new one.
	 */
	final void backgroundLogin(PluginResultHandler handler, boolean retryWhenOnline, int callerType) {
		if (retryWhenOnline) {
			this.pendingHandler = handler;
			registNetworkReceiver();
		} else {
			synchronized (lock) {
				if (handler != null) {
					pendingHandlers.add(handler);
				}
			}
		}
		if (this.loggedIn) {
			Log.i("UserPlugin", "Ignore background logging, user logged in already, ignoring.");
			if ((handler != null) && (2 == callerType)) {
				JSONObject json = new JSONObject();
				try {
					json.put("error_code", 20000);
					json.put("msg", "logined");
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, json));
			} else if ((handler != null) && (1 == callerType)) {
				synchronized (lock) {
					pendingHandlers.remove(handler);
				}
				handler.onHandlePluginResult(PluginResult.from(this.user));
			}
		} else if (this.loginInProgress) {
			Log.i("UserPlugin", "Ignore background logging, a login process is already there.");
			if (this.loginHandler != null) {
				PluginResult result = new PluginResult(PluginResult.Status.ERROR);
				this.loginHandler.onHandlePluginResult(result);
			}
		} else {
			// Set before any asynchronous work, so a second call that arrives meanwhile takes the
			// branch above instead of starting a duplicate login.
			notifyLoginProcessStatus(true);
			String userToken = this.userHelper.getToken();
			String userTokenSecret = this.userHelper.getSecret();
			// A stored token and secret are published to SkynetCache and the account is fetched;
			// the fetch may be served from the response cache.
			if ((userToken != null) && (userTokenSecret != null)) {
				SkynetCache cache = SkynetCache.get();
				cache.put("access_token", userToken);
				cache.put("token_secret", userTokenSecret);
				cache.put("is_token_ready", true);
				cache.commit();
				getAccountInfo(this.accountInfoCallback, true);
			} else {
				// With no stored token a new one is requested; the callback learns whether this
				// login waits for the network.
				TokenRequester tokenRequester = new TokenRequester();
				BackgroundTokenCallback tokenCallback = new BackgroundTokenCallback(this, retryWhenOnline);
				tokenRequester.requestToken(getApplicationContext(), tokenCallback);
			}
		}
	}

	/**
	 * Reports whether the optional tracking SDK class is on the classpath. Passing false to
	 * Class.forName loads the class without running its static initializers.
	 */
	private boolean dlogSDKIsEnable() {
		boolean result = false;
		try {
			Class.forName("com.calbedex.v2.CalbeDexV2API", false, UserPlugin.class.getClassLoader());
			result = true;
		} catch (ClassNotFoundException e) {
			result = false;
		}
		return result;
	}

	/**
	 * The cached reply is used only when the sns_domain setting is not "true" and the cached text
	 * is non-empty. In that case the account is parsed with Gson and the callback is invoked
	 * synchronously on the calling thread. In every other case an AccountInfoTask runs on the
	 * executor. saveToken stores an empty string here, which forces the network path after a token
	 * change.
	 */
	private void getAccountInfo(AccountCallback callback, boolean cacheResult,
			boolean useCached) {
		if (useCached) {
			ResponseCache responseCache = ResponseCache.getInstance();
			String response = responseCache.get("account/basic_info");
			String stringValue = EncryptedConfigLoader
					.getInstance(SkynetCache.get().getApplicationContext()).getValue("sns_domain");
			if ((!"true".equalsIgnoreCase(stringValue)) && (response != null) && (response.length() != 0)) {
				Account account = (Account) new Gson().fromJson(response, Account.class);
				if (callback != null) {
					callback.onSuccess(account);
				}
				return;
			}
		}
		RequestExecutor.getExecutor().execute(new AccountInfoTask(this, cacheResult, callback));
	}

	/**
	 * Hands this plugin to every registered plugin that implements OnLoginListener; the instanceof
	 * test skips any result of another type.
	 */
	final void invokeLoginDependedPlugins() {
		List<PluginInterface> plugins = PluginManager.getDefault(null)
				.findAllPlugins(OnLoginListener.class);
		for (PluginInterface plugin : plugins) {
			if ((plugin instanceof OnLoginListener)) {
				((OnLoginListener) plugin).onUserLoggedIn(this);
			}
		}
	}

	/**
	 * Builds the JSON text of a reply. For example, makeResp(-2, "not logged in", null) gives
	 * {"error_code":-2,"msg":"not logged in"} with no data key. A JSONException is swallowed, and
	 * whatever was already put is returned.
	 */
	final String makeResp(int errorcode, String msg, JSONObject data) {
		JSONObject result = new JSONObject();
		try {
			result.put("error_code", errorcode);
			result.put("msg", msg);
			if (data != null) {
				result.put("data", data);
			}
		} catch (JSONException e) {
		}
		return result.toString();
	}

	/**
	 * Marks the user logged out and the login finished before retryBgLogin, so the scheduled retry
	 * is not refused as a login in progress. Each queued handler then gets an ERROR with the
	 * error's text. The single pendingHandler is kept for a later attempt.
	 */
	final void onBackgroundLoginFailed(ServerError error) {
		closeLoadingBar();
		this.loggedIn = false;
		notifyLoginProcessStatus(false);
		retryBgLogin();

		synchronized (lock) {
			Iterator<PluginResultHandler> iterator = pendingHandlers.iterator();
			while (iterator.hasNext()) {
				PluginResultHandler pendingHandler = (PluginResultHandler) iterator.next();
				pendingHandler.onHandlePluginResult(
						new PluginResult(PluginResult.Status.ERROR, error.toString()));
			}
			pendingHandlers.clear();
		}
	}

	/**
	 * Stops waiting for the network, records the account, and builds the User from Account.player.
	 * player.id must be a decimal integer, because Integer.valueOf parses it for the session event
	 * before the User exists. Login-dependent plugins are told first. Then pendingHandler and
	 * every queued handler receive the same user, and the queue is emptied under lock.
	 */
	final void onBackgroundLoginFinished(Account account) {
		unregisterNetworkReceiver();
		onUserGot(account);
		closeLoadingBar();
		this.loggedIn = true;
		notifyLoginProcessStatus(false);
		Player player = account.player;
		onPlayerLoginTrack(account.player.id, account.game.id);
		CalbeDexAPI.onSessionStartEvent(Integer.valueOf(player.id));
		this.user = new User();
		this.user.avatarUrl = player.avatar_url;
		this.user.username = player.nickname;
		this.user.userID = player.id;
		invokeLoginDependedPlugins();
		PluginResultHandler handler = this.pendingHandler;
		if (handler != null) {
			PluginResult pluginResult = PluginResult.from(this.user);
			handler.onHandlePluginResult(pluginResult);
			this.pendingHandler = null;
		}
		synchronized (lock) {
			Iterator<PluginResultHandler> iterator = this.pendingHandlers.iterator();
			while (iterator.hasNext()) {
				PluginResultHandler pendingHandler = (PluginResultHandler) iterator.next();
				PluginResult pluginResult = PluginResult.from(this.user);
				pendingHandler.onHandlePluginResult(pluginResult);
			}
			pendingHandlers.clear();
		}
	}

	/**
	 * Records the account and then hands the player id and extraInfo to the social login step.
	 */
	final void onGetAccountInfoSuccess(Account account) {
		onUserGot(account);
		Player player = account.player;
		SocialLoginHelper.login(account.player.id, this.extraInfo, new SocialLoginCallback(this, player));
	}

	/**
	 * Unlike onUserGot, this path does not post UserGotRunnable; it saves the last user, sends the
	 * tracking events and passes the caller's listener to the social login.
	 */
	final void onGetAccountSuccess(Account account, UserInterface.LoginListener loginlistener) {
		Player player = account.player;
		this.account = account;
		this.userHelper.saveLastUser(player.nickname, player.id);
		onPlayerLoginTrack(account.player.id, account.game.id);
		CalbeDexAPI.onSessionStartEvent(Integer.valueOf(player.id));
		SocialLoginHelper.login(account.player.id, this.extraInfo, new SocialLoginListener(this, player, loginlistener));
	}

	/**
	 * Runs only when the tracking SDK class is present. The player and game ids are cached in
	 * BasicConfigStore, replacing earlier values, before the login and a resume with the current
	 * activity are reported.
	 */
	private void onPlayerLoginTrack(String playerId, String gameId) {
		if (dlogSDKIsEnable()) {
			LogUtil.i(TAG, "onPlayerLoginTack playerId:" + playerId + " gameId:" + gameId);
			BasicConfigStore.remove("skynet_sdk_user_id_cache");
			BasicConfigStore.putString("skynet_sdk_user_id_cache", playerId);
			BasicConfigStore.remove("skynet_sdk_game_id_cache");
			BasicConfigStore.putString("skynet_sdk_game_id_cache", gameId);
			RequestVo vo = new RequestVo();
			vo.setvUsersid(playerId);
			vo.setvGameId(gameId);
			CalbeDexV2API.PlayerLogin(vo);
			CalbeDexV2API.onResume(SkynetCache.get().getCurrentActivity());
		}
	}

	/**
	 * The UserGotRunnable is posted before the account is stored, but it runs later on the
	 * handler's thread.
	 */
	private void onUserGot(Account userAccount) {
		post(new UserGotRunnable(this));
		Player player = userAccount.player;
		this.account = userAccount;
		this.userHelper.saveLastUser(player.nickname, player.id);
	}

	/**
	 * Registers on the application context, so the receiver does not depend on any Activity's
	 * lifetime. A receiver removed by unregisterNetworkReceiver is rebuilt here.
	 */
	private void registNetworkReceiver() {
		if (!this.receiverRegistered) {
			this.receiverRegistered = true;
			if (this.networkReceiver == null) {
				this.networkReceiver = new NetworkChangeReceiver(this);
			}
			getApplicationContext().registerReceiver(this.networkReceiver,
					new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		}
	}

	/**
	 * 注册
	 */
	private void registerUser(String username, String password, String autoLogin, boolean paramBoolean,
			RequestCallback callback) {
		// Registration runs off the calling thread on the shared executor. The autoLogin string is
		// passed through unchanged: quicklyLogin passes "1" and register passes null.
		RequestExecutor.getExecutor().execute(new RegisterTask(this, autoLogin, username, password, callback));
	}

	/**
	 * The delay is 15 × 2^retryCount seconds, capped at 3600. After resetLogin, the first failure
	 * makes the count 2 (60 s) and the next makes it 3 (120 s). A further failure makes it 4,
	 * which exceeds 3, so no retry is scheduled. Without a reset, the first failure gives 1 and 30
	 * s.
	 */
	final void retryBgLogin() {
		this.retryCount += 1;
		if (this.retryCount <= 3) {
			// 生成延迟时间
			int delayTime = Math.min((int) Math.pow(2.0D, this.retryCount) * 15, 3600);
			if (delayTime > 3600) {
				Log.i("UserPlugin", "Login progress failed too many times, stop trying.");
			} else {
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e("UserPlugin", "background login times " + this.retryCount + " and delay " + delayTime + " s");
				}
				mainHandler.postDelayed(this.retryRunnable, 1000 * delayTime);
			}
		}
	}

	/**
	 * A register event is sent for a new account and session and login events for an existing one.
	 * Any exception is swallowed, including a player id that Integer.valueOf cannot parse.
	 */
	final void setTrackEvent(Account trackedAccount, boolean isRegister) {
		try {
			Integer playerId = Integer.valueOf(trackedAccount.player.id);
			if (!isRegister) {
				CalbeDexAPI.onSessionStartEvent(playerId);
				onPlayerLoginTrack(trackedAccount.player.id, trackedAccount.game.id);
			} else {
				CalbeDexAPI.onRegisterEvent(playerId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 账号登陆界面
	 */
	@SuppressWarnings("unused")
	final void showLoginView() {
		List<UserMethodConfig> loginPlugins = this.loginPlugins;
		// The helper is made first because the dialog needs its handler and listener; the dialog
		// is then given back to it. The dialog is kept in userLoginDialogs, and an exception from
		// show is only printed.
		LoginDialogHelper dialogHelper = new LoginDialogHelper(this);
		LoginDialog loginDialog = new LoginDialog(getActivity(), this.loginPlugins, this, dialogHelper.resultHandler,
				dialogHelper.dialogListener);
		dialogHelper.dialog = loginDialog;
		this.userLoginDialogs.add(loginDialog);
		loginDialog.setOnCancelListener(new DialogCancelListener(this));
		try {
			loginDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the flag first lets a later registNetworkReceiver register again. An exception from
	 * unregistering a receiver that is not registered is ignored.
	 */
	private void unregisterNetworkReceiver() {
		this.receiverRegistered = false;
		if (this.networkReceiver != null) {
			try {
				getApplicationContext().unregisterReceiver(this.networkReceiver);
			} catch (Exception e) {
			}
			this.networkReceiver = null;
		}
	}

	/**
	 * Posted rather than run directly, so it can be called from worker-thread callbacks.
	 */
	public void closeLoadingBar() {
		post(new CloseLoadingBarTask(this));
	}

	public Account getAccount() {
		return this.account;
	}

	/**
	 * Public form that allows the cached reply; onPluginTokenGot calls the private form to skip
	 * it.
	 */
	public void getAccountInfo(AccountCallback callback, boolean cacheResult) {
		getAccountInfo(callback, cacheResult, true);
	}

	/**
	 * The params map is not used; the request is always a PluginAccountInfoTask on the executor.
	 */
	public void getAccountInfo(Map<String, Object> params, AccountCallback callback) {
		RequestExecutor.getExecutor().execute(new PluginAccountInfoTask(this, callback));
	}

	public Activity getActivity() {
		Activity activity = null;
		if (this.activityRef != null) {
			activity = (Activity) this.activityRef.get();
		}
		return activity;
	}

	/**
	 * Reads the private "dgc_basic_config" SharedPreferences file (mode 0 is MODE_PRIVATE) and
	 * returns null for a missing key.
	 */
	public String getBasicConfigString(String key) {
		return this.context.getSharedPreferences("dgc_basic_config", 0).getString(key, null);
	}

	public float getDensity() {
		return this.density;
	}

	@Override
	public Drawable getDrawable(String name) {
		return this.resources.getDrawable(name);
	}

	/**
	 * Maps a fixed key to an account or store value. An empty or unknown key gives null, and so
	 * does any exception, for example a NullPointerException when no account is loaded yet.
	 */
	@Override
	public Object getExtendValue(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		try {
			if (key.equals("GID")) {
				return getAccount().game.id;
			}
			if (key.equals("PID")) {
				return getAccount().player.id;
			}
			if (key.equals("NICK_NAME")) {
				return getAccount().player.nickname;
			}
			if (key.equals("LAST_LOGIN_NICK_NAME")) {
				return this.userHelper.getLastUname();
			}
			if (key.equals("LAST_LOGIN_USER_ID")) {
				return this.userHelper.getLastUid();
			}
			if ("PLAYER_PHONE_NUMBER".equals(key)) {
				return getAccount().player.phone;
			}
			if ("PLAYER_UDID".equals(key)) {
				return getAccount().player.current_device_udid;
			}
			if ("open_id".equals(key)) {
				return this.user.openID;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}

	public EncryptedConfigLoader getResourceLoader() {
		return this.resourceLoader;
	}

	/**
	 * ERROR without payload while no user has been built, which is after logout or before a
	 * background login finishes.
	 */
	@Override
	public PluginResult getSkynetUser() {
		if (this.user == null) {
			return new PluginResult(PluginResult.Status.ERROR);
		}
		return PluginResult.from(this.user);
	}

	@Override
	public String getString(String name) {
		return this.resources.getString(name);
	}

	/**
	 * Created lazily on the stored context; the Activity-based logins replace it with one bound to
	 * their Activity.
	 */
	public UiTool getUiTool() {
		if (this.uiTool == null) {
			this.uiTool = new UiTool(this.context, this);
		}
		return this.uiTool;
	}

	public AccountStore getUserHelper() {
		return this.userHelper;
	}

	/**
	 * Uses the stored token when both parts exist and lets the account fetch use the cache;
	 * otherwise it requests a new token, and GuestLoginFlow carries the listener on from there.
	 */
	@Override
	public void guestLogin(Activity activity, Map<String, Object> params,
			UserInterface.LoginListener listener) {
		String token = null;
		String secret = null;

		this.loginListener = listener;
		token = this.userHelper.getToken();
		secret = this.userHelper.getSecret();
		if ((token != null) && (secret != null)) {
			SkynetCache cache = SkynetCache.get();
			cache.put("access_token", token);
			cache.put("token_secret", secret);
			cache.put("is_token_ready", true);
			cache.commit();
			getAccountInfo(new LoginListenerAccountListener(this, listener), true);
		} else {
			TokenRequester tokenRequester = new TokenRequester();
			GuestLoginFlow loginFlow = new GuestLoginFlow(this, listener);
			tokenRequester.requestToken(getApplicationContext(), loginFlow);
		}
	}

	/**
	 * isAuthorized is tested first, so the account is read only after a finished login.
	 */
	@Override
	public boolean hasUserPasswordSet() {
		return (isAuthorized()) && (this.account.player != null) && (this.account.player.has_password);
	}

	@Override
	public boolean isAuthorized() {
		return this.loggedIn;
	}

	/**
	 * True only when the current token and the token stored for slot 1 both exist and are equal.
	 */
	@Override
	public boolean isPhoneLoginSuccessd() {
		boolean success = false;
		String token = this.userHelper.getToken();
		String slotToken = this.userHelper.getTokenForSlot(1);
		if ((slotToken != null) && (token != null)) {
			if (token.equals(slotToken)) {
				success = true;
			}
			return success;
		}
		return false;
	}

	public boolean isServerReachable() {
		return DeviceUtils.isNetworkAvailable(this.context);
	}

	/**
	 * When the name equals the last user's and the password is the six-asterisk placeholder, the
	 * stored token is reused without sending credentials. Otherwise the name and password go into
	 * a new credential request.
	 */
	public void ledouLoginAction(LoginRequest request) {
		if ((request.username.equals(this.userHelper.getLastUname()))
				&& (request.password.equals("******"))) {
			loginDirectly(new DirectLoginCallback(this, request));
		} else {
			LoginRequestBuilder requestBuilder = LoginRequestFactory.create(getApplicationContext(), 0);
			requestBuilder.addParam("login_name", request.username);
			requestBuilder.addParam("login_password", request.password);
			requestBuilder.setCallback(new TokenSavedCallback(this, request));
			requestBuilder.execute();
		}
	}

	/**
	 * loginListener must not be null; an unknown type is reported to it with code -1. The type is
	 * stored so that logout can find the same plugin.
	 */
	@Override
	public void login(Activity activity, int loginType, Map<String, Object> params,
			UserInterface.LoginListener loginListener) {
		this.loginListener = loginListener;
		this.loginType = loginType;
		PluginManager pluginManager = PluginManager.getDefault(null);
		new LoginPluginNames();
		LoginInterface loginInterface = (LoginInterface) pluginManager
				.findPlugin(LoginPluginNames.getPluginName(loginType));
		if (loginInterface == null) {
			loginListener.onError(-1, "unsupported login type " + loginType);
			return;
		}
		loginInterface.login(activity, loginType, params, new PluginLoginFlow(this, loginType, loginListener));
	}

	/**
	 * Stores the activity weakly, extraInfo (null becomes "") and the result handler for the
	 * callbacks. For the QIHOO way, the first configured method with that way index is called. If
	 * none matches, the method returns without calling the handler. Any other way shows the login
	 * view on the main thread.
	 */
	@Override
	public void login(Activity activity, String extra, UserInterface.LoginWay loginWay,
			PluginResultHandler loginResultHandler) {
		if (this.loginPlugins.size() <= 0) {
			throw new RuntimeException(
				      "no support login plugin, check skynet_config.txt u_list");
		}
		this.activityRef = new WeakReference<Activity>(activity);
		String info = "";
		if (extra != null) {
			info = extra;
		}
		this.extraInfo = info;
		this.loginHandler = loginResultHandler;
		if (loginWay.getIndex() == UserInterface.LoginWay.LOGING_WAYS_QIHOO.getIndex()) {
			Iterator<UserMethodConfig> iterator = this.loginPlugins.iterator();
			for(;;) {
				if (!iterator.hasNext()) {
					return;
				}
				UserMethodConfig methodConfig = (UserMethodConfig) iterator.next();
				if ((methodConfig == null) || (methodConfig.loginWayIndex != UserInterface.LoginWay.LOGING_WAYS_QIHOO.getIndex())) {
					continue;
				}
				String pluginName = methodConfig.pluginName;
				((LoginInterface) PluginManager.getDefault(activity).findPlugin(pluginName)).login(activity, extra,
						new QihooLoginHandler(this));
				return;
			}
		} else {
			this.uiTool = new UiTool(activity, this);
			post(new LoginViewTask(this));
		}
	}

	/**
	 * BACKGROUND_LOGIN_FROM_INIT keeps the handler and restarts the retry cycle at once.
	 * BACKGROUND_LOGIN queues the handler as caller type 1. SWITCH_ACCOUNT shows a chooser for
	 * several methods, calls the only method directly, or throws when none exists. Any other type
	 * throws.
	 */
	@Override
	public void login(Activity activity, String extra, UserInterface.Type loginType,
			PluginResultHandler handler) {
		if (loginType == UserInterface.Type.BACKGROUND_LOGIN_FROM_INIT) {
			this.pendingHandler = handler;
			resetLogin();

		} else if (loginType == UserInterface.Type.BACKGROUND_LOGIN) {
			backgroundLogin(handler, false, 1);

		} else if (loginType == UserInterface.Type.SWITCH_ACCOUNT) {
			this.activityRef = new WeakReference<Activity>(activity);
			String info = "";
			if (extra != null) {
				info = extra;
			}
			this.extraInfo = info;
			this.loginHandler = handler;
			int pluginSize = this.loginPlugins.size();
			if (pluginSize > 1) {
				this.uiTool = new UiTool(activity, this);
				post(new SwitchAccountViewTask(this));
			} else if (pluginSize == 1) {
				String pluginName = ((UserMethodConfig) this.loginPlugins.get(0)).pluginName;
				LoginInterface loginInterface = (LoginInterface) PluginManager.getDefault(
				    activity).findPlugin(pluginName);
				loginInterface.login(activity, extra, new SwitchAccountLoginHandler(this));
			} else {
				throw new RuntimeException(
				      "no support login plugin, check skynet_config.txt u_list");
			}
		} else {
			throw new RuntimeException("invalid param loginType");
		}
	}

	/**
	 * Does not request a new token. With no stored token the callback gets error -1 with the
	 * localized unmatched-username text; otherwise the account is fetched, possibly from the
	 * cache.
	 */
	public void loginDirectly(AccountCallback callback) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserPlugin", "loginDirectly");
		}
		String token = this.userHelper.getToken();
		String secret = this.userHelper.getSecret();
		if ((token != null) && (secret != null)) {
			SkynetCache cache = SkynetCache.get();
			cache.put("access_token", token);
			cache.put("token_secret", secret);
			cache.put("is_token_ready", true);
			cache.commit();
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("UserPlugin", "token=***, secret=***");
			}
			getAccountInfo(callback, true);
		} else {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = getString("unmatched_username_pwd");
			if (callback != null) {
				callback.onError(error);
			}
		}
	}

	/**
	 * Clears the local login state before telling the login plugin. The plugin is found by the
	 * type last passed to the int-based login, and the call is skipped when that name is empty.
	 */
	@Override
	public void logout(Activity activity) {
		String key = null;
		this.loggedIn = false;
		this.user = null;
		this.account = null;

		new LoginPluginNames();
		key = LoginPluginNames.getPluginName(this.loginType);
		if (!TextUtils.isEmpty(key)) {
			((LoginInterface) PluginManager.getDefault(null).findPlugin(key)).logout(activity);
		}
	}

	public void notifyLoginProcessStatus(boolean inProgress) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserPlugin", "set login in process " + inProgress);
		}
		this.loginInProgress = inProgress;
	}

	/**
	 * Loads the user drawables from the default, hdpi and mdpi folders and strings from the
	 * default and en_US values before other calls read them. It also sets up the config loader,
	 * the account store, the screen density and the login-method list.
	 */
	@Override
	protected void onInitialize(Context ctx) {
		this.context = ctx;
		this.resources = new ResourceManager(ctx);

		this.resources.addDrawables("skynet/user", new String[] { "drawable" });
		this.resources.addDrawables("skynet/user", new String[] { "drawable-hdpi" });
		this.resources.addDrawables("skynet/user", new String[] { "drawable-mdpi" });
		this.resources.addResources("skynet/user", "string", new String[] { "values.xml" });
		this.resources.addResources("skynet/user", "string-en_US", new String[] { "values.xml" });
		this.resources.load();
		this.resourceLoader = EncryptedConfigLoader.getInstance(ctx);
		this.userHelper = new AccountStore(ctx);

		this.density = ctx.getResources().getDisplayMetrics().density;
		this.loginPlugins = LoginMethodConfigLoader.getInstance(getApplicationContext()).getLoginMethods();
	}

	/**
	 * saveToken empties the cached account reply, and useCached false skips the cache as well, so
	 * the account is always fetched over the network.
	 */
	public void onPluginTokenGot(String token, String secret) {
		saveToken(token, secret);
		getAccountInfo(new ToastAccountListener(this), true, false);
	}

	/**
	 * Sends a registration with autoLogin "1" through the same RegisterTask as register.
	 */
	public void quicklyLogin(LoginRequest request) {
		String username = request.username;
		String password = request.password;
		QuickLoginCallback callback = new QuickLoginCallback(this, request);
		RequestExecutor.getExecutor().execute(new RegisterTask(this, "1", username, password, callback));
	}

	/**
	 * 从sdcard中读取信息
	 */
	@Override
	public String readUserInfoFromLocalDisk(Context context) {
		// Returns null when external storage is not readable or the file cannot be created or
		// read. A missing directory and cache file are created, even on this read path.
		String userInfo = null;
		if (SystemUtils.isSdcardReadable(context)) {
			// 判断或生成 sdcard中的目录
			File file = new File(SkynetConfig.SDCARD_ROOT_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			String filePath = SkynetConfig.SDCARD_ROOT_DIR + "cache.data";
			File cacheFile = new File(filePath);
			// 如果cache file不存在则创建
			if (!cacheFile.exists()) {
				try {
					cacheFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return userInfo;
				}
			}
			FileInputStream in = null;
			try {
				// The file length only sizes the output buffer; the loop reads in 1 KB chunks
				// until read returns -1.
				int cacheLength = (int) cacheFile.length();
				in = new FileInputStream(cacheFile);
				ByteArrayOutputStream out = new ByteArrayOutputStream(cacheLength);
				byte[] buffer = new byte[1024];
				int total = 0;
				while (true) {
					int count = in.read(buffer);
					if (count == -1) {
						break;
					}
					out.write(buffer, 0, count);
					total += count;
				}
				// 读取文件并解密
				HexDesCipher cipher = new HexDesCipher(SkynetCache.get().getNewUDID());
				String unSealedStr = out.toString("UTF-8");
				userInfo = cipher.decryptFromHex(unSealedStr);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}
			}
		}
		return userInfo;
	}

	/**
	 * The null autoLogin value separates a plain registration from quicklyLogin's "1".
	 */
	public void register(LoginRequest request) {
		String userName = request.username;
		String password = request.password;
		RegisterCallback callback = new RegisterCallback(this, request);
		RequestExecutor.getExecutor().execute(new RegisterTask(this, null, userName, password, callback));
	}

	/**
	 * Setting the count to 1 makes the next failure wait 60 s. Removing the runnable first keeps
	 * an earlier scheduled retry from running as well as the one posted now, which runs at once.
	 */
	public final void resetLogin() {
		this.retryCount = 1;
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserPlugin", "reset login");
		}
		mainHandler.removeCallbacks(this.retryRunnable);
		post(this.retryRunnable);
	}

	/**
	 * 保存用户授权信息
	 */
	public void saveToken(int slot, String token, String secret) {
		this.userHelper.saveAccount(slot, token, secret);
		// 新令牌属于另一个账号，缓存的账号信息作废
		ResponseCache.getInstance().put("account/basic_info", "", 0);
		SkynetCache cache = SkynetCache.get();
		cache.put("access_token", token);
		cache.put("token_secret", secret);
		cache.put("is_token_ready", true);
		cache.commit();
	}

	/**
	 * Same as the slot form, but the token is stored through AccountStore.saveToken instead of a
	 * slot.
	 */
	public void saveToken(String token, String secret) {
		this.userHelper.saveToken(token, secret);
		ResponseCache.getInstance().put("account/basic_info", "", 0);
		SkynetCache cache = SkynetCache.get();
		cache.put("access_token", token);
		cache.put("token_secret", secret);
		cache.put("is_token_ready", true);
		cache.commit();
	}

	/**
	 * A null activity is ignored, because the loading bar needs one to show in.
	 */
	public void showLoadingBar(Activity activity) {
		if (activity != null) {
			post(new ShowLoadingBarTask(this, activity));
		}
	}

	@Override
	public void updateUser(String nickname, String newPassword, String oldPasssword, PluginResultHandler handler) {

		// Each rejection answers with an ERROR built by makeResp: -2 when logged out and -3 for a
		// bad value. A nickname must be a letter followed by 5 to 31 letters or digits, so
		// "a12345" passes and "abc12" fails. A new password must be 6 to 32 characters long.
		if (!isAuthorized()) {
			Log.w("UserPlugin", "User not logged in, ignore updateUser");
			if (handler != null) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						makeResp(-2, "not logged in", null)));
			}
		} else if ((nickname != null) && (!nickname.matches("[a-zA-Z][a-zA-Z0-9]{5,31}"))) {
			if (handler != null) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						makeResp(-3, "chat_modify_username_invalid", null)));
			}
		} else if (newPassword != null && ((newPassword.length() < 6) || (newPassword.length() > 32))) {
			if (handler != null) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						makeResp(-3, "chat_modify_username_invalid", null)));
			}
		} else {
			// A null nickname is still put into the map. old_password is added only when
			// non-empty, and the map is posted to account/update_security.
			HashMap params = new HashMap();
			params.put("nickname", nickname);
			if (newPassword != null) {
				params.put("new_password", newPassword);
			}
			if (!TextUtils.isEmpty(oldPasssword)) {
				params.put("old_password", oldPasssword);
			}
			params.put("type", "2");
			NicknameUpdateCallback nicknameCallback = new NicknameUpdateCallback(this,
					nickname, handler);
			RequestExecutor.request("POST", "account/update_security", params, 4353, null,
					nicknameCallback);
		}
	}

	/**
	 * 将json信息 加密后 保存到sdcard的cache.data文件中
	 */
	@Override
	public boolean writeUserInfoToLocalDisk(Context context, String json) {
		// Returns true only after the encrypted text has been written and flushed. A new
		// FileOutputStream truncates the file, so each call replaces the previous content.
		boolean result = false;
		if (SystemUtils.isSdcardWritable(context)) {
			File dir = new File(SkynetConfig.SDCARD_ROOT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String filePath = SkynetConfig.SDCARD_ROOT_DIR + "cache.data";
			File cacheFile = new File(filePath);
			if (!cacheFile.exists()) {
				try {
					cacheFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return result;
				}
			}
			FileOutputStream fos = null;
			try {
				// 将信息加密到 cacheFile 中
				HexDesCipher cipher = new HexDesCipher(SkynetCache.get().getNewUDID());
				String encrypt = cipher.encryptToHex(json);

				fos = new FileOutputStream(cacheFile);
				fos.write(encrypt.getBytes("UTF-8"));
				fos.flush();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Result codes passed to onResult: 1 success, -1 failure, 2 canceled.
	 */
	public interface LoginResultListener {
		int RESULT_SUCCESS = 1;
		int RESULT_FAILED = -1;
		int RESULT_CANCELED = 2;

		void onResult(int code, String message);
	}

	/**
	 * Credentials and the result listener for the username-based login, registration and
	 * quick-login methods.
	 */
	public static final class LoginRequest {
		public String username;
		public String password;
		public int type;
		public LoginResultListener listener;
	}

	/**
	 * Callback of the account-info requests; onSuccess receives the parsed Account.
	 */
	public interface AccountCallback {
		void onError(ServerError error);

		void onSuccess(Account account);
	}

	@Override
	public void getVipInfo(PluginResultHandler handler) {
		askServer("account/vip_info", new HashMap<String, Object>(), handler);
	}

	@Override
	public void getEverydayGiven(PluginResultHandler handler) {
		askGiven("everyday", handler);
	}

	@Override
	public void getOpenGiven(PluginResultHandler handler) {
		askGiven("open", handler);
	}

	@Override
	public void getUpgradeGiven(PluginResultHandler handler) {
		askGiven("upgrade", handler);
	}

	/** Signs the player in with MSDK (QQ): OK, CANCEL when the player cancels, or ERROR. */
	@Override
	public void checkMsdkLogin(PluginResultHandler handler) {
		((LoginInterface) PluginManager.getDefault(null).findPlugin("msdk"))
				.login(SkynetCache.get().getCurrentActivity(), null, handler);
	}

	/** Sends the player's position (the game's extras, e.g. latitude and longitude) to the server. */
	@Override
	public void geoData(Map<String, Object> extras, PluginResultHandler handler) {
		// The extras map is copied before it is handed on, so it can be used as the request
		// parameters.
		askServer("geo/data", new HashMap<String, Object>(extras), handler);
	}

	/** The players the server knows near the position in the game's extras. */
	@Override
	public void searchNearby(Map<String, Object> extras, PluginResultHandler handler) {
		askServer("geo/nearby", new HashMap<String, Object>(extras), handler);
	}

	/** The VIP privileges, each with the level it needs and whether the player's level has it. */
	@Override
	public void getAllPrivilege(PluginResultHandler handler) {
		askServer("account/vip_privileges", new HashMap<String, Object>(), handler);
	}

	/** A page of the achievement's leaderboard among the players, and the player's own place. */
	@Override
	public void getFriendAchievements(String achievementId, int cursor, int size, boolean refresh,
			PluginResultHandler handler) {
		// The refresh flag is not added to the request; only the achievement id, cursor and size
		// are sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("achievement_id", achievementId);
		params.put("cursor", cursor);
		params.put("size", size);
		askServer("v2/highscores/friends", params, handler);
	}

	/** Invites the friend of the bundle (KEY_FRIEND) with its message (KEY_MESSAGE). */
	@Override
	public void inviteFriend(Context context, Bundle data, PluginResultHandler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The bundle must hold a SkynetFriendRank under KEY_FRIEND; a missing one throws a
		// NullPointerException on the userID read.
		params.put("friend_id", ((SkynetFriendRank) data.getParcelable(KEY_FRIEND)).userID);
		params.put("message", data.getString(KEY_MESSAGE));
		askServer("POST", "account/invite", params, handler);
	}

	/** The invitation text for the game (the product), with the player's invite code. */
	@Override
	public void getInviteMsgTemplate(String productId, String extra, PluginResultHandler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("product_id", productId);
		params.put("addition", extra);
		askServer("account/invite_template", params, handler);
	}

	@Override
	public void getWeiXinMessageTemplate(int type, Map<String, Object> extras, PluginResultHandler handler) {
		// The extras are copied first, so the type argument replaces any "type" entry they
		// contain.
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (extras != null) {
			params.putAll(extras);
		}
		params.put("type", type);
		askServer("account/weixin_template", params, handler);
	}

	@Override
	public void getSinaFriends(Activity activity, int page, PluginResultHandler handler) {
		askSina("friends", page, handler);
	}

	@Override
	public void getSinaBilateral(Activity activity, int page, PluginResultHandler handler) {
		askSina("bilateral", page, handler);
	}

	@Override
	public void getSinaFollowers(Activity activity, int page, PluginResultHandler handler) {
		askSina("followers", page, handler);
	}

	/**
	 * The three relation lists share the endpoint and differ only in the relation value and page.
	 */
	private void askSina(String relation, int page, PluginResultHandler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relation", relation);
		params.put("page", page);
		askServer("sns/sina_users", params, handler);
	}

	/** Posts to the SNS; a failure is reported as EXCEPTION, the status the facade passes on. */
	@Override
	public void postSnsMessage(Activity activity, int type, String message, byte[] image, String[] keys,
			String[] values, final PluginResultHandler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// keys and values are paired by index, so values must be at least as long as keys. A later
		// duplicate key wins, and type and message override keys of the same name.
		for (int i = 0; keys != null && i < keys.length; i++) {
			params.put(keys[i], values[i]);
		}
		params.put("type", type);
		params.put("message", message);
		if (image != null) {
			// NO_WRAP keeps the Base64 text on one line without line breaks.
			params.put("image", Base64.encodeToString(image, Base64.NO_WRAP));
		}
		askServer("POST", "sns/post", params, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				handler.onHandlePluginResult(result.getStatus() == PluginResult.Status.OK ? result
						: new PluginResult(PluginResult.Status.EXCEPTION, result.getMessage()));
			}
		});
	}

	/** Forgets the player's link to that SNS on the server. */
	@Override
	public void clearSnsToken(int type) {
		// The server's answer is only logged; no result goes back to the caller.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		askServer("POST", "sns/unbind", params, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				LogUtil.i(TAG, "clearSnsToken " + result.getStatus() + " " + result.getMessage());
			}
		});
	}

	/** Asks for the player's phone number and binds it; the player may cancel unless forced. */
	@Override
	public void showBindPhoneView(final Activity activity, final boolean force, final PluginResultHandler handler) {
		// The dialog is built in a posted runnable, so the method can be called from any thread.
		post(new Runnable() {
			@Override
			public void run() {
				final EditText phone = new EditText(activity);
				phone.setInputType(InputType.TYPE_CLASS_PHONE);
				// When forced, the dialog cannot be dismissed with back or an outside touch and
				// has no cancel button, so confirm is the only way out.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle(getString("bind_phone")).setView(phone).setCancelable(!force)
						.setPositiveButton(getString("confirm"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HashMap<String, Object> params = new HashMap<String, Object>();
								// The typed text is sent as it stands, and the server's result
								// goes straight to the caller's handler.
								params.put("phone", phone.getText().toString());
								askServer("POST", "account/bind_phone", params, handler);
							}
						});
				if (!force) {
					builder.setNegativeButton(getString("cancel"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
						}
					});
				}
				builder.show();
			}
		});
	}

	/** Opens the game's forum, a page of the SDK server, in the browser. */
	@Override
	public void enterForum(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the browser. The URL is the
		// configured server_url followed by "forum?game=" and the consumer key.
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(SkynetCache.get().getConfig("server_url") + "forum?game="
						+ SkynetCache.get().getConsumerKey())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The player's gift of this kind: OK with the server's answer whether it was given now. */
	private void askGiven(String kind, PluginResultHandler handler) {
		// Each public gift method passes its kind ("everyday", "open" or "upgrade") as the type
		// parameter.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", kind);
		askServer("account/givens", params, handler);
	}
}
