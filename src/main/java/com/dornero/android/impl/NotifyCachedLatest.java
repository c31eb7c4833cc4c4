package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** The cached check says the game is the latest version. */
final class NotifyCachedLatest extends ResultNotifier {
    NotifyCachedLatest(UpdateChecker checker, PluginResultHandler handler) {
        super(handler, checker.plugin, UpdateChecker.RET_OK);
    }
}
