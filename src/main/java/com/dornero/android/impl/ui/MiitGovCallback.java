/*
 * Click handler that, once the user accepts the traffic notice, calls the splash activity's
 * startGameAndFinish.
 */
package com.dornero.android.impl.ui;

import android.view.View;

/** 用户同意流量提示后启动游戏 */
final class MiitGovCallback implements View.OnClickListener {
    final SkynetSplashActivity activity;

    MiitGovCallback(SkynetSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startGameAndFinish();
    }
}
