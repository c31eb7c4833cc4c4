/*
 * Stores a successful blacklist reply under the same keys as BlacklistCallback, with the current
 * time, and then checks running apps against it; a failed request stores nothing and runs no
 * check.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.BasicConfigStore;

final class BlacklistSaveCallback implements RequestCallback {
    final Activity activity;

    BlacklistSaveCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ServerError error) {

    }

    @Override
    public void onSuccess(Object object) {
        BasicConfigStore.putString("skynet_impl_app_blacklist", object.toString());
        BasicConfigStore.putLong("skynet_impl_req_time", System.currentTimeMillis());
        AppBlackListChecker.checkApps(activity, object.toString());
    }
}
