package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** No network: the update check was not made. */
final class NotifyNetworkUnavailable extends ResultNotifier {
    NotifyNetworkUnavailable(UpdateChecker checker, PluginResultHandler handler) {
        super(handler, checker.plugin, UpdateChecker.RET_NETWORK_ERROR);
    }
}
