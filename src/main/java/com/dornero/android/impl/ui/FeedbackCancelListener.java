/*
 * Cancel handler for the feedback progress dialog: cancelling the dialog closes the whole feedback
 * activity that the submit listener belongs to.
 */
package com.dornero.android.impl.ui;

import android.content.DialogInterface;

final class FeedbackCancelListener implements DialogInterface.OnCancelListener {
   final FeedbackSubmitListener submitListener;

   FeedbackCancelListener(final FeedbackSubmitListener submitListener) {
      this.submitListener = submitListener;
   }

   public final void onCancel(DialogInterface dialog) {
      this.submitListener.activity.finish();
   }
}
