package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Hands an update-check result to a handler on the main thread: {"ret", "error_msg"} for a result code (OK for
 * RET_OK, ERROR otherwise), or the update info's JSON as OK. A null handler gets nothing.
 */
class ResultNotifier implements Runnable {
    final PluginResultHandler handler;
    final SkynetPlugin plugin;
    final int ret;
    final String json;

    ResultNotifier(PluginResultHandler handler, SkynetPlugin plugin, int ret) {
        this.handler = handler;
        this.plugin = plugin;
        this.ret = ret;
        this.json = null;
    }

    ResultNotifier(PluginResultHandler handler, String json) {
        this.handler = handler;
        this.plugin = null;
        this.ret = UpdateChecker.RET_OK;
        this.json = json;
    }

    @Override
    public void run() {
        if (handler != null) {
            String message = json != null ? json : UpdateChecker.buildResultJson(plugin, ret);
            handler.onHandlePluginResult(new PluginResult(
                    ret == UpdateChecker.RET_OK ? PluginResult.Status.OK : PluginResult.Status.ERROR, message));
        }
    }
}
