/*
 * run() uploads the raw bytes as application/octet-stream to game_data/save with the save name
 * URL-encoded into the query string. A SaveDataCallback built from this task gets the outcome.
 */
package com.dornero.android.game;

import com.s1.lib.internal.RequestExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.s1.lib.plugin.PluginResultHandler;

/** Uploads one named save of the signed-in player; SaveDataCallback reports to the handler. */
final class SaveGameDataTask implements Runnable {
	final GamePlugin plugin;
	final String name;
	final byte[] content;
	final PluginResultHandler handler;

	SaveGameDataTask(GamePlugin plugin, String name, byte[] content, PluginResultHandler handler) {
		this.plugin = plugin;
		this.name = name;
		this.content = content;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			// URLEncoder uses form encoding, so a name such as "my save" is sent as "my+save".
			// UTF-8 is always supported by Java, so the catch only turns the checked exception
			// into an unchecked one.
			RequestExecutor.upload("application/octet-stream", content,
					"game_data/save?name=" + URLEncoder.encode(name, "UTF-8"), 0x1101, new SaveDataCallback(this));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
