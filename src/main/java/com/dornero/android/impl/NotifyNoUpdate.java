package com.dornero.android.impl;

/** versionUpdateCheck: a newer version, but today's reminders are used up. */
final class NotifyNoUpdate extends ResultNotifier {
    NotifyNoUpdate(PluginCheckCallback callback) {
        super(callback.handler, callback.updateChecker.plugin, UpdateChecker.RET_NO_TIP_UPDATE);
    }
}
