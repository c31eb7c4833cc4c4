/*
 * Orders PaymentMethod objects by descending priority, for use with a sort or a sorted collection
 * that takes a raw Comparator. Both arguments must be PaymentMethod instances, or the casts throw
 * ClassCastException.
 */
package com.ixlavik.android.frame;

import com.ixlavik.lib.bean.PaymentMethod;

import java.util.Comparator;

final class PaymentMethodPriorityComparatorAlt implements Comparator
{
    private static int comparePriority(final PaymentMethod paymentMethod, final PaymentMethod paymentMethod2) {
        // The difference is negative when the first method has the higher priority; for example,
        // priorities 7 and 3 give 3 - 7 = -4, so the method with 7 comes first.
        return paymentMethod2.priority - paymentMethod.priority;
    }

    // Higher priority first.
    @Override
    public final int compare(final Object o, final Object o2) {
        final PaymentMethod paymentMethod = (PaymentMethod)o;
        final PaymentMethod paymentMethod2 = (PaymentMethod)o2;
        // Equal priorities give 0, so a stable sort leaves such methods in their input order.
        return paymentMethod2.priority - paymentMethod.priority;
    }
}
