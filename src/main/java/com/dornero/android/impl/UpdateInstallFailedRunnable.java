package com.dornero.android.impl;

/** The download started from the update dialog failed. */
final class UpdateInstallFailedRunnable extends DownloadFailedDialog {
    UpdateInstallFailedRunnable(UpdateInstallTask task) {
        super(task.listener.updater, task);
    }
}
