/*
 * Builds a new instance and copies err_code and err_detail from the core error.
 */
package com.ixlavik.lib.internal;

/** 服务器或网络错误，与核心库的错误同形 */
public class ServerError extends com.s1.lib.internal.ServerError {

	static ServerError from(com.s1.lib.internal.ServerError error) {
		ServerError e = new ServerError();
		e.err_code = error.err_code;
		e.err_detail = error.err_detail;
		return e;
	}
}
