/*
 * Base class giving plugins a main-thread handler, toasts and authenticated server calls.
 * PluginManager creates each plugin and calls initialize with the application context. The first
 * call stores it and runs onInitialize, and later calls do nothing. askServer sends the stored
 * access token through RequestExecutor and wraps the answer text or error detail in a PluginResult
 * for the handler.
 */
package com.s1.lib.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.HashMap;

/** 所有插件的基类：PluginManager 用应用上下文初始化一次，之后调用 onInitialize */
public abstract class Plugin implements PluginInterface {

	protected final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Context applicationContext;

	protected abstract void onInitialize(Context context);

	/**
	 * Synchronized so that concurrent first calls still run onInitialize only once.
	 */
	final synchronized void initialize(Context context) {
		if (applicationContext == null) {
			applicationContext = context.getApplicationContext();
			onInitialize(applicationContext);
		}
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	/** 在主线程执行 */
	public void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	/** 本插件不提供 method：handler 收到 ERROR */
	protected static void unsupported(PluginResultHandler handler, String method) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, method + " is not supported"));
		}
	}

	public void makeToast(final String text) {
		post(new Runnable() {
			@Override
			public void run() {
				// The toast uses the stored application context, so initialize must have run
				// before makeToast.
				Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void askServer(String path, HashMap<String, Object> params, PluginResultHandler handler) {
		askServer("GET", path, params, handler);
	}

	/** Asks the SDK server for the signed-in player: OK with its JSON answer, ERROR with its message. */
	protected void askServer(String method, String path, HashMap<String, Object> params,
			final PluginResultHandler handler) {
		// Without a token the handler gets ERROR at once on the calling thread rather than the
		// main thread. handler must be non-null here, unlike in unsupported.
		if (SkynetCache.get().getAccessToken() == null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "not logged in"));
			return;
		}
		RequestExecutor.request(method, path, params, RequestExecutor.FLAG_WITH_TOKEN, null, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(result)));
			}

			@Override
			public void onError(ServerError error) {
				// err_detail is either the server's own text or the status text that
				// RequestExecutor built.
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}
}
