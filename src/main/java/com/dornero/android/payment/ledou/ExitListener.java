/*
 * Turns the outcome of the SDK exit dialog opened by showExit into a PluginResult with no payload:
 * a confirmed exit is reported as OK, a cancelled one as ERROR.
 */
package com.dornero.android.payment.ledou;

import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ExitListener implements Ixlavik.ExitCallback {

    final LedouPaymentPlugin plugin;
    final PluginResultHandler handler;

    ExitListener(LedouPaymentPlugin plugin, PluginResultHandler resultHandler) {
        this.plugin = plugin;
        handler = resultHandler;
    }

    @Override
    public final void onExitCanceled() {
        // Unlike showExit's missing-SDK ERROR, this ERROR carries no message, which is how callers
        // can tell a cancel apart.
        if(handler!=null){
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override
    public final void onExitConfirmed() {
        if(handler!=null){
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }
}
