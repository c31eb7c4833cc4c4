/*
 * Turns cancelling the leaderboard dialog into a CANCEL result for the handler held by the
 * ShowRankTask, and does nothing when that handler is null.
 */
package com.dornero.android.activity.impl;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

final class CancelCallback
  implements DialogInterface.OnCancelListener
{
  final ShowRankTask dialog;
  
  CancelCallback(ShowRankTask dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onCancel(DialogInterface dialogInterface)
  {
    if (this.dialog.handler != null)
    {
      PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
      this.dialog.handler.onHandlePluginResult(result);
    }
  }
}
