/*
 * Error with a numeric code and a text. The public no-argument constructor lets Gson fill err_code
 * and err_detail from a server's JSON error body.
 */
package com.s1.lib.internal;

/** 服务器或网络错误 */
public class ServerError {
	/** 网络不可达或读写失败 */
	public static final int NETWORK_ERROR = -1;
	/** 服务器返回的内容无法解析 */
	public static final int PARSE_ERROR = -2;

	public int err_code;
	public String err_detail;

	public ServerError() {
	}

	ServerError(int code, String detail) {
		this.err_code = code;
		this.err_detail = detail;
	}

	@Override
	public String toString() {
		return err_detail + " (" + err_code + ")";
	}
}
