package com.dornero.android.activity.impl;

/** While the registration is sent, the form cannot be submitted again. */
final class SetLoadingTask implements Runnable {
  final RegistInfoDialog dialog;
  final boolean loading;

  SetLoadingTask(RegistInfoDialog dialog, boolean loading)
  {
    this.dialog = dialog;
    this.loading = loading;
  }

  @Override
  public void run()
  {
    this.dialog.dialog.setLoading(this.loading);
  }
}
