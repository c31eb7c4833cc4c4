/*
 * Dialog button handler that installs the package file at the stored path, passing the plugin's
 * application context to AppUtils.installApk rather than the dialog's.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.utils.AppUtils;

import java.io.File;

final class InstallFileClickListener implements DialogInterface.OnClickListener {
   final String path;
   final AppUpdater updater;

   InstallFileClickListener(AppUpdater updater, String path) {
      this.updater = updater;
      this.path = path;
   }

   public final void onClick(DialogInterface dialog, int which) {
      AppUtils.installApk(this.updater.plugin.getApplicationContext(), new File(this.path));
   }
}
