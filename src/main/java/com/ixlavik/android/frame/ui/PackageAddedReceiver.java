/*
 * Receives package broadcasts and, when the broadcast's package name matches the stored one,
 * closes the activity's install dialog.
 */
package com.ixlavik.android.frame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the install prompt once the payment method's companion app is installed. */
final class PackageAddedReceiver extends BroadcastReceiver {
	final IxlavikActivity activity;
	final String packageName;

	PackageAddedReceiver(IxlavikActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data URI's scheme-specific part holds the package name; broadcasts with no data are
		// ignored.
		if (intent.getData() != null && packageName.equals(intent.getData().getSchemeSpecificPart())
				&& activity.installPluginDialog != null) {
			activity.installPluginDialog.dismiss();
			// Clearing the field means a second matching broadcast dismisses nothing.
			activity.installPluginDialog = null;
		}
	}
}
