/*
 * Wraps the SDK's givens-list string in a JsonObject under the single key "data" and passes it to
 * the handler given to getGivensListForProduct, as ERROR on failure and OK on success.
 */
package com.dornero.android.payment.ledou;

import com.ixlavik.android.Ixlavik;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class GivensListCallback extends Ixlavik.IxlavikCallBack{

         final LedouPaymentPlugin plugin;
    final PluginResultHandler handler;

    GivensListCallback(LedouPaymentPlugin plugin, PluginResultHandler resultHandler) {
        this.plugin = plugin;
        handler = resultHandler;
    }

    @Override
    public final void onFailed(String data){
        if(handler!=null){
            // Gson's addProperty stores a null string as JsonNull, so a null data still produces
            // {"data":null}.
            JsonObject jo = new JsonObject();
            jo.addProperty("data",data);
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, jo);
            handler.onHandlePluginResult(result);
        }
    }

    @Override
    public final void onSucceeded(String data){
        // The payload has the same shape as in the failure case, so callers must check the status,
        // not the payload, to tell the two apart.
        if(handler!=null){
            JsonObject jo = new JsonObject();
            jo.addProperty("data",data);
            PluginResult result = new PluginResult(PluginResult.Status.OK, jo);
            handler.onHandlePluginResult(result);
        }


    }
}
