/*
 * A Runnable that shows the failure dialog over the updater's activity; nothing is shown if that
 * activity is null or finishing. RETRY passes the same DownloadTask to RetryClickListener, and
 * EXIT goes to DownloadFailedExitClickListener.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;

/** A download failed: the user may try again or leave the game. */
class DownloadFailedDialog implements Runnable {
    final AppUpdater.DownloadTask task;
    final AppUpdater updater;

    DownloadFailedDialog(AppUpdater updater, AppUpdater.DownloadTask task) {
        this.updater = updater;
        this.task = task;
    }

    @Override
    public void run() {
        Activity activity = updater.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancelable, so the dialog stays until one of the two buttons is pressed.
        new AlertDialog.Builder(activity)
                .setMessage(updater.plugin.getString("update_failed"))
                .setCancelable(false)
                .setPositiveButton(updater.plugin.getString("RETRY"), new RetryClickListener(task))
                .setNegativeButton(updater.plugin.getString("EXIT"), new DownloadFailedExitClickListener(updater))
                .show();
    }
}
