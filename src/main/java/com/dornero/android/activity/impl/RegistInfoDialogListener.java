package com.dornero.android.activity.impl;

import android.text.TextUtils;

import com.dornero.android.activity.leaderboard.RegistDialog;

/** The registration form's submit: an empty field is refused, otherwise the name and phone are sent. */
final class RegistInfoDialogListener implements RegistDialog.RegistDialogListener {
  final RegistInfoDialog dialog;

  RegistInfoDialogListener(RegistInfoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onSubmit(String name, String phone)
  {
    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone))
    {
      this.dialog.showMessage(this.dialog.resourceManager.getString("regist_empty"));
      return;
    }
    this.dialog.setLoading(true);
    ActivityRequests.submitRegistration(name, phone, new RegistCallback(this, name, phone));
  }
}
