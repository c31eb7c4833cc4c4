/*
 * Dismisses every dialog the plugin holds, then empties the list.
 */
package com.dornero.android.user.frame;

import android.app.Dialog;

/** 关闭登录中的进度框 */
final class CloseLoadingBarTask implements Runnable {
	final UserPlugin plugin;

	CloseLoadingBarTask(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void run() {
		for (Dialog dialog : plugin.dialogs) {
			dialog.dismiss();
		}
		// Clearing after the loop, not inside it, avoids changing the list while it is being
		// iterated.
		plugin.dialogs.clear();
	}
}
