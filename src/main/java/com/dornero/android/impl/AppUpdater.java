/*
 * Shares state between UpdateChecker's callbacks and the dialogs. Some is fixed at construction:
 * the plugin, and the activity current in SkynetCache at that moment. Some is set later: the
 * result handler and the shown update dialog. Results and UI work go through plugin.post, and each
 * posted dialog task rechecks the activity first; a null or finishing activity means no dialog.
 * setResultHandler has to come before show or showForResult, because both read the handler when
 * they build their notifiers. DownloadTask fetches the apk to update.apk and then calls one of two
 * empty hooks that subclasses such as CheckUpdateTask override.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.dornero.android.impl.bean.UpdateInfo;
import com.google.gson.Gson;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Offers an update found by UpdateChecker. show(): the game is the latest version -> RET_OK to the handler; otherwise
 * the handler gets the update info and the player the update dialog: "update" downloads the apk (with progress) and opens the installer, "cancel" closes it, and for
 * a forced update "exit" ends the game and the download is followed by an install prompt. showForResult() (the game
 * asked for the update itself): the handler gets the update info, the apk is downloaded at once, then the install
 * prompt.
 */
final class AppUpdater implements UpdateChecker.UpdateCallback {
    private static final String TAG = "AppUpdater";

    final SkynetPlugin plugin;
    final Activity activity;
    private PluginResultHandler resultHandler;
    /**
     * Set only on show's non-latest path, and only if the activity was usable; otherwise it stays
     * null and dismissUpdateDialog does nothing.
     */
    private AlertDialog updateDialog;

    AppUpdater(SkynetPlugin plugin) {
        this.plugin = plugin;
        // The activity is captured once here; dialogs built later still use it even if another
        // activity has come to the front.
        this.activity = SkynetCache.get().getCurrentActivity();
    }

    @Override
    public void setResultHandler(PluginResultHandler handler) {
        this.resultHandler = handler;
    }

    @Override
    public void onError(ServerError error) {
        // A failed check is only logged; the handler gets no result from this path.
        LogUtil.e(TAG, "update check failed: " + error);
    }

    @Override
    public void show(final UpdateInfo info) {
        // is_latest wins over is_force: a latest answer never shows a dialog, even when is_force
        // is set.
        if (info.is_latest) {
            plugin.post(new ResultNotifier(resultHandler, plugin, UpdateChecker.RET_OK));
            return;
        }
        // The info is serialised back to JSON with Gson, so the handler sees UpdateInfo's field
        // names. It is posted before the dialog task.
        plugin.post(new ResultNotifier(resultHandler, new Gson().toJson(info)));
        plugin.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task because the activity may finish between show and
                // the moment the post runs.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // update_title is used as a format string with info.version as its only argument.
                // The dialog is not cancelable, so only a button closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(String.format(plugin.getString("update_title"), info.version))
                        .setMessage(info.description)
                        .setCancelable(false);
                // The branches differ in the positive listener and the negative label; both
                // negative buttons use ForceExitClickListener with the same info.
                if (info.is_force) {
                    builder.setPositiveButton(plugin.getString("UPDATE"), new UpdateInstallClickListener(AppUpdater.this, info))
                            .setNegativeButton(plugin.getString("EXIT"), new ForceExitClickListener(AppUpdater.this, info));
                } else {
                    builder.setPositiveButton(plugin.getString("UPDATE"), new UpdateDownloadClickListener(AppUpdater.this, info))
                            .setNegativeButton(plugin.getString("cancel"), new ForceExitClickListener(AppUpdater.this, info));
                }
                // builder.show() returns the shown dialog, which is kept so dismissUpdateDialog
                // can close it later.
                updateDialog = builder.show();
            }
        });
    }

    /**
     * Unlike show, there is no is_latest check and no prompt before downloading: the handler gets
     * the info and a CheckUpdateTask thread starts for info.url.
     */
    void showForResult(UpdateInfo info) {
        plugin.post(new ResultNotifier(resultHandler, new Gson().toJson(info)));
        // With no activity at construction nothing is downloaded, although the handler has already
        // been sent the info.
        if (activity != null) {
            new CheckUpdateTask(this, activity, info.url, true, info).start();
        }
    }

    static void dismissUpdateDialog(AppUpdater updater) {
        if (updater.updateDialog != null) {
            updater.updateDialog.dismiss();
        }
    }

    /** Asks to install the downloaded apk; declining a forced update ends the game. */
    static void installDownloadedPackage(final AppUpdater updater, final UpdateInfo info, final String path) {
        updater.plugin.post(new Runnable() {
            @Override
            public void run() {
                if (updater.activity == null || updater.activity.isFinishing()) {
                    return;
                }
                SkynetPlugin plugin = updater.plugin;
                // The negative label depends on is_force (EXIT or cancel), but its listener is
                // ForceExitClickListener either way; path goes only to the install listener.
                new AlertDialog.Builder(updater.activity)
                        .setMessage(plugin.getString("install_msg"))
                        .setCancelable(false)
                        .setPositiveButton(plugin.getString("INSTALL"), new InstallPackageClickListener(updater, path))
                        .setNegativeButton(plugin.getString(info.is_force ? "EXIT" : "cancel"),
                                new ForceExitClickListener(updater, info))
                        .show();
            }
        });
    }

    /** Downloads an apk into the app's files; a failure can be retried. */
    class DownloadTask extends Thread {
        final Activity activity;
        final String url;
        final boolean showProgress;
        /**
         * Null until an attempt finishes without IOException; a later failed retry leaves the
         * earlier value in place.
         */
        private File file;
        /**
         * Written by the posted show task and read by the posted dismiss task, never directly by
         * the download thread.
         */
        private ProgressDialog progress;

        DownloadTask(Activity activity, String url, boolean showProgress) {
            this.activity = activity;
            this.url = url;
            this.showProgress = showProgress;
        }

        File getDownloadedFile() {
            return file;
        }

        /**
         * A Thread that has already run cannot be started again, so retry wraps this object in a
         * new Thread. run() then executes there and rewrites the same target file.
         */
        void retry() {
            new Thread(this).start();
        }

        @Override
        public void run() {
            // A dialog cannot be shown from this worker thread, so showing the progress is posted.
            if (showProgress) {
                plugin.post(new Runnable() {
                    @Override
                    public void run() {
                        progress = ProgressDialog.show(activity, null, plugin.getString("update_downloading"));
                    }
                });
            }
            // The app's external files directory is used when available, otherwise internal
            // storage. The name is always update.apk, and FileOutputStream truncates it on each
            // attempt.
            File dir = activity.getExternalFilesDir(null);
            File target = new File(dir != null ? dir : activity.getFilesDir(), "update.apk");
            boolean ok = false;
            // try-with-resources closes both streams even when the copy fails; a partial file
            // stays on disk but ok stays false.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
                ok = true;
            } catch (IOException e) {
                LogUtil.e(TAG, "download failed: " + e);
            }
            // The dismiss is posted on both outcomes; the hook below runs on this thread without
            // waiting for it.
            plugin.post(new Runnable() {
                @Override
                public void run() {
                    if (progress != null) {
                        progress.dismiss();
                    }
                }
            });
            // file is set before onDownloadSuccess, so an override can call getDownloadedFile
            // inside the hook.
            if (ok) {
                file = target;
                onDownloadSuccess(target.getPath());
            } else {
                onDownloadFailed();
            }
        }

        /**
         * Empty hooks for subclasses. Both run on the download thread, so UI work in an override
         * must be posted.
         */
        protected void onDownloadFailed() {
        }

        public void onDownloadSuccess(String filePath) {
        }
    }
}
