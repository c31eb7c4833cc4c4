package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** versionUpdateCheck: a newer version; the handler gets the update info. */
final class NotifyVersionUpdate extends ResultNotifier {
    NotifyVersionUpdate(UpdateChecker checker, String json, PluginResultHandler handler) {
        super(handler, json);
    }
}
