/*
 * Runnable form of startGameAndFinish, so that the splash activity can post the game start to a
 * thread or handler.
 */
package com.dornero.android.impl.ui;

/** 闪屏结束后启动游戏 */
final class SplashStartRunnable implements Runnable {
    final SkynetSplashActivity activity;

    SplashStartRunnable(SkynetSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startGameAndFinish();
    }
}
