package com.nordezo.lib.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The ad SDKs' background threads: one pool for requests, one thread for video work */
public class ThreadPoolExecutorManger {
    private static final ThreadPoolExecutorManger INSTANCE = new ThreadPoolExecutorManger();
    private final Executor general = Executors.newCachedThreadPool();
    private final Executor video = Executors.newSingleThreadExecutor();

    public static ThreadPoolExecutorManger getInstance() {
        return INSTANCE;
    }

    public Executor getGeneralExecutor() {
        return general;
    }

    public Executor getVideoExecutor() {
        return video;
    }
}
