package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** versionUpdateCheck: a newer version, but today's reminders are used up. */
final class NotifyVersionNoTip extends ResultNotifier {
    NotifyVersionNoTip(UpdateChecker checker, PluginResultHandler handler) {
        super(handler, checker.plugin, UpdateChecker.RET_NO_TIP_UPDATE);
    }
}
