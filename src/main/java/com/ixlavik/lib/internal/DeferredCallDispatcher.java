/*
 * Queues reflective calls under a lock and replays them in insertion order when flush is called.
 */
package com.ixlavik.lib.internal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** 暂存的方法调用：数据就绪前先排队，flush 时按顺序以反射重放 */
public final class DeferredCallDispatcher {
	private final List<Object[]> calls = new ArrayList<Object[]>();

	public synchronized void enqueue(Class<?> type, Object target, String method, Class<?>[] types, Object[] args) {
		calls.add(new Object[] { type, target, method, types, args });
	}

	public void flush() {
		List<Object[]> queued;
		synchronized (this) {
			// The queue is copied and cleared under the lock, and the calls run outside it. A call
			// enqueued during a flush waits for the next flush.
			queued = new ArrayList<Object[]>(calls);
			calls.clear();
		}
		for (Object[] c : queued) {
			try {
				// getMethod finds only public methods. A call that fails is logged, and the calls
				// after it still run.
				Method m = ((Class<?>) c[0]).getMethod((String) c[2], (Class<?>[]) c[3]);
				m.invoke(c[1], (Object[]) c[4]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
