/*
 * Handles the game_config reply. It caches the reply's result field under the key getGameConfig
 * reads, then posts the outcome to cb through plugin.post as a success, server-error or
 * parse-error task.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GameConfigCallback implements RequestCallback {
  final SkynetPlugin plugin;
  final PluginResultHandler cb;

  GameConfigCallback(SkynetPlugin plugin, PluginResultHandler cb) {
    this.plugin = plugin;
    this.cb = cb;
  }

  @Override
  public final void onError(ServerError error) {
    if (cb != null) {
      final ServerError err = error;
      plugin.post(new GameConfigServerErrorTask(this, err));
    }
  }

  @Override
  public final void onSuccess(Object result) {
    try {
      JSONObject resultJSO = new JSONObject(result.toString());
      String config = resultJSO
          .optString("result");
      ResponseCache instance = ResponseCache.getInstance();
      // 43200 in ResponseCache's unit, under the same key getGameConfig reads.
      instance.put("skynet_plugin_game_config", config,
          43200L);
      // Caching happens even with a null cb; only delivery is skipped.
      if (cb != null) {
        plugin.post(new GameConfigSuccessTask(this,
            config));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      LogUtil.e("SkynetPlugin", "parser game config error!");
      if (cb != null) {
        plugin.post(new GameConfigParseErrorTask(this));
      }
    }
  }

}
