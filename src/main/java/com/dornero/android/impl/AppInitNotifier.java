/*
 * Calls onAppInit with the stored activity on one plugin. The cast to OnAppInitListener happens in
 * run(), so a listener without that interface throws ClassCastException there, not at
 * construction.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnAppInitListener;

/** Tells one plugin that the SDK has been initialised. */
final class AppInitNotifier implements Runnable {
    final SkynetPlugin plugin;
    final PluginInterface listener;
    final Activity activity;

    AppInitNotifier(SkynetPlugin plugin, PluginInterface listener, Activity activity) {
        this.plugin = plugin;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        ((OnAppInitListener) listener).onAppInit(activity);
    }
}
