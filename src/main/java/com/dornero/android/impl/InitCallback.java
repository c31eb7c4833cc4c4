/*
 * Receives the app/init reply, logs it in debug builds and passes it to showDownloadDialog; errors
 * are ignored, so no dialog shows then.
 */
package com.dornero.android.impl;

import android.util.Log;

import com.s1.lib.config.InitConfig;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class InitCallback implements RequestCallback {
    @Override
    public final void onError(ServerError error) {

    }

    @Override
    public final void onSuccess(Object result) {
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i("Environment", "" + result.toString());
        }

        // The cast relies on the InitConfig.class given in requestAppInit.
        final InitConfig downInfo = (InitConfig) result;
        AppInitHelper.showDownloadDialog(downInfo);
    }
}
