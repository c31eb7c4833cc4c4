package com.dornero.android.impl;

/** versionUpdateCheck: the server says the game is the latest version. */
final class NotifyLatestResult extends ResultNotifier {
    NotifyLatestResult(PluginCheckCallback callback) {
        super(callback.handler, callback.updateChecker.plugin, UpdateChecker.RET_OK);
    }
}
