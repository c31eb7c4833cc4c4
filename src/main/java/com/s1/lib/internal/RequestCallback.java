/*
 * Two-outcome callback: RequestExecutor's deliver calls onError for a ServerError result and
 * onSuccess for anything else.
 */
package com.s1.lib.internal;

/** RequestExecutor 的回调，在主线程调用 */
public interface RequestCallback {
	void onSuccess(Object result);

	void onError(ServerError error);
}
