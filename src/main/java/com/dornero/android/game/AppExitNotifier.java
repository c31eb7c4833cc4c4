/*
 * Calls onAppExit with the stored activity on one plugin. run() casts the listener to
 * OnAppExitListener, so a plugin without that interface throws ClassCastException there.
 */
package com.dornero.android.game;

import android.app.Activity;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnAppExitListener;

/** The game is exiting: tells one listening plugin. */
final class AppExitNotifier implements Runnable {
	final GamePlugin plugin;
	final PluginInterface listener;
	final Activity activity;

	AppExitNotifier(GamePlugin plugin, PluginInterface listener, Activity activity) {
		this.plugin = plugin;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public final void run() {
		((OnAppExitListener) listener).onAppExit(activity);
	}
}
