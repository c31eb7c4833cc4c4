package com.zennenex.plugin.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

public class MyActivity extends Activity {
	
	public void startActivity(String urlStr){
		Intent paramIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlStr)); 
		startActivity(paramIntent);
	}
	
	/**
	 * Activity's own startActivity(Intent) forwards here, so plain launches are rewritten too. An
	 * app-scheme intent with no plugin to run starts nothing.
	 */
	@Override
	public void startActivityForResult(Intent paramIntent, int paramInt) {
		Intent mapped = urlMap(paramIntent);
		if (mapped != null) {
			super.startActivityForResult(mapped, paramInt);
		}
	}
	
	public void startActivityForResult(String urlStr, int paramInt) {
		Intent paramIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlStr)); 
		startActivityForResult(paramIntent, paramInt);
	}

	@Override
	public void startActivityFromFragment(Fragment paramFragment,
			Intent paramIntent, int paramInt) {

		Intent mapped = urlMap(paramIntent);
		if (mapped != null) {
			super.startActivityFromFragment(paramFragment, mapped, paramInt);
		}
	}
	
	/**
	 * Refreshes the shared router's context before each lookup; the application context is used so
	 * the singleton never keeps this activity alive.
	 */
	public Intent urlMap(Intent paramIntent){
		PluginIntentRouter.getInstance().setContext(getApplicationContext());
		return PluginIntentRouter.getInstance().resolveIntent(paramIntent);
	}

}
