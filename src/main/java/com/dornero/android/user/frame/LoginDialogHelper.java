/*
 * dialog is not set by the constructor, so it has to be assigned before either listener fires,
 * because both of them dereference it.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.ui.LoginDialog;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * 登录对话框与用户插件之间：resultHandler 收到第三方登录方式的结果，dialogListener 收到账号登录、注册的结果；
 * 成功后关闭对话框，结果交给登录的 handler。
 */
final class LoginDialogHelper {
	final UserPlugin plugin;
	LoginDialog dialog;

	final PluginResultHandler resultHandler;
	final UserPlugin.LoginResultListener dialogListener = new UserPlugin.LoginResultListener() {
		@Override
		public void onResult(int code, String message) {
			// Codes other than success and failure leave the dialog as it is.
			if (code == RESULT_SUCCESS) {
				dialog.dismiss();
			} else if (code == RESULT_FAILED) {
				dialog.showMessage(message);
			}
		}
	};

	LoginDialogHelper(UserPlugin plugin) {
		this.plugin = plugin;
		this.resultHandler = new PluginLoginHandler(plugin) {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					// The dialog is dismissed only on OK, and before the superclass handles the
					// result; CANCEL and ERROR leave the dialog open.
					dialog.dismiss();
				}
				super.onHandlePluginResult(result);
			}
		};
	}
}
