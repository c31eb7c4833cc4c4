/*
 * Reduces the upload reply to a boolean for the native layer: success gives true, any server error
 * gives false, and the error details are dropped.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

/** 头像上传的结果交给本地层 */
final class AvatarUploadCallback implements RequestCallback {
	@Override
	public void onSuccess(Object result) {
		P2pUserNative.onAvatarUploadCompleted(true);
	}

	@Override
	public void onError(ServerError error) {
		P2pUserNative.onAvatarUploadCompleted(false);
	}
}
