/*
 * Builds the blacklist query from the consumer key and channel id held in SkynetCache, then sends
 * a GET to app/blacklist with the given callback.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.SkynetCache;

import java.util.HashMap;
import java.util.Map;

/** Fetches the app blacklist, {"result":[process names]}, for this game and channel. */
final class BlackListRequest {

    private BlackListRequest() {
    }

    static void request(Map<String, String> extra, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumer_key", SkynetCache.get().getConsumerKey());
        params.put("channel_id", SkynetCache.get().getChannelId());
        // extra is merged last, so a key it shares with consumer_key or channel_id replaces the
        // cached value; null adds nothing.
        if (extra != null) {
            params.putAll(extra);
        }
        RequestExecutor.request("GET", "app/blacklist", params, 0x1100, null, callback);
    }
}
