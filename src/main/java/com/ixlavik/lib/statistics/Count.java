package com.ixlavik.lib.statistics;

import com.calbedex.track.CalbeDexAPI;

import java.util.HashMap;
import java.util.Map;

/** 支付流程的统计事件：交给统计 SDK（CalbeDexAPI.onReportEvent），事件名即常量名 */
public final class Count {
	public static final String SEVER_QUERY = "SEVER_QUERY";
	public static final String SEVER_LAST_GAME_ALIPAY = "SEVER_LAST_GAME_ALIPAY";
	public static final String SEVER_LAST_ALI_ALIPAY = "SEVER_LAST_ALI_ALIPAY";
	public static final String SEVER_LAST_LEDOU_ALIPAY = "SEVER_LAST_LEDOU_ALIPAY";
	public static final String SEVER_LAST_GAME_YLPAY = "SEVER_LAST_GAME_YLPAY";
	public static final String SEVER_LAST_LEDOU_YLPAY = "SEVER_LAST_LEDOU_YLPAY";
	public static final String SEVER_LAST_GAME_WECHAT = "SEVER_LAST_GAME_WECHAT";
	public static final String SEVER_LAST_LEDOU_WECHAT = "SEVER_LAST_LEDOU_WECHAT";

	public static void onActionReportEventSingle(String event) {
		onActionReportEvent(null, event, null, null);
	}

	public static void onActionReportEventOne(String productId, String event, String value) {
		onActionReportEvent(productId, event, value, null);
	}

	public static void onActionReportEvent(String productId, String event, String value1, String value2) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("event", event);
		options.put("product_id", productId);
		options.put("v1", value1);
		options.put("v2", value2);
		CalbeDexAPI.onReportEvent(options);
	}
}
