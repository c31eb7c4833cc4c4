/*
 * Runs HTTP requests against the server_url from SkynetCache and posts each outcome to the main
 * thread. request and upload queue work on a shared pool that calls send. send opens the
 * connection, writes any body and reads the response, turning it into a Gson-parsed object, the
 * raw text or a ServerError. deliver then picks onSuccess or onError by whether the result is a
 * ServerError. Parameter encoding reads the access token from SkynetCache, and the caller's flags
 * decide whether it is added.
 */
package com.s1.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 服务器的 HTTP 客户端。路径相对于配置 server_url；GET 参数放在查询串中，POST 参数以表单提交。
 * flags 的最低位表示带上用户的 access_token。type 不为 null 时，响应以 Gson 解析为该类，否则交回响应文本。
 * 非 2xx 响应、网络失败和解析失败以 ServerError 交回。回调在主线程执行。
 */
public final class RequestExecutor {

	public static final int FLAG_WITH_TOKEN = 0x1;

	/**
	 * A cached pool runs each queued request on an idle or new thread, so concurrent requests can
	 * finish in any order.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final Gson GSON = new Gson();

	private RequestExecutor() {
	}

	public static Executor getExecutor() {
		return EXECUTOR;
	}

	public static void request(final String method, final String path, final Map<String, ?> params,
			final int flags, final Class<?> type, final RequestCallback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				deliver(requestNow(method, path, params, flags, type), callback);
			}
		});
	}

	/** 在当前线程发出请求，返回应答（type 为 null 时是正文）或 ServerError */
	public static Object requestNow(String method, String path, Map<String, ?> params, int flags, Class<?> type) {
		// Parameters are encoded once. For POST they become the form body and the path stays bare;
		// otherwise they are appended as a query string.
		String query = encode(params, flags);
		boolean post = "POST".equalsIgnoreCase(method);
		String url = post ? path : withQuery(path, query);
		// URLEncoder output is plain ASCII, so the platform charset used by getBytes does not
		// change the bytes.
		byte[] body = post ? query.getBytes() : null;
		return send(method, url, "application/x-www-form-urlencoded", body, type);
	}

	/** 以 POST 上传一段数据 */
	public static void upload(final String mimeType, final byte[] data, final String path, final int flags,
			final RequestCallback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The upload's own data is the body, so the only parameter, the token when the
				// flag asks for it, goes into the query string.
				deliver(send("POST", withQuery(path, encode(null, flags)), mimeType, data, null), callback);
			}
		});
	}

	private static Object send(String method, String path, String contentType, byte[] body, Class<?> type) {
		Object result;
		try {
			// The server_url and the path are joined by plain concatenation, so one of them must
			// supply the slash between them.
			HttpURLConnection conn = (HttpURLConnection) new URL(
					SkynetCache.get().getConfig("server_url") + path).openConnection();
			conn.setRequestMethod(method.toUpperCase());
			// The connect wait is 15 s and the read wait is 30 s; a timeout surfaces as an
			// IOException and so as NETWORK_ERROR.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// getResponseCode sends the request and waits. For a non-2xx status the body is on the
			// error stream, which may be null and then reads as "".
			int status = conn.getResponseCode();
			boolean ok = status >= 200 && status < 300;
			String text = read(ok ? conn.getInputStream() : conn.getErrorStream());
			// Content-Length is compared with the UTF-8 byte count of the text, and a shorter read
			// is treated as a network failure. getContentLength is -1 when the length is unknown,
			// so the check then never fires.
			if (conn.getContentLength() > text.getBytes("UTF-8").length) {
				throw new IOException("response cut short");
			}
			if (!ok) {
				result = serverError(status, text);
			} else if (type != null) {
				// Gson returns null for an empty body, so onSuccess can receive null when a type
				// is given.
				result = GSON.fromJson(text, type);
			} else {
				result = text;
			}
		} catch (IOException e) {
			// This also catches the cut-short check above and a malformed server_url, since
			// MalformedURLException is an IOException.
			result = new ServerError(ServerError.NETWORK_ERROR, "network error: " + e.getMessage());
		} catch (JsonParseException e) {
			result = new ServerError(ServerError.PARSE_ERROR, "bad response: " + e.getMessage());
		}
		return result;
	}

	/**
	 * A JSON body with a non-empty err_detail is returned as parsed, keeping the server's
	 * err_code. Otherwise the status becomes the code and the body the detail. An empty body with
	 * status 404 gives the detail "HTTP 404".
	 */
	private static ServerError serverError(int status, String text) {
		try {
			ServerError error = GSON.fromJson(text, ServerError.class);
			if (error != null && !TextUtils.isEmpty(error.err_detail)) {
				return error;
			}
		} catch (JsonParseException e) {
			// not a JSON error body
		}
		return new ServerError(status, TextUtils.isEmpty(text) ? "HTTP " + status : text);
	}

	private static void deliver(final Object result, final RequestCallback callback) {
		// Without a callback the result is dropped, though the request has still been made.
		if (callback == null) {
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (result instanceof ServerError) {
					callback.onError((ServerError) result);
				} else {
					callback.onSuccess(result);
				}
			}
		});
	}

	private static String withQuery(String path, String query) {
		// Example: path a?x=1 with query b=2 gives a?x=1&b=2; path a gives a?b=2; an empty query
		// leaves the path unchanged.
		return query.isEmpty() ? path : path + (path.contains("?") ? "&" : "?") + query;
	}

	/** 参数的表单编码；flags 要求时加上 access_token */
	private static String encode(Map<String, ?> params, int flags) {
		// LinkedHashMap keeps the caller's order. access_token goes last, or keeps its place if
		// the caller already supplied that key.
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		if (params != null) {
			all.putAll(params);
		}
		String token = SkynetCache.get().getAccessToken();
		// The token is added only when the lowest flag bit is set and a token exists; otherwise
		// the request goes out without one.
		if ((flags & FLAG_WITH_TOKEN) != 0 && token != null) {
			all.put("access_token", token);
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : all.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java requires every runtime to support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** The stream's text as UTF-8, read to its end and closed; "" for no stream. */
	public static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at end of stream and 0 only for an empty buffer, so with a 4096-byte
		// buffer the > 0 test stops exactly at the end.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
