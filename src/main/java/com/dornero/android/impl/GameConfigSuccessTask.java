/*
 * Sends the config string, as received, to the callback's handler as an OK result.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

/** The server's game config. */
final class GameConfigSuccessTask extends GameConfigTask {
    GameConfigSuccessTask(GameConfigCallback callback, String config) {
        super(callback.cb, new PluginResult(PluginResult.Status.OK, config));
    }
}
