// Stand-in for Facebook Audience Network 4.13 (not on Maven Central in that version): an interstitial loads when
// asked, and showing it is displayed and dismissed.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
