/*
 * Static bridge to the core library's request executor. The asynchronous request wraps the
 * caller's callback and converts core errors into this library's ServerError. The two blocking
 * forms run on the calling thread: one wraps the raw answer in an HttpResult, the other returns
 * the bean or a converted error.
 */
package com.ixlavik.lib.internal;

import com.ixlavik.lib.net.HttpResult;

import java.util.HashMap;
import java.util.concurrent.Executor;

/** 支付 SDK 的请求：交给核心库的 RequestExecutor（同一服务器、令牌与线程池），回调换成本库的形 */
public final class RequestExecutor {

	public static Executor getThreadPoolExecutor() {
		return com.s1.lib.internal.RequestExecutor.getExecutor();
	}

	public static void makeRequestInBackground(String method, String path, HashMap<String, Object> params, int flags,
			Class<?> type, final RequestCallback callback) {
		com.s1.lib.internal.RequestExecutor.request(method, path, params, flags, type,
				new com.s1.lib.internal.RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						// Success results pass through unchanged. Only errors are converted.
						callback.onSuccess(result);
					}

					@Override
					public void onError(com.s1.lib.internal.ServerError error) {
						callback.onFail(ServerError.from(error));
					}
				});
	}

	/** 在当前线程发出请求并等到应答 */
	public static HttpResult makeBlockRequest(String method, String path, HashMap<String, Object> params, int flags) {
		// Type is null here, so HttpResult holds either the response body or a core ServerError.
		// ResponseWrapper.asObject turns it into a bean.
		return new HttpResult(com.s1.lib.internal.RequestExecutor.requestNow(method, path, params, flags, null));
	}

	/** 在当前线程发出请求并等到应答：type 的 bean 或正文，失败时为 ServerError */
	public static Object makeBlockRequest(String method, String path, HashMap<String, Object> params, int flags,
			Class<?> type) {
		Object result = com.s1.lib.internal.RequestExecutor.requestNow(method, path, params, flags, type);
		// Only core errors are converted; any other result is returned as is.
		return result instanceof com.s1.lib.internal.ServerError
				? ServerError.from((com.s1.lib.internal.ServerError) result) : result;
	}
}
