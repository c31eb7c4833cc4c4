/*
 * Sends the id to the plugin/bind_uid path through BindTask's POST.
 */
package com.zennenex.plugin;

import android.content.Context;

/** 绑定用户 id */
final class UidBindTask extends BindTask {
	UidBindTask(Context context, String uid) {
		super(context, "plugin/bind_uid", uid);
	}
}
