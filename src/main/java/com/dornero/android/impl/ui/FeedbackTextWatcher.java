/*
 * Keeps the feedback confirm button enabled only while the description holds at least five
 * characters. It finds the button by id 810, which is CONFIRM_BUTTON_ID in SkynetFeedbackActivity.
 */
package com.dornero.android.impl.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher {
    final SkynetFeedbackActivity activity;

    FeedbackTextWatcher(SkynetFeedbackActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        // 输入少于五个字符, 禁止提交
        if (s.length() < 5) {
            // Example: four characters disable the button and five enable it. The check runs after
            // every edit, deletions included.
            this.activity.findViewById(810).setEnabled(false);
        } else {
            this.activity.findViewById(810).setEnabled(true);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
