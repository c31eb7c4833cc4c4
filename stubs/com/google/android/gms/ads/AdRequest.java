// Stand-in for Google Mobile Ads (play-services-ads 8.4, an AAR that needs the Play services runtime): an interstitial
// loads when asked, and showing it opens and closes.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
