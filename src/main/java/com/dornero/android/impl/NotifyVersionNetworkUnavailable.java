/*
 * Reports a versionUpdateCheck that found no network: the handler gets RET_NETWORK_ERROR, which
 * ResultNotifier sends as an ERROR result.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** versionUpdateCheck: no network. */
final class NotifyVersionNetworkUnavailable extends ResultNotifier {
    NotifyVersionNetworkUnavailable(UpdateChecker checker, PluginResultHandler handler) {
        super(handler, checker.plugin, UpdateChecker.RET_NETWORK_ERROR);
    }
}
