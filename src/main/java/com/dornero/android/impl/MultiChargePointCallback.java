/*
 * Handles the payments/multi_charge_point reply for MultiChargePointRequest. On success it caches
 * the text under the key fetch checks. Both outcomes are posted through plugin as a
 * ResultDeliveryTask carrying the request, cb and a PluginResult.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class MultiChargePointCallback implements RequestCallback {
  final MultiChargePointRequest request;
  final Plugin plugin;
  final PluginResultHandler cb;

  MultiChargePointCallback(MultiChargePointRequest request, Plugin plugin,
      PluginResultHandler cb) {
    this.request = request;
    this.plugin = plugin;
    this.cb = cb;
  }

  @Override
  public final void onError(ServerError error) {
    // Errors are not cached, so the next fetch goes to the network again; the error's text becomes
    // the result message.
    plugin.post(new ResultDeliveryTask(request,
        cb, new PluginResult(PluginResult.Status.ERROR, error.toString())));
  }

  @Override
  public final void onSuccess(Object result) {
    ResponseCache instance = ResponseCache.getInstance();
    // 0X258 is 600, in ResponseCache's own unit. It is stored under the key fetch reads, and
    // GameConfigCallback uses 43200 for its entry.
    instance.put("payments/multi_charge_point",
        result.toString(), 0X258);
    plugin.post(new ResultDeliveryTask(
        request, cb, new PluginResult(
            PluginResult.Status.OK, result.toString())));
  }
}
