/*
 * Forwards the outcome of getRedeemResult for one redeem number to the caller's handler.
 * onRedeemFail becomes ERROR and onRedeemSucceed becomes OK, both with the SDK message as a string
 * payload.
 */
package com.dornero.android.payment.ledou;

import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class RedeemResultListener implements Ixlavik.RedeemListener {
    final LedouPaymentPlugin plugin;
    final PluginResultHandler handler;
    RedeemResultListener(LedouPaymentPlugin plugin, PluginResultHandler resultHandler) {
        this.plugin = plugin;
        handler = resultHandler;
    }

    @Override
    public final void onRedeemFail(String message) {
        // Without a handler both outcomes are discarded, though the redeem query has already run.
        if(handler!=null){
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, message);
            handler.onHandlePluginResult(result);
        }
    }

    @Override
    public final void onRedeemSucceed(String message) {
        if(handler!=null){
            PluginResult result = new PluginResult(PluginResult.Status.OK, message);
            handler.onHandlePluginResult(result);
        }
    }
}
