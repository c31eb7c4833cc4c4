package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** versionUpdate: no update check has been made yet, so there is nothing to update from. */
final class NotifyNoCacheForResult extends ResultNotifier {
    NotifyNoCacheForResult(UpdateChecker checker, PluginResultHandler handler) {
        super(handler, checker.plugin, UpdateChecker.RET_UPDATE_FAILED);
    }
}
