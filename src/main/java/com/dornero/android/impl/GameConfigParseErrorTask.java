package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

/** The server's answer was not a game config. */
final class GameConfigParseErrorTask extends GameConfigTask {
    GameConfigParseErrorTask(GameConfigCallback callback) {
        super(callback.cb, new PluginResult(PluginResult.Status.ERROR, "bad game config"));
    }
}
