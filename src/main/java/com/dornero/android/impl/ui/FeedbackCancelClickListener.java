package com.dornero.android.impl.ui;

import android.view.View;

/** Cancel button of the feedback screen: closes it. */
final class FeedbackCancelClickListener implements View.OnClickListener {
    final SkynetFeedbackActivity activity;

    FeedbackCancelClickListener(SkynetFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
