/*
 * Click handler for a list row. It takes the activity from the row's root view context and passes
 * the holder's plugin, as it stands at click time, to PluginRegistry.
 */
package com.zennenex.plugin;

import android.app.Activity;
import android.view.View;

import com.zennenex.plugin.util.PluginRegistry;

final class PluginItemClickListener implements View.OnClickListener {
	final PluginListAdapter.ViewHolder holder;
	PluginItemClickListener(PluginListAdapter.ViewHolder holder){
		this.holder = holder;
	}
	@Override
	public final void onClick(View view) {
		Activity activity = (Activity)holder.rootView.getContext();
		PluginRegistry.handlePlugin(activity, holder.plugin);
	}
}
