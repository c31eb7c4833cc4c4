/*
 * Queues order status changes and, on report, posts each queued one to payments/status. An entry
 * leaves the queue only when its post succeeds, so failed ones are sent again on the next report.
 */
package com.ixlavik.android.frame;

import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 把订单状态的变化报给服务器（payments/status）；报不出去的留到下次 */
final class OrderStatusReporter {
	private static final List<OrderStatus> pending = new ArrayList<OrderStatus>();

	static final class OrderStatus {
		String orderId;
		String status;
	}

	static synchronized void add(OrderStatus status) {
		pending.add(status);
	}

	static synchronized void report() {
		// Iterates over a copy because success callbacks remove entries from pending. Calling
		// report twice before the answers arrive posts the same entry twice.
		for (final OrderStatus s : new ArrayList<OrderStatus>(pending)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("order_id", s.orderId);
			params.put("status", s.status);
			RequestExecutor.makeRequestInBackground("POST", "payments/status", params, 0x100101, null,
					new RequestCallback() {
						@Override
						public void onSuccess(Object result) {
							synchronized (OrderStatusReporter.class) {
								// remove matches by identity, since OrderStatus does not override
								// equals.
								pending.remove(s);
							}
						}

						@Override
						public void onFail(ServerError error) {
							LogUtil.i("OrderStatusReporter", "status of " + s.orderId + " not reported: " + error);
						}
					});
		}
	}
}
