/*
 * Calls onResume with the stored activity on one plugin. run() casts the listener to
 * OnResumeListener, so a plugin without that interface throws ClassCastException there.
 */
package com.dornero.android.game;

import android.app.Activity;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.OnResumeListener;

/** The game came back: tells one listening plugin. */
final class ResumeNotifier implements Runnable {
	final GamePlugin plugin;
	final PluginInterface listener;
	final Activity activity;

	ResumeNotifier(GamePlugin plugin, PluginInterface listener, Activity activity) {
		this.plugin = plugin;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public final void run() {
		((OnResumeListener) listener).onResume(activity);
	}
}
