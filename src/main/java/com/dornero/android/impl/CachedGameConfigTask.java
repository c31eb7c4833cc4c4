package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** The game config kept from an earlier request. */
final class CachedGameConfigTask extends GameConfigTask {
    CachedGameConfigTask(SkynetPlugin plugin, PluginResultHandler cb, String config) {
        super(cb, new PluginResult(PluginResult.Status.OK, config));
    }
}
