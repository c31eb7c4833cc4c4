/*
 * Handles the EXIT button of the download-failure dialog: any click asks SkynetCache to destroy
 * the activities and exit.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;

final class DownloadFailedExitClickListener implements DialogInterface.OnClickListener {
   final AppUpdater updater;

   DownloadFailedExitClickListener(AppUpdater updater) {
      this.updater = updater;
   }

   public final void onClick(DialogInterface dialog, int which) {
      SkynetCache.get().destroyActivitiesAndExit(-1L);
   }
}
