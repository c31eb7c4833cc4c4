/*
 * A background task that retries orders saved while offline, posting each one to the
 * payments/create endpoint. Each order is a map of decrypted columns built by PendingOrders. A
 * successful creation deletes the stored row and reports the new payment id with status "1"
 * through OrderStatusReporter. The loop stops as soon as the network is unavailable, which leaves
 * the remaining rows for a later run.
 */
package com.ixlavik.android.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.android.frame.bean.Payment;
import com.ixlavik.lib.config.AppConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ResponseWrapper;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.net.HttpResult;
import com.ixlavik.lib.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

final class PendingOrderSubmitter implements Runnable
{
    final ArrayList orders;
    final Context context;
    
    PendingOrderSubmitter(final ArrayList orders, final Context context) {
        super();
        this.orders = orders;
        this.context = context;
    }
    
    @Override
    public final void run() {
        // The cast is unchecked, so the list must hold String-to-String maps. Anything else fails
        // here at run time.
        for (final HashMap<String, String> order : (ArrayList<HashMap<String, String>>)this.orders) {
            if (!NetworkUtil.isNetworkAvailable(this.context)) {
                break;
            }
            if (AppConfig.DEBUG) {
                Log.d("SuccessHandler", "create p, read from db=" + order.toString());
            }
            // The row id is kept before it is removed from the request parameters, so the row can
            // be deleted afterwards.
            final String id = order.get("_id");
            final HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("quantity", 1);
            params.put("channel_id", IxlavikCache.get().getChannelId());
            params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
            params.put("cli_ver", IxlavikCache.get().getConfig("sdk_version"));
            params.put("paymethod", order.get("method"));
            // The order is merged after the defaults, so an order key with the same name, such as
            // "quantity", overrides the default value. _id and method are then removed, since
            // method has already been sent as paymethod.
            params.putAll(order);
            params.remove("_id");
            params.remove("method");
            if (AppConfig.DEBUG) {
                Log.d("SuccessHandler", "create p, after filtering=" + params.toString());
            }
            // This call blocks, which is why the task runs on the executor pool rather than on the
            // main thread.
            final HttpResult blockRequest = RequestExecutor.makeBlockRequest("POST", "payments/create", params, 1052929);
            final Object asObject = new ResponseWrapper(blockRequest).asObject(Payment.class);
            // A server error other than -2 leaves the row stored, so the next run retries it.
            if (asObject instanceof ServerError) {
                // -2: the server rejects this order for good, so drop it
                if (((ServerError)asObject).err_code == -2) {
                    PendingOrders.deletePendingOrder(id);
                }
                continue;
            }
            // A payment is reported only when its row has a non-empty id and was really deleted.
            // Without this check, a later run could create and report the same order again.
            if (!TextUtils.isEmpty(id) && PendingOrders.deletePendingOrder(id)) {
                final OrderStatusReporter.OrderStatus status = new OrderStatusReporter.OrderStatus();
                status.orderId = ((Payment)asObject).id;
                status.status = "1";
                OrderStatusReporter.add(status);
                OrderStatusReporter.report();
            }
        }
    }
}
