/*
 * Opens a LeaderboardDialog over the stored activity and wires its cancel to a CancelCallback
 * built from this task, so the plugin, activity and handler reach the cancel path.
 */
package com.dornero.android.activity.impl;

import android.app.Activity;

import com.dornero.android.activity.leaderboard.LeaderboardDialog;
import com.s1.lib.plugin.PluginResultHandler;

/** Shows the activity's leaderboard page; closing it answers CANCEL. */
final class ShowRankTask implements Runnable {
  final ActivityPlugin plugin;
  final Activity activity;
  final PluginResultHandler handler;

  ShowRankTask(ActivityPlugin plugin, Activity activity, PluginResultHandler handler)
  {
    this.plugin = plugin;
    this.activity = activity;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    LeaderboardDialog dialog = new LeaderboardDialog(this.activity);
    // The listener is set before show(), so a cancel at any point after the dialog appears is
    // caught.
    dialog.setOnCancelListener(new CancelCallback(this));
    dialog.show();
  }
}
