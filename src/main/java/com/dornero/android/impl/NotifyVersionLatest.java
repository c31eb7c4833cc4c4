package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** versionUpdateCheck: the cached check says the game is the latest version. */
final class NotifyVersionLatest extends ResultNotifier {
    NotifyVersionLatest(UpdateChecker checker, PluginResultHandler handler) {
        super(handler, checker.plugin, UpdateChecker.RET_OK);
    }
}
