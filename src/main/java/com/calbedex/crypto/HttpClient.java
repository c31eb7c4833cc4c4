/*
 * Sends form-encoded requests to the statistics server on a two-thread pool and reports each
 * outcome to an optional callback. The long overload builds the query from params and attaches it:
 * appended to the URL for GET, written as the body for POST. It then reads the status and body and
 * parses errorCode from the JSON body. The short overload only adds a logging callback. Each run
 * reads DebugConfig.serverUrl when it starts, so DebugConfig.init has to come first.
 */
package com.calbedex.crypto;

import com.calbedex.track.config.DebugConfig;
import com.s1.lib.internal.RequestExecutor;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 统计服务器的 HTTP 客户端。路径相对于 DebugConfig.serverUrl；GET 参数放在查询串中，POST 以表单提交。
 * 请求在后台线程执行，结果交给 ResponseCallback（在该线程中）；应答中的 errorCode 为服务器的结果码。
 */
public final class HttpClient {

	/** 一次请求的应答 */
	public static final class HttpResponse {
		public String statusLine;
		public String body;
		public int errorCode = -1;
	}

	/** success 表示服务器以 2xx 应答 */
	public interface ResponseCallback {
		void onResult(String path, boolean success, HttpResponse response);
	}

	/**
	 * Shared by every request: at most two run at once and later ones wait in the queue; each
	 * returned Future completes only after its callback has returned.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

	private HttpClient() {
	}

	/** 不需要结果的请求；logResponse 为 true 时记下应答 */
	public static Future<?> request(final String path, final boolean logResponse, String method,
			Map<String, Object> params) {
		// With logResponse false no callback is passed and the outcome is dropped; with true it
		// goes to Logger.d, which prints only in debug mode.
		return request(path, method, params, logResponse ? new ResponseCallback() {
			@Override
			public void onResult(String p, boolean success, HttpResponse response) {
				Logger.d("HttpClient", p + ": " + response.statusLine + " " + response.body);
			}
		} : null);
	}

	public static Future<?> request(final String path, final String method, final Map<String, Object> params,
			final ResponseCallback callback) {
		return POOL.submit(new Runnable() {
			@Override
			public void run() {
				HttpResponse response = new HttpResponse();
				boolean success = false;
				try {
					StringBuilder query = new StringBuilder();
					// A null params map throws here; the catch turns that into a failure whose
					// statusLine is the exception text. A null value becomes the text null, e.g.
					// {a=1, b=null} gives a=1&b=null in map order.
					for (Map.Entry<String, Object> e : params.entrySet()) {
						if (query.length() > 0) {
							query.append('&');
						}
						query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
					// Any method other than POST, in any letter case, is sent as GET; an empty
					// query still leaves a trailing '?' on the GET URL.
					boolean post = "POST".equalsIgnoreCase(method);
					String url = DebugConfig.serverUrl + path + (post ? "" : "?" + query);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(post ? "POST" : "GET");
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					if (post) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(query.toString().getBytes("UTF-8"));
						out.close();
					}
					int status = conn.getResponseCode();
					// success is fixed here, so if reading or parsing the body fails later it
					// stays true while errorCode stays -1.
					success = status >= 200 && status < 300;
					response.statusLine = status + " " + conn.getResponseMessage();
					// Non-2xx answers are read from the error stream, so the server's error body
					// still reaches the callback.
					response.body = RequestExecutor.read(success ? conn.getInputStream() : conn.getErrorStream());
					response.errorCode = new JSONObject(response.body).optInt("errorCode", -1);
				} catch (Exception e) {
					// Keeps the real status line when the failure came after the response code was
					// read.
					if (response.statusLine == null) {
						response.statusLine = e.toString();
					}
				}
				if (callback != null) {
					callback.onResult(path, success, response);
				}
			}
		});
	}
}
