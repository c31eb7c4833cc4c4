/*
 * Routes every activity launch from this activity through PluginIntentRouter before starting it.
 * The String overloads wrap a URL in an ACTION_VIEW intent and pass it down the same path.
 */
package com.zennenex.plugin.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

public class MyActivity extends Activity {
	
	/**
	 * The Intent overload of startActivity ends in startActivityForResult below, so this URL
	 * launch is rewritten too.
	 */
	public void startActivity(String urlStr){
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlStr)); 
		startActivity(intent);
	}
	
	/**
	 * Activity's own startActivity(Intent) forwards here, so plain launches are rewritten too. An
	 * app-scheme intent with no plugin to run starts nothing.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		Intent mapped = urlMap(intent);
		if (mapped != null) {
			super.startActivityForResult(mapped, requestCode);
		}
	}
	
	public void startActivityForResult(String urlStr, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlStr)); 
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Launches from a fragment are rewritten the same way, and a null mapping drops the launch.
	 */
	@Override
	public void startActivityFromFragment(Fragment fragment,
			Intent intent, int requestCode) {

		Intent mapped = urlMap(intent);
		if (mapped != null) {
			super.startActivityFromFragment(fragment, mapped, requestCode);
		}
	}
	
	public Intent urlMap(Intent intent){
		// resolveIntent reads this context for database and class loader access, so it is set
		// again before each resolve.
		PluginIntentRouter.getInstance().setContext(getApplicationContext());
		return PluginIntentRouter.getInstance().resolveIntent(intent);
	}

}
