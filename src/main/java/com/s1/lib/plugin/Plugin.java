package com.s1.lib.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.s1.lib.plugin.interfaces.PluginInterface;

/** 所有插件的基类：PluginManager 用应用上下文初始化一次，之后调用 onInitialize */
public abstract class Plugin implements PluginInterface {

	protected final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Context applicationContext;

	protected abstract void onInitialize(Context context);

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
				Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
