package com.ixlavik.android.frame.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixlavik.lib.utils.LogUtil;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final IxlavikActivity activity;

    BackKeyListener(IxlavikActivity activity) {
        this.activity = activity;
    }

    /**
     * Consumes only the back key's release while chargedOnce is false, and shows the exit dialog.
     * Key downs and other keys return false and pass through.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        LogUtil.d("ixlavikActivity", keyCode + ",isChangeOk:" + activity.chargedOnce);
        if (!activity.chargedOnce && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.showExitDialog();
            return true;
        }
        return false;
    }
}
