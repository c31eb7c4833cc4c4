/*
 * Event names for the payment flow, each constant's value being its own name, plus three helpers
 * that send an event to the statistics SDK. Every helper ends in onActionReportEvent. It puts the
 * event and up to three optional values into a new map under the keys event, product_id, v1 and
 * v2, and hands the map to CalbeDexAPI.onReportEvent. Helpers with fewer parameters pass null for
 * the rest, so all four keys are always present, even when their values are null.
 */
package com.ixlavik.lib.statistics;

import com.calbedex.track.CalbeDexAPI;

import java.util.HashMap;
import java.util.Map;

/** 支付流程的统计事件：交给统计 SDK（CalbeDexAPI.onReportEvent），事件名即常量名 */
public final class Count {
	/**
	 * The constants are listed alphabetically, not grouped by step of the flow. Since the value is
	 * what gets reported, renaming a value changes the event name the statistics side sees.
	 */
	public static final String ALIPAY_ALIPAYDATA_CANCEL = "ALIPAY_ALIPAYDATA_CANCEL";
	public static final String ALIPAY_ALIPAYDATA_FAIL = "ALIPAY_ALIPAYDATA_FAIL";
	public static final String ALIPAY_ALIPAYDATA_SHOW = "ALIPAY_ALIPAYDATA_SHOW";
	public static final String ALIPAY_ALIPAYDATA_SUCCESS = "ALIPAY_ALIPAYDATA_SUCCESS";
	public static final String ALIPAY_CENTER_CANCEL = "ALIPAY_CENTER_CANCEL";
	public static final String ALIPAY_CENTER_FAIL = "ALIPAY_CENTER_FAIL";
	public static final String ALIPAY_CENTER_SUCCESS = "ALIPAY_CENTER_SUCCESS";
	public static final String ALIPAY_CLICK = "ALIPAY_CLICK";
	public static final String ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL = "ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL";
	public static final String ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS = "ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS";
	public static final String ALIPAY_FAST_LAST_CANCEL = "ALIPAY_FAST_LAST_CANCEL";
	public static final String ALIPAY_FAST_LAST_FAIL = "ALIPAY_FAST_LAST_FAIL";
	public static final String ALIPAY_FAST_LAST_SHOW = "ALIPAY_FAST_LAST_SHOW";
	public static final String ALIPAY_FAST_LAST_SUCCESS = "ALIPAY_FAST_LAST_SUCCESS";
	public static final String ALIPAY_GAME_CANCEL = "ALIPAY_GAME_CANCEL";
	public static final String ALIPAY_GAME_FAIL = "ALIPAY_GAME_FAIL";
	public static final String ALIPAY_GAME_SHOW = "ALIPAY_GAME_SHOW";
	public static final String ALIPAY_GAME_SUCCESS = "ALIPAY_GAME_SUCCESS";
	public static final String CARD_19PAY_CLICK = "CARD_19PAY_CLICK";
	public static final String CARD_PAY_CLICK = "CARD_PAY_CLICK";
	public static final String CENTER_ALIPAY = "CENTER_ALIPAY";
	public static final String CENTER_SMS_PAY = "CENTER_SMS_PAY";
	public static final String CENTER_WECHAT = "CENTER_WECHAT";
	public static final String CENTER_YLPAY = "CENTER_YLPAY";
	public static final String GAME_CENTER_INTERFACE = "GAME_CENTER_INTERFACE";
	public static final String GAME_CENTER_PAY_SELECT = "GAME_CENTER_PAY_SELECT";
	public static final String LEDOUBI_CLICK = "LEDOUBI_CLICK";
	/**
	 * These NO_CENTER_ names repeat several names below with an added prefix. Each pair reports as
	 * two separate events.
	 */
	public static final String NO_CENTER_ALIPAY_CENTER_CANCEL = "NO_CENTER_ALIPAY_CENTER_CANCEL";
	public static final String NO_CENTER_ALIPAY_CENTER_CLICK = "NO_CENTER_ALIPAY_CENTER_CLICK";
	public static final String NO_CENTER_ALIPAY_CENTER_FAIL = "NO_CENTER_ALIPAY_CENTER_FAIL";
	public static final String NO_CENTER_ALIPAY_CENTER_SUCCESS = "NO_CENTER_ALIPAY_CENTER_SUCCESS";
	public static final String NO_CENTER_SHOW_CASUAL_CENTER = "NO_CENTER_SHOW_CASUAL_CENTER";
	public static final String NO_CENTER_SMS_CENTER_PAY_CANCEL = "NO_CENTER_SMS_CENTER_PAY_CANCEL";
	public static final String NO_CENTER_SMS_CENTER_PAY_CLICK = "NO_CENTER_SMS_CENTER_PAY_CLICK";
	public static final String NO_CENTER_SMS_CENTER_PAY_FAIL = "NO_CENTER_SMS_CENTER_PAY_FAIL";
	public static final String NO_CENTER_SMS_CENTER_PAY_SUCCESS = "NO_CENTER_SMS_CENTER_PAY_SUCCESS";
	public static final String NO_CENTER_SMS_FAST_CANCEL = "NO_CENTER_SMS_FAST_CANCEL";
	public static final String NO_CENTER_SMS_FAST_FAIL = "NO_CENTER_SMS_FAST_FAIL";
	public static final String NO_CENTER_SMS_FAST_SHOW = "NO_CENTER_SMS_FAST_SHOW";
	public static final String NO_CENTER_SMS_FAST_SUCCESS = "NO_CENTER_SMS_FAST_SUCCESS";
	public static final String NO_CENTER_WECHAT_CENTER_CANCEL = "NO_CENTER_WECHAT_CENTER_CANCEL";
	public static final String NO_CENTER_WECHAT_CENTER_CLICK = "NO_CENTER_WECHAT_CENTER_CLICK";
	public static final String NO_CENTER_WECHAT_CENTER_FAIL = "NO_CENTER_WECHAT_CENTER_FAIL";
	public static final String NO_CENTER_WECHAT_CENTER_SUCCESS = "NO_CENTER_WECHAT_CENTER_SUCCESS";
	public static final String NO_CENTER_YLPAY_CENTER_CANCEL = "NO_CENTER_YLPAY_CENTER_CANCEL";
	public static final String NO_CENTER_YLPAY_CENTER_CLICK = "NO_CENTER_YLPAY_CENTER_CLICK";
	public static final String NO_CENTER_YLPAY_CENTER_FAIL = "NO_CENTER_YLPAY_CENTER_FAIL";
	public static final String NO_CENTER_YLPAY_CENTER_SUCCESS = "NO_CENTER_YLPAY_CENTER_SUCCESS";
	public static final String PAYMENT_MARQUEE_CLICK = "PAYMENT_MARQUEE_CLICK";
	public static final String SEVER_LAST_ALI_ALIPAY = "SEVER_LAST_ALI_ALIPAY";
	public static final String SEVER_LAST_GAME_ALIPAY = "SEVER_LAST_GAME_ALIPAY";
	public static final String SEVER_LAST_GAME_WECHAT = "SEVER_LAST_GAME_WECHAT";
	public static final String SEVER_LAST_GAME_YLPAY = "SEVER_LAST_GAME_YLPAY";
	public static final String SEVER_LAST_LEDOU_ALIPAY = "SEVER_LAST_LEDOU_ALIPAY";
	public static final String SEVER_LAST_LEDOU_WECHAT = "SEVER_LAST_LEDOU_WECHAT";
	public static final String SEVER_LAST_LEDOU_YLPAY = "SEVER_LAST_LEDOU_YLPAY";
	public static final String SEVER_QUERY = "SEVER_QUERY";
	public static final String SHOW_CASUAL_CENTER = "SHOW_CASUAL_CENTER";
	public static final String SMS_CENTER_PAY_CANCEL = "SMS_CENTER_PAY_CANCEL";
	public static final String SMS_CENTER_PAY_FAIL = "SMS_CENTER_PAY_FAIL";
	public static final String SMS_CENTER_PAY_SUCCESS = "SMS_CENTER_PAY_SUCCESS";
	public static final String SMS_FAST_CANCEL = "SMS_FAST_CANCEL";
	public static final String SMS_FAST_FAIL = "SMS_FAST_FAIL";
	public static final String SMS_FAST_SHOW = "SMS_FAST_SHOW";
	public static final String SMS_FAST_SUCCESS = "SMS_FAST_SUCCESS";
	public static final String TENPAY_CLICK = "TENPAY_CLICK";
	public static final String UPMP_CLICK = "UPMP_CLICK";
	/**
	 * The VALUE_ constants are plain strings too. In the code shown, VALUE_CASUAL is not sent as
	 * an event but used as the pay_from value that SelectCenterListener puts into the payment
	 * params.
	 */
	public static final String VALUE_CASUAL = "VALUE_CASUAL";
	public static final String VALUE_FIVE = "VALUE_FIVE";
	public static final String VALUE_FOUR = "VALUE_FOUR";
	public static final String VALUE_ONE = "VALUE_ONE";
	public static final String VALUE_ONLINE_FAST = "VALUE_ONLINE_FAST";
	public static final String VALUE_ONLINE_NORMAL = "VALUE_ONLINE_NORMAL";
	public static final String VALUE_SIX = "VALUE_SIX";
	public static final String VALUE_THREE = "VALUE_THREE";
	public static final String VALUE_TWO = "VALUE_TWO";
	public static final String WECHAT_CENTER_CANCEL = "WECHAT_CENTER_CANCEL";
	public static final String WECHAT_CENTER_FAIL = "WECHAT_CENTER_FAIL";
	public static final String WECHAT_CENTER_SUCCESS = "WECHAT_CENTER_SUCCESS";
	public static final String WECHAT_FAST_LAST_CANCEL = "WECHAT_FAST_LAST_CANCEL";
	public static final String WECHAT_FAST_LAST_FAIL = "WECHAT_FAST_LAST_FAIL";
	public static final String WECHAT_FAST_LAST_SHOW = "WECHAT_FAST_LAST_SHOW";
	public static final String WECHAT_FAST_LAST_SUCCESS = "WECHAT_FAST_LAST_SUCCESS";
	public static final String WECHAT_GAME_CANCEL = "WECHAT_GAME_CANCEL";
	public static final String WECHAT_GAME_FAIL = "WECHAT_GAME_FAIL";
	public static final String WECHAT_GAME_SHOW = "WECHAT_GAME_SHOW";
	public static final String WECHAT_GAME_SUCCESS = "WECHAT_GAME_SUCCESS";
	public static final String WECHAT_PAY_CLICK = "WECHAT_PAY_CLICK";
	public static final String YILIAN_CLICK = "YILIAN_CLICK";
	public static final String YLPAY_CENTER_CANCEL = "YLPAY_CENTER_CANCEL";
	public static final String YLPAY_CENTER_FAIL = "YLPAY_CENTER_FAIL";
	public static final String YLPAY_CENTER_SUCCESS = "YLPAY_CENTER_SUCCESS";
	public static final String YLPAY_FAST_LAST_CANCEL = "YLPAY_FAST_LAST_CANCEL";
	public static final String YLPAY_FAST_LAST_FAIL = "YLPAY_FAST_LAST_FAIL";
	public static final String YLPAY_FAST_LAST_SHOW = "YLPAY_FAST_LAST_SHOW";
	public static final String YLPAY_FAST_LAST_SUCCESS = "YLPAY_FAST_LAST_SUCCESS";
	public static final String YLPAY_GAME_CANCEL = "YLPAY_GAME_CANCEL";
	public static final String YLPAY_GAME_FAIL = "YLPAY_GAME_FAIL";
	public static final String YLPAY_GAME_SHOW = "YLPAY_GAME_SHOW";
	public static final String YLPAY_GAME_SUCCESS = "YLPAY_GAME_SUCCESS";

	/**
	 * Sends an event with no product and no values: product_id, v1 and v2 all go as null.
	 */
	public static void onActionReportEventSingle(String event) {
		onActionReportEvent(null, event, null, null);
	}

	/**
	 * Sends an event for one product with a single value in v1, and v2 as null. For example,
	 * ("p1", SMS_FAST_SHOW, VALUE_ONE) sends event SMS_FAST_SHOW with product_id p1, v1 VALUE_ONE
	 * and v2 null.
	 */
	public static void onActionReportEventOne(String productId, String event, String value) {
		onActionReportEvent(productId, event, value, null);
	}

	public static void onActionReportEvent(String productId, String event, String value1, String value2) {
		// Each call builds its own HashMap, so concurrent reports never share a map, and HashMap
		// accepts the null values.
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("event", event);
		options.put("product_id", productId);
		options.put("v1", value1);
		options.put("v2", value2);
		// Nothing here catches exceptions, so an exception from the SDK reaches whoever reported
		// the event.
		CalbeDexAPI.onReportEvent(options);
	}
}
