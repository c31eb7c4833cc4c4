/*
 * A single query, hasAlreadyPaid, answered by each channel.
 */
package com.ixlavik.lib.plugin.interfaces;

/** 支付渠道插件：交易结束后能说明玩家是否已付款 */
public interface PaymentInterface {
	boolean hasAlreadyPaid();
}
