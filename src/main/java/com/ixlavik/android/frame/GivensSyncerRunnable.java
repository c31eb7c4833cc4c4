/*
 * Fetches the current givens with a blocking GET. When the body is text, it parses the body into
 * Givens, lets the syncer save it if it differs from the held givens, and records the check time.
 */
package com.ixlavik.android.frame;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixlavik.android.frame.bean.Givens;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.net.HttpResult;

import java.util.HashMap;

/** 向服务器取本期的赠品（Paymentprofiles/givens），有变化时保存，然后放行排队的调用 */
final class GivensSyncerRunnable implements Runnable {
	final GivensSyncer syncer;
	final SharedPreferences prefs;

	GivensSyncerRunnable(GivensSyncer syncer, SharedPreferences prefs) {
		this.syncer = syncer;
		this.prefs = prefs;
	}

	@Override
	public void run() {
		HttpResult answer = RequestExecutor.makeBlockRequest("GET", "Paymentprofiles/givens",
				new HashMap<String, Object>(), 0x100101);
		if (answer.result instanceof String) {
			try {
				String raw = (String) answer.result;
				syncer.saveGivensIfChanged(syncer.givens, new Gson().fromJson(raw, Givens.class), raw);
				prefs.edit().putLong("last_givens_check_t", System.currentTimeMillis()).commit();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		// This is also reached after a non-text answer or a caught parse error, so queued calls
		// are released even when nothing new was saved.
		syncer.syncState = 1;
		syncer.dispatcher.flush();
	}
}
