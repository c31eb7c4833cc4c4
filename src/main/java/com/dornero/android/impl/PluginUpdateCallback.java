/*
 * Receives the version check result for checkUpdate. It marks and caches the result like
 * PluginCheckCallback. It then either posts a silent latest notice or hands the result to an
 * AppUpdater, together with the caller's handler, to show.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.impl.bean.UpdateInfo;

final class PluginUpdateCallback implements RequestCallback {
    final UpdateChecker updateChecker;
    final long lastCheckTime;
    final PluginResultHandler handler;

    PluginUpdateCallback(UpdateChecker updateChecker, long lastCheckTime, PluginResultHandler handler) {
        this.updateChecker = updateChecker;
        this.lastCheckTime = lastCheckTime;
        this.handler = handler;
    }

    @Override
    public void onError(ServerError error) {
        // AppUpdater gets every error; the silent notice follows only with a handler.
        AppUpdater updater = new AppUpdater(updateChecker.plugin);
        updater.onError(error);

        if (handler != null) {
            updateChecker.plugin.post(new NotifyErrorSilent(this));
        }
    }

    @Override
    public void onSuccess(Object object) {
        UpdateInfo updateInfo = (UpdateInfo) object;
        updateInfo.is_latest = UpdateChecker.isNewerVersion(
                SkynetCache.get().getConfig("game_version"),
                updateInfo.version);

        ResponseCache.getInstance().put("version/checkupdate",
                new Gson().toJson(updateInfo), lastCheckTime);

        // The silent path needs all three: custom update switched on, local version at least the
        // server's, and a handler; otherwise AppUpdater.show runs even for a latest version.
        if (updateChecker.isCustomUpdateEnabled() && updateInfo.is_latest && handler != null) {
            updateChecker.plugin.post(new NotifyLatestSilent(this));
            return;
        }

        AppUpdater updater = new AppUpdater(updateChecker.plugin);
        updater.setResultHandler(handler);
        updater.show(updateInfo);
    }
}
