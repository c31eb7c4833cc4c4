/*
 * Parses a store purchase's JSON text into its product id, purchase token and developer payload,
 * and keeps the raw text for toString.
 */
package com.talvetro.runner.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase the store reports: its signed JSON data. */
public class Purchase {
    private final String json;
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String json, String signature) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.json = json;
        // getString throws JSONException when productId is missing, so the whole constructor
        // fails.
        this.sku = data.getString("productId");
        // optString returns an empty string when the key is absent, so the token and payload are
        // never null.
        this.token = data.optString("purchaseToken");
        this.developerPayload = data.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Package-private, so only code in this package can read the token.
     */
    String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase: " + json;
    }
}
