/*
 * Payment plugin contract. It extends OnPauseListener and OnResumeListener, so the plugin also
 * receives pause and resume notices and is a PluginInterface through them. Purchases come in
 * overloads that report either to a PluginResultHandler or to LedouPurchaseCallback, whose two
 * methods separate an order ID on success from a product ID and message on failure. Other members
 * cover setup, payment and redeem queries, order creation and agreement sign, query and unsign. A
 * few, such as isProductPurchased and getSoundStatus, answer directly instead of through a
 * handler.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/** 乐豆支付插件 */
public interface LedouPaymentInterface extends OnPauseListener, OnResumeListener {

	/** 购买结果 */
	interface LedouPurchaseCallback {
		void onPurchaseSucceeded(String orderId);
		void onPurchaseFailed(String productId, String message);
	}

	void setAccountInfo(Activity activity, String skynetFirstPartyId, String loginName, String lvName, String keyStr);
	/**
	 * Setup with the game ID, app key and secret; the outcome goes to the handler.
	 */
	void initialize(Activity activity, String gameId, String appKey, String appSecret, PluginResultHandler handler);
	void purchaseProduct(Activity activity, String productId, int payChannel, float num, PluginResultHandler handler);
	void purchaseProduct(Activity activity, String productName, PluginResultHandler handler);
	void purchaseProduct(Activity activity, String productId, LedouPurchaseCallback callback);
	void purchaseProduct(Activity activity, String productId, int payChannel, float num, LedouPurchaseCallback callback);
	void getGivensListForProduct(PluginResultHandler handler);
	String getGivensForProduct(String productId);
	boolean isProductPurchased(String productId);
	boolean isOperaterVersion();
	void setCurrentActivity(Activity activity);
	void getPredictPayment(PluginResultHandler handler);
	void getPredictPayment(String productId, PluginResultHandler handler);
	void getRedeemResult(Activity activity, String fee, PluginResultHandler handler);
	void getPayInfo(Activity activity, PluginResultHandler handler);
	void isSupportSms(String notSupportSms, PluginResultHandler handler);
	void showExit(Activity activity, PluginResultHandler handler);
	void isAvailablePayment(Activity activity, int payChannel, PluginResultHandler handler);
	boolean isSoundEnabled();
	int getSoundStatus();
	void showRedeemView(Activity activity, PluginResultHandler handler);
	/**
	 * The broadest order call, taking pay type, product, limits as a map, extra text and amount
	 * together.
	 */
	void createOrder(Activity activity, int payType, String productId, String productName, Map<String, Object> payLimit, String extra, float amount, PluginResultHandler handler);
	void isOwnProudct(String appId, String thirdPartProductId, PluginResultHandler handler);
	void thirdpayAgreementunsign(int protocolId, PluginResultHandler handler);
	void thirdpaySignAckVerify(int protocolId, String ack, PluginResultHandler handler);
	void thirdpayAgreementSign(int protocolId, String ledouNo, String mobile, PluginResultHandler handler);
	void thirdpayAgreementQuery(int protocolId, PluginResultHandler handler);
}
