/*
 * Dialog button listener that closes the dialog and then asks SkynetCache to destroy the app's
 * activities and exit, passing 0L.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
    final ExitDialog exitDialog;

    ExitOnClickListener(ExitDialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SkynetCache.get().destroyActivitiesAndExit(0L);
    }
}
