/*
 * Opens the InitConfig download link in a viewer and then shows the uninstall dialog.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.s1.lib.config.InitConfig;

final class DownloadClickListener implements DialogInterface.OnClickListener {
  final InitConfig downInfo;
  final SkynetPlugin plugin;

  DownloadClickListener(InitConfig downInfo, SkynetPlugin plugin) {
    this.downInfo = downInfo;
    this.plugin = plugin;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    try {
      if (downInfo.down_url != null
          && downInfo.down_url.toLowerCase().startsWith("http")) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downInfo.down_url));
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        plugin.getApplicationContext().startActivity(intent);

        AppInitHelper.showUninstallDialog();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
