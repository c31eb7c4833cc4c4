package com.valretix.interstitialaggregationad.utility;

/** Leaves the named fields out of Gson's JSON (the video SDK's JsonKit) */
public final class JsonKit extends com.nordezo.lib.utils.JsonKit {
    public JsonKit(String[] fieldNames) {
        super(fieldNames);
    }
}
