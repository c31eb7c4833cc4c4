package com.dornero.android.impl;

import com.dornero.android.impl.bean.UpdateInfo;
import com.google.gson.Gson;

/** versionUpdateCheck: the server has a newer version; the handler gets the update info. */
final class NotifyUpdateAvailable extends ResultNotifier {
    NotifyUpdateAvailable(PluginCheckCallback callback, UpdateInfo info) {
        super(callback.handler, new Gson().toJson(info));
    }
}
