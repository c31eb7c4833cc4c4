/*
 * Any failed request is reported as RET_NETWORK_ERROR to the PluginCheckCallback's handler.
 */
package com.dornero.android.impl;

/** versionUpdateCheck: the request failed. */
final class NotifyErrorResult extends ResultNotifier {
    NotifyErrorResult(PluginCheckCallback callback) {
        super(callback.handler, callback.updateChecker.plugin, UpdateChecker.RET_NETWORK_ERROR);
    }
}
