/*
 * Download task behind UpdateInstallClickListener. It reads the update info through its listener
 * and installs the downloaded package via AppUpdater only when is_install is set. On failure it
 * posts an UpdateInstallFailedRunnable to the plugin if the updater still has an activity.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.utils.LogUtil;

final class UpdateInstallTask extends AppUpdater.DownloadTask {
   final UpdateInstallClickListener listener;

   UpdateInstallTask(UpdateInstallClickListener listener, Activity activity, String url, boolean isSilent) {
      listener.updater.super(activity, url, false);
      this.listener = listener;
   }

   @Override
   protected final void onDownloadFailed() {
      LogUtil.e("CheckCallbackImpl", "appUpdateV2 activity == null");
      if(this.listener.updater.activity != null) {
         this.listener.updater.plugin.post(new UpdateInstallFailedRunnable(this));
      }

   }

   @Override
   public final void onDownloadSuccess(String filePath) {
      if(this.listener.info.is_install) {
         AppUpdater.installDownloadedPackage(this.listener.updater, this.listener.info, this.getDownloadedFile().getPath());
      }

   }
}
