/*
 * Dialog button handler that gives the file at the stored path to AppUtils.installApk with the
 * plugin's application context, just as InstallFileClickListener does.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.utils.AppUtils;

import java.io.File;

final class InstallPackageClickListener implements DialogInterface.OnClickListener {

    final AppUpdater updater;
    final String path;

    InstallPackageClickListener(AppUpdater updater, String path) {
        this.updater = updater;
        this.path = path;
    }

    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.installApk(this.updater.plugin.getApplicationContext(), new File(this.path));
    }

}
