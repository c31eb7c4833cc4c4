/*
 * Holds a finished PluginResult and passes it to the caller's handler when run, so the answer
 * reaches the handler on whichever thread this runnable is posted to.
 */
package com.ixlavik.android.frame;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;

/** 在主线程把赠品列表交给调用者 */
final class GivensResultRunnable implements Runnable {
	final GivensSyncer syncer;
	final PluginResultHandler handler;
	final PluginResult result;

	GivensResultRunnable(GivensSyncer syncer, PluginResultHandler handler, PluginResult result) {
		this.syncer = syncer;
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		handler.onHandlePluginResult(result);
	}
}
