/*
 * Base result receiver that narrows a PluginResult step by step. onHandlePluginResult splits by
 * status, and the PluginResult overloads build a Bundle or a (code, message) pair. The Bundle and
 * (code, message) overloads do nothing unless a subclass overrides them.
 */
package com.s1.lib.plugin;

import android.content.Context;
import android.os.Bundle;

/**
 * 接收插件结果：OK 交给 onSuccess，其余（ERROR、CANCEL 等）交给 onError。子类可覆盖 PluginResult 形式，
 * 或 Bundle / (错误码, 消息) 形式；Bundle 中 "result" 为消息，"data" 为原始字节或消息（插件给出 Bundle 时即是该 Bundle）。
 */
public class PluginResultHandler {

	private final Context context;

	public PluginResultHandler() {
		this(null);
	}

	public PluginResultHandler(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void onHandlePluginResult(PluginResult result) {
		if (result.getStatus() == PluginResult.Status.OK) {
			onSuccess(result);
		} else {
			onError(result);
		}
	}

	protected void onSuccess(PluginResult result) {
		if (result.getPayload() instanceof Bundle) {
			onSuccess((Bundle) result.getPayload());
			return;
		}
		// For a byte[] payload "result" is null, since PluginResult keeps no text for it.
		Bundle data = new Bundle();
		data.putString("result", result.getMessage());
		if (result.getPayload() instanceof byte[]) {
			data.putByteArray("data", (byte[]) result.getPayload());
		} else {
			data.putString("data", result.getMessage());
		}
		onSuccess(data);
	}

	protected void onError(PluginResult result) {
		// The code comes from getResult: a ServerError's err_code, otherwise -1 for any status
		// other than OK.
		onError(result.getResult(), result.getMessage());
	}

	protected void onSuccess(Bundle data) {
	}

	protected void onError(int code, String message) {
	}
}
