/*
 * Success hands over the result object; failure hands over this library's ServerError.
 */
package com.ixlavik.lib.internal;

/** RequestExecutor 的回调，在主线程调用 */
public interface RequestCallback {
	void onSuccess(Object result);

	void onFail(ServerError error);
}
