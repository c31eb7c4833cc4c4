/*
 * Reports the outcome of the three-argument purchaseProduct to its handler as a JsonObject.
 * Success carries the identifier the SDK returns. Failure carries the identifier the purchase was
 * started with, plus an error text that is never empty.
 */
package com.dornero.android.payment.ledou;

import android.text.TextUtils;

import com.ixlavik.android.Ixlavik;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PurchaseProductCallback implements  Ixlavik.PurchaseCallback{

            final LedouPaymentPlugin plugin;
    final PluginResultHandler handler;
    /**
     * The product id requested at purchase time, kept for failure reports.
     */
    final String productId;
    PurchaseProductCallback(LedouPaymentPlugin plugin, PluginResultHandler resultHandler, String productId){
        this.plugin = plugin;
        this.handler = resultHandler;
        this.productId= productId;
    }

    @Override
    public  final   void onPurchaseFailed(String identifier,String error){

        if(handler!=null){
            JsonObject jo = new JsonObject();
            // Uses the stored productId and ignores the SDK's identifier argument on failure.
            jo.addProperty("identifier", productId);
            // Null or empty error text is replaced. For example, onPurchaseFailed("a", "") yields
            // {"identifier": productId, "error": "fail"}.
            jo.addProperty("error", TextUtils.isEmpty(error) ? "fail" : error);
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, jo);
            handler.onHandlePluginResult(result);
        }
    }

    @Override
    public    final  void onPurchaseSucceeded(String identifier){
        if(handler!=null){
            JsonObject jo = new JsonObject();
            // On success the SDK's identifier is reported, which may differ from the stored
            // productId.
            jo.addProperty("identifier", identifier);
            PluginResult result = new PluginResult(PluginResult.Status.OK, jo);
            handler.onHandlePluginResult(result);

        }
    }


}
