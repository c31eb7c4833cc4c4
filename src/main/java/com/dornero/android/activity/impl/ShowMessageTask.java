/*
 * Puts a message into the registration form's message line; the form is reached through the
 * RegistInfoDialog's own dialog field.
 */
package com.dornero.android.activity.impl;

/** Shows a message on the registration form. */
final class ShowMessageTask implements Runnable {
  final RegistInfoDialog dialog;
  final String message;

  ShowMessageTask(RegistInfoDialog dialog, String message)
  {
    this.dialog = dialog;
    this.message = message;
  }

  @Override
  public void run()
  {
    this.dialog.dialog.showMessage(this.message);
  }
}
