/*
 * Handles the payment list's outcome for IxlavikActivity. A cancel reports a CANCEL result; a
 * selection prepares the payment, records statistics, fills params and starts the payment plugin.
 */
package com.ixlavik.android.frame.ui;

import android.text.TextUtils;

import com.ixlavik.android.frame.bean.ChargeWrapper;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;

final class PaymentCallback implements PaymentListListener {
    final IxlavikActivity activity;

    PaymentCallback(IxlavikActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the exact amounts 10, 30, 50, 100, 200 and 500 map to a statistics value, e.g. 30.0
     * gives VALUE_TWO. Any other amount, such as 25, leaves s empty, so nothing is reported.
     */
    private void reportPayAmount(float amount, String value) {
        String s = "";

        if (amount == 10.f) {
            s = Count.VALUE_ONE;
        } else if (amount == 30.f) {
            s = Count.VALUE_TWO;
        } else if (amount == 50.f) {
            s = Count.VALUE_THREE;
        } else if (amount == 100.f) {
            s = Count.VALUE_FOUR;
        } else if (amount == 200.f) {
            s = Count.VALUE_FIVE;
        } else if (amount == 500.f) {
            s = Count.VALUE_SIX;
        }

        if (!TextUtils.isEmpty(s)) {
            Count.onActionReportEvent(activity.item.product.id, Count.GAME_CENTER_PAY_SELECT, s, value);
        }
    }

    @Override
    public final void onCancel() {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.CANCEL);
        activity.notifyTransaction(pluginResult);
    }

    @Override
    public final void onPaymentSelected(int id, float param) {
        LogUtil.i("ixlavikActivity", "onPaymentSelected");
        activity.preparePayment(id, param);
        final String pid = "" + id;
        reportPayAmount(param, pid);

        activity.countWithMethod(id, Count.VALUE_ONLINE_NORMAL);
        activity.params.put("pay_from", Count.VALUE_ONLINE_NORMAL);
        activity.params.put("balance", ChargeWrapper.chargeWrapper.balance);

        // Runs last, after preparePayment and after pay_from and balance are put into params.
        activity.startPaymentPlugin();
    }

}
