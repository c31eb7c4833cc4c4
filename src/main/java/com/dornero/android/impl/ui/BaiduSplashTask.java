/*
 * Runs the same CtSplashTask flow, with only the image asset swapped for the Baidu one.
 */
package com.dornero.android.impl.ui;

import android.widget.ImageView;

/** 百度多酷渠道闪屏，与电信闪屏的流程相同 */
final class BaiduSplashTask extends CtSplashTask {
    BaiduSplashTask(SkynetSplashActivity activity, ImageView splashView) {
        super(activity, splashView, "skynet/splash/baidu_splash.png");
    }
}
