/*
 * Calls onPause with the stored activity on one plugin. run() casts the listener to
 * OnPauseListener, so a plugin without that interface throws ClassCastException there.
 */
package com.dornero.android.game;

import android.app.Activity;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.OnPauseListener;

/** The game was paused: tells one listening plugin. */
final class PauseNotifier implements Runnable {
	final GamePlugin plugin;
	final PluginInterface listener;
	final Activity activity;

	PauseNotifier(GamePlugin plugin, PluginInterface listener, Activity activity) {
		this.plugin = plugin;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public final void run() {
		((OnPauseListener) listener).onPause(activity);
	}
}
