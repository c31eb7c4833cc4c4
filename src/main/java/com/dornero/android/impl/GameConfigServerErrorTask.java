/*
 * Turns a failed game-config request into an ERROR result whose payload is the ServerError's
 * toString text, not the object.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/** The game-config request failed. */
final class GameConfigServerErrorTask extends GameConfigTask {
    GameConfigServerErrorTask(GameConfigCallback callback, ServerError error) {
        super(callback.cb, new PluginResult(PluginResult.Status.ERROR, error.toString()));
    }
}
