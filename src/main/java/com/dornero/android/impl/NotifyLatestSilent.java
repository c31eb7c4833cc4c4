package com.dornero.android.impl;

/** checkUpdate: the server says the game is the latest version. */
final class NotifyLatestSilent extends ResultNotifier {
    NotifyLatestSilent(PluginUpdateCallback callback) {
        super(callback.handler, callback.updateChecker.plugin, UpdateChecker.RET_OK);
    }
}
