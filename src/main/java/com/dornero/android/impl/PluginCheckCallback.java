/*
 * Receives the version check result for checkVersionUpdate. On error it calls AppUpdater.onError
 * and, with a handler, posts an error notice. On success it marks whether the local game_version
 * is already at least the server version and caches the result as JSON under the key
 * checkVersionUpdate reads. It then posts at most one outcome: latest, update available, or no
 * tip, with shouldTipByRecord's daily and network rules choosing between the last two.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.impl.bean.UpdateInfo;

final class PluginCheckCallback implements RequestCallback {
    final UpdateChecker updateChecker;
    final long lastCheckTime;
    final PluginResultHandler handler;

    PluginCheckCallback(UpdateChecker updateChecker, long lastCheckTime, PluginResultHandler handler) {
        this.updateChecker = updateChecker;
        this.lastCheckTime = lastCheckTime;
        this.handler = handler;
    }

    @Override
    public void onError(ServerError error) {
        // Every error reaches AppUpdater; the handler is notified only when one was given.
        AppUpdater updater = new AppUpdater(updateChecker.plugin);
        updater.onError(error);

        if (handler != null) {
            updateChecker.plugin.post(new NotifyErrorResult(this));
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

        if (updateInfo.is_latest) {
            if (handler != null) {
                updateChecker.plugin.post(new NotifyLatestResult(this));
            }
        } else {
            // Removes the stored tip record before shouldTipByRecord reads and rewrites it.
            UpdateChecker.clearTipRecord();

            boolean shouldTipUpdate = updateChecker.shouldTipByRecord(updateInfo);
            if (shouldTipUpdate) {
                if (handler != null) {
                    updateChecker.plugin.post(new NotifyUpdateAvailable(this, updateInfo));
                }
            } else {
                // Posted even when handler is null, unlike the other outcomes.
                updateChecker.plugin.post(new NotifyNoUpdate(this));
            }
        }
    }
}
