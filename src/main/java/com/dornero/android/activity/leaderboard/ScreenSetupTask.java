package com.dornero.android.activity.leaderboard;

import android.app.Activity;
import android.view.ViewGroup;

/** Before the activity's window is up, the leaderboard dialog is sized to the whole screen. */
final class ScreenSetupTask implements Runnable {
  final LeaderboardDialog dialog;
  final Activity activity;

  ScreenSetupTask(LeaderboardDialog dialog, Activity activity)
  {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }
}
