/*
 * Click handler that asks PluginAPI to bind a fixed player id through the activity's application
 * context, then prints and swallows any exception.
 */
package com.zennenex.plugin;

import android.view.View;

final class BindButtonListener implements View.OnClickListener
{

    final LineFollower activity;
    
    BindButtonListener(LineFollower activity)
    {
      this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		try{
			PluginAPI.bindPlayerIdAndUdid(this.activity.getApplicationContext(), "66666");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


};
