package com.valretix.interstitialaggregationad.utility;

/** The interstitial SDK's background threads (the video SDK's manager) */
public final class ThreadPoolExecutorManger extends com.nordezo.lib.utils.ThreadPoolExecutorManger {
}
