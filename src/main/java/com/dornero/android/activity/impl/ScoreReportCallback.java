package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class ScoreReportCallback
  implements RequestCallback
{
  final ActivityPlugin plugin;
  /**
   * When true, neither success nor failure shows a toast.
   */
  final boolean silent;
  
  ScoreReportCallback(ActivityPlugin paramActivityPlugin, boolean paramBoolean)
  {
    this.plugin = paramActivityPlugin;
    this.silent = paramBoolean;
  }
  
  @Override
  public final void onError(ServerError paramServerError)
  {
    if (!this.silent) {
      this.plugin.makeToast(this.plugin.getString("update_score_failed") + ", " + paramServerError.toString());
    }
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    if (!this.silent) {
      this.plugin.makeToast(this.plugin.getString("update_score_suc"));
    }
  }
}
