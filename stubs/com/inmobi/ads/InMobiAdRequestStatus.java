// Stand-in for the InMobi 5.3 ads SDK (not on Maven Central in that version): an interstitial loads when asked, and
// showing it is displayed and dismissed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
