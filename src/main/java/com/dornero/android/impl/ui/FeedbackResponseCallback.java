/*
 * Receives the result of the feedback request. In both cases it dismisses the progress dialog,
 * finishes the feedback activity and then shows a toast: the server error's text on failure, or
 * the "feedback_suc" string on success.
 */
package com.dornero.android.impl.ui;

import android.app.ProgressDialog;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class FeedbackResponseCallback implements RequestCallback {
    final ProgressDialog dialog;
    final FeedbackSubmitListener submitListener;

    FeedbackResponseCallback(FeedbackSubmitListener submitListener, ProgressDialog dialog) {
        this.submitListener = submitListener;
        this.dialog = dialog;
    }

    @Override
    public final void onError(ServerError error) {
        // Errors from dismiss are swallowed, so the activity is still finished and the toast still
        // shown.
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
        }
        this.submitListener.activity.finish();
        this.submitListener.activity.plugin.makeToast(error.toString());
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
        }
        this.submitListener.activity.finish();
        this.submitListener.activity.plugin.makeToast(this.submitListener.activity.plugin.getString("feedback_suc"));
    }
}
