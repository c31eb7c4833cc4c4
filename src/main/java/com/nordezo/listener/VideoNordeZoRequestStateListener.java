package com.nordezo.listener;

/** The stages of a config request */
public interface VideoNordeZoRequestStateListener {
    void onConfigRequestFinished(String appkey);

    void onRequestFailed();

    void onRequestStart();

    void onRequestSuccess();
}
