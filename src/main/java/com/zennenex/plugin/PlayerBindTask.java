/*
 * Sends the id to the plugin/bind_player path through BindTask's POST.
 */
package com.zennenex.plugin;

import android.content.Context;

/** 登录后绑定玩家 id */
final class PlayerBindTask extends BindTask {
	PlayerBindTask(Context context, String uid) {
		super(context, "plugin/bind_player", uid);
	}
}
