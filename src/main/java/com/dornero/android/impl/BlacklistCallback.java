/*
 * Handles the reply to a blacklist request: a successful reply is stored with the time it arrived
 * and then checked against the running apps, while a failed request checks the content passed in
 * at construction instead.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.BasicConfigStore;

final class BlacklistCallback implements RequestCallback {
    final Activity activity;
    final String content;

    BlacklistCallback(Activity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onError(ServerError error) {
        AppBlackListChecker.checkApps(activity, content);
    }

    @Override
    public void onSuccess(Object object) {
        BasicConfigStore.putString("skynet_impl_app_blacklist", object.toString());
        BasicConfigStore.putLong("skynet_impl_req_time", System.currentTimeMillis());
        AppBlackListChecker.checkApps(activity, object.toString());
    }
}
