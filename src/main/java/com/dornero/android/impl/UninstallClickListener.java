/*
 * Asks the system to uninstall this app's own package, then ends the process.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.s1.lib.internal.SkynetCache;

final class UninstallClickListener implements DialogInterface.OnClickListener {
  final SkynetPlugin plugin;

  UninstallClickListener(SkynetPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Builds a package: URI from the app's package name, the form ACTION_DELETE expects.
    Uri packageURI = Uri.parse("package:"
        + plugin.getApplicationContext().getPackageName());
    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
    uninstallIntent.setData(packageURI);
    // Started from the current activity, which must be non-null; the process is killed right
    // after, leaving the system's uninstall screen in front.
    SkynetCache.get().getCurrentActivity().startActivity(uninstallIntent);
    Process.killProcess(Process.myPid());
  }
}
