/*
 * Posts a user id to a plugin server path, together with this device's UDID and the app id
 * resolved from the package name. Subclasses only fix the path.
 */
package com.zennenex.plugin;

import android.content.Context;

import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.SkynetCache;
import com.zennenex.plugin.resolver.AppIdResolver;

import java.util.HashMap;
import java.util.Map;

/** 把一个 id 与本设备（UDID）在插件服务器上绑定或解绑 */
class BindTask implements Runnable {
	final Context context;
	final String path;
	final String uid;

	BindTask(Context context, String path, String uid) {
		this.context = context;
		this.path = path;
		this.uid = uid;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// The UDID comes from SkynetCache's stored value for this context.
		params.put("udid", SkynetCache.get(context).getNewUDID());
		// The app id is looked up by this app's own package name and sent as text.
		params.put("app_id", String.valueOf(new AppIdResolver(context).getAppId(context.getPackageName())));
		// The result class and callback are both null, so nothing here handles the response or
		// reports a failure.
		RequestExecutor.request("POST", path, params, 0x100, null, null);
	}
}
