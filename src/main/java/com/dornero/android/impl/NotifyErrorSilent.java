/*
 * Any failed request is reported as RET_NETWORK_ERROR to the PluginUpdateCallback's handler.
 */
package com.dornero.android.impl;

/** checkUpdate: the request failed. */
final class NotifyErrorSilent extends ResultNotifier {
    NotifyErrorSilent(PluginUpdateCallback callback) {
        super(callback.handler, callback.updateChecker.plugin, UpdateChecker.RET_NETWORK_ERROR);
    }
}
