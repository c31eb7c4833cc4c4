package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** versionUpdate: the cached check says the game is the latest version. */
final class NotifyLatestForResult extends ResultNotifier {
    NotifyLatestForResult(UpdateChecker checker, PluginResultHandler handler) {
        super(handler, checker.plugin, UpdateChecker.RET_OK);
    }
}
