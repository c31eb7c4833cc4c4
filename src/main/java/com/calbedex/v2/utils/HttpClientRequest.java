/*
 * Sends tracking data to the server as an HTTP POST on a shared pool of five worker threads and
 * reports the outcome through an optional callback. requestData queues a task that checks the
 * static failureCount, asks the registered SwitchRequestUrlListener to change URL once three
 * failures have built up, and then calls _requestData. _requestData joins the parameter values
 * into a pipe-separated body with getRequestData, pins HTTPS trust to a certificate read from the
 * app's assets, and turns the result or the caught exception into a ResponseWrapper state. An HTTP
 * 200 resets failureCount to zero, while I/O and other errors raise it and pass the URL, tag and
 * body to a report task.
 */
package com.calbedex.v2.utils;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.report.SkynetReport;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpClientRequest {
	public static final String Tag = "HttpClientRequest";
	/**
	 * Up to five requests run at once, and further tasks wait in the pool's queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5); 
	
	private static SwitchRequestUrlListener switchRequestUrlListener;
	/**
	 * Counts consecutive failures across all threads; only a 200 response resets it, and a
	 * certificate error leaves it unchanged.
	 */
	private static int failureCount = 0;
	/**
	 * Taken with tryLock so that only one worker at a time calls the switch listener; the others
	 * skip the call instead of waiting.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	
	private HttpClientRequest(){
	}
	
	/**
	 * Runs one blocking POST on the calling thread and returns every outcome as a state in a
	 * ResponseResultObject rather than throwing; urlString is a path appended to
	 * SDKConfig.getServerUrl().
	 */
	private static ResponseResultObject _requestData(Context context,
			final String urlString, final String logTag,
			LinkedHashMap<String, Object> params) {
		String requestStringUrl = new StringBuilder().append(
				SDKConfig.getServerUrl()).append(urlString).toString();
		// The URL and body are built before the try so that the catch blocks can pass them to
		// submitReport.
		String data = getRequestData(params, "UTF-8").toString();

		if (SDKConfig.DEBUG_VERSION) {
			Log.i("Dsv2Trackstat",
					new StringBuilder().append(" request url ")
					.append(requestStringUrl).append("--").append(data).toString());
		}
		
		ResponseResultObject responseResultObject = new ResponseResultObject();
		HttpURLConnection connection = null;
		try {
			URL url = new URL(requestStringUrl);
			String protocol = url.getProtocol();
			// Lower-casing makes "HTTPS" match too; any other scheme gets a plain connection with
			// no pinning.
			if (protocol.toLowerCase().equals("https")) {
				CertificateFactory cf = null;
				Certificate ca = null;
				InputStream caInput = null;
				//Https request code
				cf = CertificateFactory.getInstance("X.509");
				// A missing dlog/secure.crt asset throws IOException, which is handled like a
				// failed request: counted, reported and marked IO_ERROR.
				caInput = new BufferedInputStream(context.getAssets().open(
						"dlog/secure.crt"));
				try {
					ca = cf.generateCertificate(caInput);
					Log.i("Dsv2Trackstat",
							new StringBuilder().append("ca=")
									.append(((X509Certificate) ca).getSubjectDN()).toString());
				} finally {
					caInput.close();
				}

				String keyStoreType = KeyStore.getDefaultType();
				KeyStore keyStore = KeyStore.getInstance(keyStoreType);
				// Loading with null creates an empty key store, so the asset certificate becomes
				// the only trust anchor for this connection.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);

				String tmfAlgorithm = TrustManagerFactory
						.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(tmfAlgorithm);
				tmf.init(keyStore);

				// The AndroidOpenSSL provider is requested by name; if it is absent, the exception
				// falls to the generic catch as OTHER_ERROR.
				SSLContext ctx = SSLContext.getInstance("TLS",
						"AndroidOpenSSL");
				ctx.init(null, tmf.getTrustManagers(), null);

				// With strict hostname checking and the pinned socket factory, the server must
				// present a chain to that certificate and a matching host name.
				connection = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) connection)
						.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				((HttpsURLConnection) connection)
						.setSSLSocketFactory(ctx.getSocketFactory());
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			// Connect and read are each limited to 3000 ms.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// getBytes() uses the platform default charset, and Content-Length is taken from that
			// same byte count so it matches what is written.
			byte[] entity = data.getBytes();
			connection.setRequestProperty("Content-Length",
					String.valueOf(entity.length));
			connection.getOutputStream().write(entity);

			// getResponseCode() blocks until the status line arrives after the body has been
			// written.
			int responseCode = connection.getResponseCode();
			LogUtil.d("Dsv2Trackstat", new StringBuilder()
					.append("getResponseCode !!!").append(responseCode)
					.toString());

			// Any status other than 200, other 2xx codes included, becomes an IOException carrying
			// the code, so it is reported, counted and marked IO_ERROR like a network failure.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				LogUtil.i("Dsv2Trackstat", new StringBuilder()
						.append("request error !!!").append(responseCode)
						.toString());
				throw new IOException(String.valueOf(responseCode));
			}
			
			//连接成功
			failureCount = 0;
			
			responseResultObject.responseState = ResponseWrapper.OK;

			// The response body is only read and logged; the returned object carries the state,
			// not the text.
			String dealResponseResult = dealResponseResult(connection
					.getInputStream());

			LogUtil.i(
					"Dsv2Trackstat",
					new StringBuilder().append(" request success ").append(
							dealResponseResult).toString());

		}catch (CertificateException e) {
			// A certificate error is logged but neither counted nor reported, and responseState
			// stays null, so requestData passes false to the listener.
			e.printStackTrace();
			if (SDKConfig.DEBUG_VERSION) {
				Log.e("Dsv2Trackstat",
						"CertificateException:" + e.getMessage());
				e.printStackTrace();
			}
		} catch (IOException e) {
			//连接服务器失败时提交报告
			submitReport(requestStringUrl, logTag, data);
			
			failureCount ++;
			// Only ConnectTimeoutException maps to TIMEOUT_ERROR; every other IOException becomes
			// IO_ERROR.
			if (e instanceof ConnectTimeoutException) {
				responseResultObject.responseState = ResponseWrapper.TIMEOUT_ERROR;
			} else {
				responseResultObject.responseState = ResponseWrapper.IO_ERROR;
			}
			if (SDKConfig.DEBUG_VERSION) {
				Log.e("Dsv2Trackstat", "IO Exception:" + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Catches remaining errors, such as key store or SSL setup failures, counting and
			// reporting them like I/O failures but marking OTHER_ERROR.
			Log.e("Dsv2Trackstat", "Exception:" + e.getMessage());
			
			failureCount ++;
			submitReport(requestStringUrl, logTag, data);
			
			responseResultObject.responseState = ResponseWrapper.OTHER_ERROR;
			if (SDKConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		} finally {
			// Runs on every path, success or failure, so the connection is always released.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return responseResultObject;
	}

	/**
	 * 处理服务器响应流
	 */
	private static String dealResponseResult(InputStream is) {

		// Reads in 1024-byte chunks; a read error ends the loop and keeps what was already read,
		// decoded with the default charset.
		byte[] data = new byte[1024];
		int length = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while ((length = is.read(data)) != -1) {
				baos.write(data, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(baos.toByteArray());
	}

	/**
	 * Sends only the values, in map insertion order, each followed by |, and replaces the final |
	 * with a newline; keys are dropped and null values become empty. Example: {a=1, b=null, c=x}
	 * gives "1||x\n". An empty or null map throws inside the try, which is caught, so an empty
	 * body is returned.
	 */
	private static StringBuffer getRequestData(
			LinkedHashMap<String, Object> params, String encode) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				stringBuffer
						.append(entry.getValue() == null ? "" : entry
								.getValue().toString())
						.append("|");
			}
			// 将最后一个分隔符替换为换行
			stringBuffer.replace(stringBuffer.length() - 1,
					stringBuffer.length(), "\n");
			LogUtil.d("Dsv2Trackstat", "====" + stringBuffer.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return stringBuffer;
	}

	/**
	 * Returns the pool's Future so callers can wait or cancel; an Exception thrown in the task is
	 * caught and only printed in debug builds.
	 */
	public static Future<?> requestData(final Context context,
			final String urlString,final String logTag,
			final LinkedHashMap<String, Object> params,
			final RequestResultListener requestResultListener) {
		return pool.submit(new Runnable() {

			@Override
			public void run() {
				try {
					// The check comes before this task's own request and does not reset
					// failureCount, so while it stays at three or more, each new task asks the
					// listener again until a request succeeds.
					if (failureCount >= 3) {
						//失败次数达到3次则需要切换URL
						if (switchRequestUrlListener != null && lock.tryLock()){
							try {
								switchRequestUrlListener.switchRequestUrlEvent();
							} finally {
								lock.unlock();
							}
						}
					}
					
					ResponseResultObject responseResultObject = _requestData(context, urlString, logTag, params);
					// Only OK counts as success; the three error states and a null state all give
					// false.
					boolean state = responseResultObject.responseState == ResponseWrapper.OK;
					if (requestResultListener != null) {
						requestResultListener.requestResultEvent(urlString,
								state,
								responseResultObject);
					}

				} catch (Exception e) {
					if (SDKConfig.DEBUG_VERSION) {
						e.printStackTrace();
					}
				}
			}
		});

	}
	
	/**
	 * Fire-and-forget form with no listener; the Future is discarded.
	 */
	public static void requestData(Context context,String urlString, String logTag,
			LinkedHashMap<String, Object> params) {
		requestData(context, urlString, logTag, params, null);
	}


	/**
	 * 上报结果回调接口
	 *
	 */
	public interface RequestResultListener {
		/**
		 * 上报请求结果
		 */
		public void requestResultEvent(String urlString, boolean state,
				ResponseResultObject responseResultObject);
	}

	public static class ResponseResultObject {

		public ResponseResultObject() {
			super();
		}

		/**
		 * Starts at -1 and is not set by this class; callers read responseState.
		 */
		public int error_code = -1;
		public ResponseWrapper responseState;

	}

	public enum ResponseWrapper {
		OK, TIMEOUT_ERROR, IO_ERROR, OTHER_ERROR
	};
	
	public interface SwitchRequestUrlListener {
		/**
		 * 由于失败次数达到3次，需要切换URL
		 */
		public void switchRequestUrlEvent();
	}
	
	/** The listener told when three requests in a row have failed. */
	public static void setSwitchRequestUrlListener(SwitchRequestUrlListener listener) {
		// Static and shared by all requests; passing null turns off URL switching.
		switchRequestUrlListener = listener;
	}

	/**
	 * Passes null as the first argument, with the tag, full URL and body; called from both the
	 * IOException catch and the generic catch.
	 */
	private static void submitReport(String requestUrl,String logTag,String data) {
		SkynetReport.submitReportTask(null, logTag, requestUrl, data);
	}

}
