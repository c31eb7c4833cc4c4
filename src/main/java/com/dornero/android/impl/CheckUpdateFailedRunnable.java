package com.dornero.android.impl;

/** The background download of a forced update failed. */
final class CheckUpdateFailedRunnable extends DownloadFailedDialog {
    CheckUpdateFailedRunnable(CheckUpdateTask task) {
        super(task.updater, task);
    }
}
