/*
 * Serves user lookups for native code through the userjni library. The Java entry points
 * getLocalInfo, getUserInfo and updateAvatar read the last saved user, query account/consiseinfo
 * or upload an avatar, and the answers reach the native side through onUserInfo, onUserAvatarGot
 * and onAvatarUploadCompleted. Network replies are handled by AvatarFetchCallback,
 * UserInfoCallback and AvatarUploadCallback, and a cached avatar URL is loaded through
 * PlayerInfoCallback. Class initialization both loads the library and builds one shared
 * AvatarLoader from the plugin's application context, so UserPlugin.getInstance() must already
 * work when this class is first touched.
 */
package com.dornero.android.user.frame;

import android.content.Context;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.BaseBean;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.utils.DeviceUtils;

import java.util.HashMap;

public class P2pUserNative extends BaseBean {

	private static final String LOG_TAG = "p2p";
	/**
	 * Shared by every getLocalInfo call that finds a cached avatar URL.
	 */
	static AvatarLoader avatarLoader;

	static {
		// The library must be loaded before any native method here can be called; this runs once,
		// when the class initializes.
		System.loadLibrary("userjni");

		avatarLoader = new AvatarLoader(UserPlugin.getInstance()
				.getApplicationContext());
	}

	public static native void onUserInfo(int code, long playerId, String nickname);

	public static void getLocalInfo() {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i(LOG_TAG, "enter getLocalInfo");
		}

		UserPlugin plugin = UserPlugin.getInstance();
		int ppi = DeviceUtils.getPpi(plugin.getApplicationContext());
		AccountStore helper = plugin.getUserHelper();

		String uidStr = helper.getLastUid();
		String uname = helper.getLastUname();

		// With no saved uid or name, both native callbacks still fire with code 0, player id 0 and
		// null data, so the native side gets an answer either way.
		if (uidStr == null || uname == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.i(LOG_TAG, "no user in history");
			}
			onUserInfo(0, 0L, null);
			onUserAvatarGot(0, 0L, null);
		} else {
			String avatarUrl = helper.getLastUserAvatar();
			// The saved uid is a decimal string; a non-numeric value makes parseLong throw
			// NumberFormatException.
			long uid = Long.parseLong(uidStr);
			// The name is reported right away, while the avatar arrives later through a request or
			// loader callback.
			onUserInfo(0, uid, uname);
			if (SkynetConfig.DEBUG_VERSION) {
				Log.i(LOG_TAG, "saved avatar: " + avatarUrl);
			}
			// Without a cached URL, the avatar is found by asking the server for the player's
			// concise info, with the screen ppi sent along.
			if (avatarUrl == null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("playerid", uid);
				params.put("ppi", ppi);
				RequestExecutor.request("GET", "account/consiseinfo", params, 256,
						Consiseinfo.class, new AvatarFetchCallback(helper, uid));
			} else {
				if (SkynetConfig.DEBUG_VERSION) {
					Log.i(LOG_TAG, "cached: " + avatarUrl);
				}
				avatarLoader.loadAvatar(avatarUrl, new PlayerInfoCallback(uid));
			}
		}
	}

	public static void getUserInfo(long playerId) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i(LOG_TAG, "enter getUserInfo, playerId=" + playerId);
		}

		Context context = UserPlugin.getInstance().getApplicationContext();
		int ppi = DeviceUtils.getPpi(context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("playerid", playerId);
		params.put("ppi", ppi);
		RequestExecutor.request("GET", "account/consiseinfo", params,
				256, Consiseinfo.class, new UserInfoCallback(playerId));
	}

	public static native void onUserAvatarGot(int code, long playerId,
			byte[] avatar);

	public static void updateAvatar(byte[] imageData, int length) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i(LOG_TAG, "enter updateAvatar");
		}
		// Only the first length bytes are copied, so imageData may be a larger buffer; a length
		// beyond its size makes arraycopy throw.
		byte[] data = new byte[length];
		System.arraycopy(imageData, 0, data, 0, length);
		// only upload data that can be decoded as an image
		if (AvatarLoader.decodeBitmap(data, 72, 72) == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.i(LOG_TAG, "data can not be parsed to a bitmap");
			}
			// Data that does not decode as an image is reported as a failed upload without any
			// network call.
			onAvatarUploadCompleted(false);
		} else {
			RequestExecutor.upload("image/*", data, "account/update_avatar",
					257, new AvatarUploadCallback());
		}
	}

	/**
	 * Result type that both consiseinfo requests ask RequestExecutor to fill.
	 */
	class Consiseinfo extends BaseBean {
		long playerId;
		String nickname;
		String avatarUrl;
		String email;

		private Consiseinfo() {
		}
	}

	public native static void onAvatarUploadCompleted(boolean success);
	public native static void testLocal();
	public native static void testUser(long uid);
}
