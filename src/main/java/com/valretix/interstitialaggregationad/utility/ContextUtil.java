package com.valretix.interstitialaggregationad.utility;

/** Device facts the interstitial SDK sends and checks (the video SDK's ContextUtil) */
public final class ContextUtil extends com.nordezo.lib.utils.ContextUtil {
}
