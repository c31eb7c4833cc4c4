/*
 * Turns the payment SDK's purchase outcome into a PluginResult for an optional handler. The
 * payload is a Gson JsonObject rather than a string, so handlers have to read it as an object.
 */
package com.dornero.android.payment.ledou;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixlavik.android.Ixlavik;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** The result of a purchase with count and price: both outcomes report the identifier that the SDK gives back. */
final class QuantityPurchaseCallback implements Ixlavik.PurchaseCallback {
    final LedouPaymentPlugin plugin;
    final PluginResultHandler handler;

    QuantityPurchaseCallback(LedouPaymentPlugin plugin, PluginResultHandler resultHandler) {
        this.plugin = plugin;
        this.handler = resultHandler;
    }

    @Override
    public final void onPurchaseFailed(String identifier, String error) {
        // With no handler, the failed purchase is dropped.
        if (handler != null) {
            JsonObject jo = new JsonObject();
            jo.addProperty("identifier", identifier);
            // A null or empty error becomes "fail", so the error key always holds text; for
            // example, error "" gives {"identifier": id, "error": "fail"}.
            jo.addProperty("error", TextUtils.isEmpty(error) ? "fail" : error);
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, jo));
        }
    }

    @Override
    public final void onPurchaseSucceeded(String identifier) {
        // With no handler, the successful purchase is dropped as well.
        if (handler != null) {
            JsonObject jo = new JsonObject();
            // Success carries only the identifier, with no error key.
            jo.addProperty("identifier", identifier);
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, jo));
        }
    }
}
