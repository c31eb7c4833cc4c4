/*
 * Receives the version check result for checkUpdateWithCallback. A success marks whether the local
 * game_version is already at least the server version, caches the result as JSON, records the
 * request time and passes the result to the callback; an error is forwarded unchanged. With a null
 * callback the result is still cached and timed but not passed on, and errors are dropped.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.BasicConfigStore;
import com.dornero.android.impl.bean.UpdateInfo;

final class UpdateInfoCallback implements RequestCallback {
    final UpdateChecker updateChecker;
    final long lastCheckTime;
    final UpdateChecker.UpdateCallback callback;

    UpdateInfoCallback(UpdateChecker updateChecker, long lastCheckTime, UpdateChecker.UpdateCallback callback) {
        this.updateChecker = updateChecker;
        this.lastCheckTime = lastCheckTime;
        this.callback = callback;
    }

    @Override
    public void onError(ServerError error) {
        if (callback != null) {
            callback.onError(error);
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
        // Read by checkUpdateWithCallback to skip new requests within the check interval.
        BasicConfigStore.putString("checkUpdate_time", String
                .valueOf(System.currentTimeMillis()));

        if (callback != null) {
            callback.show(updateInfo);
        }
    }
}
