/*
 * Reports the outcome of a score submission as a toast with a localized message, and the failure
 * toast is followed by the error's text. When silent is true, neither outcome shows a message.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class ScoreReportCallback
  implements RequestCallback
{
  final ActivityPlugin plugin;
  final boolean silent;
  
  ScoreReportCallback(ActivityPlugin plugin, boolean silent)
  {
    this.plugin = plugin;
    this.silent = silent;
  }
  
  @Override
  public final void onError(ServerError error)
  {
    if (!this.silent) {
      this.plugin.makeToast(this.plugin.getString("update_score_failed") + ", " + error.toString());
    }
  }
  
  @Override
  public final void onSuccess(Object response)
  {
    if (!this.silent) {
      this.plugin.makeToast(this.plugin.getString("update_score_suc"));
    }
  }
}
