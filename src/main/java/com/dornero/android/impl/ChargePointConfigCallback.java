/*
 * Handles the reply to the spec_charge_point request. On success it caches the raw reply and the
 * current time under the keys SkynetPlugin.getChargePointConfigInfos reads, then hands the text to
 * cb. On error it passes an error JSON string instead.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.BasicConfigStore;

final class ChargePointConfigCallback implements RequestCallback {
  final SkynetPlugin plugin;
  final PluginResultHandler cb;

  ChargePointConfigCallback(SkynetPlugin plugin, PluginResultHandler cb) {
    this.plugin = plugin;
    this.cb = cb;
  }

  @Override
  public final void onError(ServerError error) {
    // The error text goes into an error_msg field; nothing is cached, so the next call requests
    // again.
    String serverConfig = "{\"error_msg\":\"" + error.toString() + "\"}";
    if (cb != null) {
      cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
          serverConfig));
    }
  }

  @Override
  public final void onSuccess(Object result) {
    // 缓存配置及请求时间
    BasicConfigStore.putString(
        "skynet_imple_plugin_charge_piont_config_data", result.toString());
    BasicConfigStore
        .putLong("skynet_imple_plugin_charge_piont_config_data_req_time",
            System.currentTimeMillis());
    if (cb != null) {
      cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result
          .toString()));
    }
  }
}
