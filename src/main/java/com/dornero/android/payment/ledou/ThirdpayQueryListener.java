/*
 * Forwards the SDK's third-party agreement query result for a payType to the caller's handler.
 * onFail maps to ERROR and onSuccess to OK, with the SDK message string as payload.
 */
package com.dornero.android.payment.ledou;

import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ThirdpayQueryListener implements Ixlavik.PaymentListener {
    final LedouPaymentPlugin plugin;
    final PluginResultHandler handler;
    ThirdpayQueryListener(LedouPaymentPlugin plugin, PluginResultHandler resultHandler) {
        this.plugin = plugin;
        handler = resultHandler;
    }
    @Override
    public final void onFail(String message) {
        // With a null handler the query result is discarded.
        if(handler!=null){
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, message));
        }
    }

    @Override
    public final void onSuccess(String message) {
        if(handler!=null){
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, message));
        }
    }
}
