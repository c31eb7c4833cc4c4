/*
 * Turns an HttpResult into a bean of the requested type by parsing its text body with Gson. A core
 * error or a parse failure becomes this library's ServerError.
 */
package com.ixlavik.lib.internal;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixlavik.lib.net.HttpResult;

/** 把阻塞请求的结果转成 bean，失败时为 ServerError */
public final class ResponseWrapper {
	private final HttpResult result;

	public ResponseWrapper(HttpResult result) {
		this.result = result;
	}

	public Object asObject(Class<?> type) {
		if (result.result instanceof com.s1.lib.internal.ServerError) {
			return ServerError.from((com.s1.lib.internal.ServerError) result.result);
		}
		try {
			return new Gson().fromJson((String) result.result, type);
		} catch (JsonParseException e) {
			// A malformed body becomes PARSE_ERROR, with the parser's message added to the detail.
			ServerError error = new ServerError();
			error.err_code = ServerError.PARSE_ERROR;
			error.err_detail = "bad response: " + e.getMessage();
			return error;
		}
	}
}
