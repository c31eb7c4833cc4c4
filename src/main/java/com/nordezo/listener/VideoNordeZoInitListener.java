package com.nordezo.listener;

/** The outcome of the video SDK initialisation */
public interface VideoNordeZoInitListener {
    void onInitFinished();

    void onInitFailed();
}
