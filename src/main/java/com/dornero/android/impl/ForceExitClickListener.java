/*
 * Dialog button handler that, when the update info marks the update as forced, destroys all
 * activities and exits through SkynetCache; for an update that is not forced, a click does nothing
 * here.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;
import com.dornero.android.impl.bean.UpdateInfo;

final class ForceExitClickListener implements DialogInterface.OnClickListener {
   final UpdateInfo info;
   final AppUpdater updater;

   ForceExitClickListener(AppUpdater updater, UpdateInfo info) {
      this.updater = updater;
      this.info = info;
   }

   public final void onClick(DialogInterface dialog, int which) {
      if(this.info.is_force) {
         SkynetCache.get().destroyActivitiesAndExit(-1L);
      }

   }
}
