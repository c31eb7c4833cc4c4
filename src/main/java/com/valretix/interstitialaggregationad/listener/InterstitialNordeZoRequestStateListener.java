package com.valretix.interstitialaggregationad.listener;

/** The stages of a config request; a failure carries its code */
public interface InterstitialNordeZoRequestStateListener {
    void onConfigRequestFinished(String appkey);

    void onRequestStart();

    void onRequestSuccess();

    void onRequestFailed(int code);
}
