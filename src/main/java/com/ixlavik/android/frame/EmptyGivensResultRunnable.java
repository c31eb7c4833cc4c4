/*
 * Run when posted, this gives the handler an OK PluginResult carrying the JSON text "[]", an empty
 * givens list, so the caller still gets a list it can parse.
 */
package com.ixlavik.android.frame;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;

/** 在主线程回答一个空的赠品列表 */
final class EmptyGivensResultRunnable implements Runnable {
	final GivensSyncer syncer;
	final PluginResultHandler handler;

	EmptyGivensResultRunnable(GivensSyncer syncer, PluginResultHandler handler) {
		this.syncer = syncer;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, "[]"));
	}
}
