package com.talvetro.runner.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckPaymentTools {
    /** The apps that serve the game's payment methods, by index: Google Play, WeChat, Alipay. */
    private static final String[] PAYMENT_APPS = { "com.android.vending", "com.tencent.mm", "com.eg.android.AlipayGphone" };

    /** Whether the app that serves payment method {@code index} is installed. */
    public static boolean isAvailablePayment(Context context, int index) {
        if (index < 0 || index >= PAYMENT_APPS.length) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(PAYMENT_APPS[index], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
