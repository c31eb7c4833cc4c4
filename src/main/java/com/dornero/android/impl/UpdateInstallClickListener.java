/*
 * Dialog button handler that closes the updater's dialog, then starts an UpdateInstallTask for the
 * update URL on the current activity. Its task installs only when the info allows it, and nothing
 * starts if no activity is current.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;
import com.dornero.android.impl.bean.UpdateInfo;

final class UpdateInstallClickListener implements DialogInterface.OnClickListener {
   final UpdateInfo info;
   final AppUpdater updater;

   UpdateInstallClickListener(AppUpdater updater, UpdateInfo info) {
      this.updater = updater;
      this.info = info;
   }

   public final void onClick(DialogInterface dialog, int which) {
      AppUpdater.dismissUpdateDialog(this.updater);
      Activity activity = SkynetCache.get().getCurrentActivity();
      if(activity != null) {
         (new UpdateInstallTask(this, activity, this.info.url, false)).start();
      }

   }
}
