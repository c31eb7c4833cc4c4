/*
 * Downloads an update package and, once the base class has handled success, installs it when the
 * update info's is_install is set. On failure it posts a CheckUpdateFailedRunnable to the
 * updater's plugin, but only while the updater still holds an activity.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.utils.LogUtil;
import com.dornero.android.impl.bean.UpdateInfo;

final class CheckUpdateTask extends AppUpdater.DownloadTask {
    final AppUpdater updater;
    final UpdateInfo info;

    CheckUpdateTask(AppUpdater updater, Activity activity, String url, boolean isSilent, final UpdateInfo info) {
        updater.super(activity, url, false);
        this.updater = updater;
        this.info = info;
    }

    @Override
    protected final void onDownloadFailed() {
        LogUtil.e("CheckCallbackImpl", "appUpdateV2 activity == null");
        if (this.updater.activity != null) {
            this.updater.plugin.post(new CheckUpdateFailedRunnable(this));
        }
    }

    @Override
    public final void onDownloadSuccess(String filePath) {
        // The base success handling runs first, so installation starts only after it returns.
        super.onDownloadSuccess(filePath);
        if (this.info.is_install) {
            AppUpdater.installDownloadedPackage(this.updater, this.info, this.getDownloadedFile().getPath());
        }
    }
}
