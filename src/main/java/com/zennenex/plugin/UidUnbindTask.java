/*
 * Sends the id to the plugin/unbind_uid path through BindTask's POST.
 */
package com.zennenex.plugin;

import android.content.Context;

/** 解绑用户 id */
final class UidUnbindTask extends BindTask {
	UidUnbindTask(Context context, String uid) {
		super(context, "plugin/unbind_uid", uid);
	}
}
