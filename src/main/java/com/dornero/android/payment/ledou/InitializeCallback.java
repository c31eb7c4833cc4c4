/*
 * Turns the payment SDK's start-up outcome into a PluginResult for an optional handler. On success
 * it first calls the plugin's jointOperatingPay with the stored activity.
 */
package com.dornero.android.payment.ledou;

import android.app.Activity;

import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** The payment SDK's start-up result: once started, the jointly operated payment is registered too. */
final class InitializeCallback implements Ixlavik.InitCallback {
    final LedouPaymentPlugin plugin;
    final PluginResultHandler handler;
    final Activity activity;

    InitializeCallback(LedouPaymentPlugin plugin, PluginResultHandler resultHandler, Activity activity) {
        this.plugin = plugin;
        this.handler = resultHandler;
        this.activity = activity;
    }

    @Override
    public final void onInitSucceeded() {
        // Called before the handler hears OK, so a caller that reacts to OK already has
        // jointOperatingPay called.
        plugin.jointOperatingPay(activity);
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }

    @Override
    public final void onInitFailed(String message) {
        // With a null handler, the failure message is dropped silently.
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, message));
        }
    }
}
