package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** Hands a game-config result to the caller's handler on the main thread. */
class GameConfigTask implements Runnable {
    final PluginResultHandler cb;
    final PluginResult result;

    GameConfigTask(PluginResultHandler cb, PluginResult result) {
        this.cb = cb;
        this.result = result;
    }

    @Override
    public void run() {
        if (cb != null) {
            cb.onHandlePluginResult(result);
        }
    }
}
