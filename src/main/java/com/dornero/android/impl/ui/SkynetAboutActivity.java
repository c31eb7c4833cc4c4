/*
 * Builds its content in code, with no layout resource: a single TextView that holds three lines.
 */
package com.dornero.android.impl.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceUtils;

/** About screen: the game's name, its version and the SDK version. */
public class SkynetAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The three lines are the app label taken from its application info, the version name, and
        // the SDK version prefixed with "SDK".
        text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n"
                + DeviceUtils.getAppVersionName(this) + "\nSDK " + SkynetCache.get().getSdkVersion());
        setContentView(text);
    }
}
