// Stand-in for Google+ accounts (sign-in is not rebuilt): the signed-in stand-in player's account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {
    public static final Accounts AccountApi = new Accounts();

    public static class Accounts {
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? "player@gmail.com" : null;
        }
    }
}
