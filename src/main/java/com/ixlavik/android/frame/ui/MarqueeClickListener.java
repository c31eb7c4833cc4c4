package com.ixlavik.android.frame.ui;

import android.view.View;

import com.ixlavik.lib.statistics.Count;

final class MarqueeClickListener implements View.OnClickListener {

    final ChargeDialogFactory owner;

    MarqueeClickListener(ChargeDialogFactory owner) {
        this.owner = owner;
    }

    /**
     * Assumes owner.context is an IxlavikActivity. The notice opens with argument 0, then the click
     * is counted.
     */
    @Override
    public final void onClick(View v) {
        ((IxlavikActivity) owner.context).showNoticeDialog(0);

        Count.onActionReportEventSingle(Count.PAYMENT_MARQUEE_CLICK);

    }
}
