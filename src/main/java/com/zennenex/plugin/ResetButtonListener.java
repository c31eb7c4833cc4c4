/*
 * Click handler that calls PluginPaths.reset with the application context of the activity it was
 * built with.
 */
package com.zennenex.plugin;

import android.view.View;

import com.zennenex.plugin.util.PluginPaths;

final class ResetButtonListener implements View.OnClickListener
{
    final LineFollower activity;
    
    ResetButtonListener(LineFollower activity)
    {
      this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		PluginPaths.reset(this.activity.getApplicationContext());
	}


};
