/*
 * Download task started from the update dialog. On failure it shows the plugin's "update_failed"
 * string as a toast; on success it installs the downloaded file at once, without checking the
 * update info and without calling the base success handler.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.utils.AppUtils;

final class UpdateDownloadTask extends AppUpdater.DownloadTask {
   final UpdateDownloadClickListener listener;

   UpdateDownloadTask(UpdateDownloadClickListener listener, Activity activity, String url, boolean isSilent) {
      listener.updater.super(activity, url, true);
      this.listener = listener;
   }

   @Override
   protected final void onDownloadFailed() {
      listener.updater.plugin.makeToast(listener.updater.plugin.getString("update_failed"));
   }

   @Override
   public final void onDownloadSuccess(String filePath) {
      AppUtils.installApk(this.listener.updater.plugin.getApplicationContext(), this.getDownloadedFile());
   }
}
