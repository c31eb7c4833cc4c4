/*
 * Holds one object, set once at construction.
 */
package com.ixlavik.lib.net;

/** 一次阻塞请求的结果：应答正文，或核心库的 ServerError */
public final class HttpResult {
	public final Object result;

	public HttpResult(Object result) {
		this.result = result;
	}
}
