/*
 * Fire-and-forget: builds the POST parameters and passes a null callback, so the caller never
 * learns whether the report arrived.
 */
package com.dornero.android.report;

import android.content.Context;

import com.s1.lib.internal.RequestExecutor;

import java.util.HashMap;
import java.util.Map;

/** 上报一次失败的数据上传（标签、目标地址与数据）给 SDK 服务器 */
public final class SkynetReport {

	/**
	 * Private so that no instances are made; only the static call is used.
	 */
	private SkynetReport() {
	}

	public static void submitReportTask(Context context, String tag, String url, String data) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tag", tag);
		params.put("url", url);
		params.put("data", data);
		RequestExecutor.request("POST", "report/submit", params, 0x100, null, null);
	}
}
