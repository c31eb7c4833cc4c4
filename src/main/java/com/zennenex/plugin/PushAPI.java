/*
 * Static helpers for push messages. readMessage broadcasts the read-message action with the
 * message id under the extra "id". getAppIdByPkg looks up the stored app id for a package and
 * returns 0 when no row matches.
 */
package com.zennenex.plugin;

import android.content.Context;
import android.content.Intent;

import com.zennenex.plugin.db.DatabaseManager;
import com.zennenex.plugin.model.AppRecord;

public class PushAPI {
	
	public static final String ACTION = "com.talvetro.push.action";
	public static final String ACTION_READ_MESSAGE = "com.ids.push.readmessage";
	
	/**
	 * 通知已读
	 * @param context
	 * @param messageId 消息id
	 */
	public static void readMessage(Context context, long messageId) {
		Intent intent = new Intent(ACTION_READ_MESSAGE);
		intent.putExtra("id", messageId);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 获取appId
	 * @param context
	 * @param pkg 包名
	 * @return 对应的appId
	 */
	public static int getAppIdByPkg(Context context, String pkg) {
		AppRecord app = DatabaseManager.getInstance(context).getAppTable().findByPackage(pkg);
		if (app == null) {
			return 0;
		}
		// Stored ids are text, so a non-numeric value makes parseInt throw.
		return Integer.parseInt(app.getAppId());
	}
	
}
