package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;

/** Blocks the game while a blacklisted app runs: a dialog naming the app, whose only button ends the game. */
final class ExitDialog implements Runnable {
    final String appLabel;
    final Activity activity;

    ExitDialog(String appLabel, Activity activity) {
        this.appLabel = appLabel;
        this.activity = activity;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
                .setMessage(String.format(AppBlackListChecker.cache.getString("app_blacklist_msg"), appLabel))
                .setCancelable(false)
                .setPositiveButton(AppBlackListChecker.cache.getString("EXIT"), new ExitOnClickListener(this))
                .show();
    }
}
