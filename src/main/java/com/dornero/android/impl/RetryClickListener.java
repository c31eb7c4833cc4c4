/*
 * Dialog button handler that restarts the given download task through its retry method, whichever
 * DownloadTask subclass it is.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final AppUpdater.DownloadTask task;

    RetryClickListener(AppUpdater.DownloadTask task) {
        this.task = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.task.retry();
    }
}
