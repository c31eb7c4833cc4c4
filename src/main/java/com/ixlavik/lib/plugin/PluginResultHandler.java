/*
 * A single callback for a payment result; PayTask's PayResultHandler implements it.
 */
package com.ixlavik.lib.plugin;

/** 接收支付插件结果的回调 */
public interface PluginResultHandler {
	void onHandlePluginResult(PluginResult result);
}
