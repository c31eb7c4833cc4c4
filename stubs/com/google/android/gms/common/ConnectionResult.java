// Stand-in for Google Play services' connection result (sign-in is not rebuilt): the stand-in never fails to connect,
// so there is never a resolution to start.
package com.google.android.gms.common;

import android.app.Activity;

public class ConnectionResult {
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
    }
}
