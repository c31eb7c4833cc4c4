/*
 * Handles the reply to a charge-method request. On error it shows a toast and reports an ERROR
 * result through the activity. On success it picks the first server method that is both supported
 * locally and allowed by the requested PaymentMethod, then shows either that method's dialog or
 * the full list. It may then show a notice, at most once for each distinct title and content.
 */
package com.ixlavik.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.android.frame.bean.ChargeMethod;
import com.ixlavik.android.frame.bean.ChargeWrapper;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.utils.BasicConfig;
import com.ixlavik.lib.utils.OrderIdUtil;

import java.util.ArrayList;

final class ChargeResultCallback implements ChargeWrapper.Callback {
    final IxlavikActivity activity;
    final PaymentMethod method;
    final float price;

    ChargeResultCallback(IxlavikActivity activity, PaymentMethod method, float price) {
        this.method = method;
        this.activity = activity;
        this.price = price;
    }

    @Override
    public final void onChargeError() {
        Toast.makeText(activity, activity.resourceManager.getString("NETWORK_ERROR"), Toast.LENGTH_SHORT)
                .show();

        PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                activity.resourceManager.getString("NETWORK_ERROR"));

        activity.notifyTransaction(pluginResult);
    }

    @Override
    public final void onChargeResult(ChargeWrapper result) {
        activity.closeLoadingDialog();
        ArrayList<ChargeMethod> chargeMethods = result.result;
        boolean lastFromCharge = false;
        // The cache must hold a Long under this key, or the cast fails. This value and every flag
        // are tested as bit masks.
        final long supportedList = ((Long) IxlavikCache.get().get("supported_p_list")).longValue();
        for (int i = 0; i < chargeMethods.size(); i++) {
            ChargeMethod chargeMethod = chargeMethods.get(i);

            // A method matches when its flag shares a bit with both masks. For example, supported
            // 0b0110, requested 0b0010 and flag 0b0011 give 0b0010 both times, so that method is
            // chosen and the loop stops.
            if (((chargeMethod.getFlag() & supportedList) != 0)
                    && ((method.flag & chargeMethod.getFlag()) != 0)) {
                lastFromCharge = true;
                activity.chargeMethod = chargeMethod;
                break;
            }
        }

        activity.price = price;

        // -1 means no price was given, so the last saved payment price is used.
        if (price == -1.0f) {
            activity.price = BasicConfig.getFloat("last_payment_price");
        }

        if (lastFromCharge) {
            // 上次默认的支付方式
            activity.showLastPaymentDialog(activity.chargeMethod, activity.price);
        } else {
            // 进入支付方式列表选择.
            activity.showPaymentList(activity.price);
        }

        if (!TextUtils.isEmpty(result.noticeTitle) && !TextUtils.isEmpty(result.noticeContent)) {
            int hasNotice = BasicConfig.getInt("payment.notice.flag");
            String oldNoticeFlag = BasicConfig.getString("payment.notice.content");

            String contentVerify = OrderIdUtil.digest(result.noticeTitle
                    + result.noticeContent);

            // The notice shows when the flag reads -1 or the digest of title plus content differs
            // from the stored one. Storing flag 1 and the new digest keeps it hidden until the
            // text changes.
            if ((hasNotice == -1) || (!contentVerify.equals(oldNoticeFlag))) {
                activity.showNoticeDialog(2000);

                BasicConfig.putInt("payment.notice.flag", 1);

                BasicConfig.putString("payment.notice.content",
                        OrderIdUtil.digest(result.noticeTitle
                                + result.noticeContent));
            }
        }
    }
}
