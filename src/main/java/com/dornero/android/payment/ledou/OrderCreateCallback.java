/*
 * Delivers the SDK's order-creation outcome to the handler given to createOrder: a failure message
 * as ERROR, or the created order map as the OK payload.
 */
package com.dornero.android.payment.ledou;

import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

final class OrderCreateCallback implements Ixlavik.OrderCallback{

            final LedouPaymentPlugin plugin;
    final PluginResultHandler handler;

    OrderCreateCallback(LedouPaymentPlugin plugin, PluginResultHandler resultHandler) {
        this.plugin = plugin;
        handler = resultHandler;
    }

    @Override
    public final void onFailed(String message) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
    @Override
    public final void onOrderCreated(Map<String, Object> order) {
        // The order Map is passed on as the payload object as-is, without converting it to JSON.
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, order));
    }

}
