/*
 * Exit hook passing SkynetCache's application context to CalbeDexAPI.onExitEvent.
 */
package com.dornero.android;

import com.calbedex.track.CalbeDexAPI;
import com.s1.lib.internal.SkynetCache;

/** 游戏数据日志：退出时结束统计会话 */
public final class SkynetDlog {

    private SkynetDlog() {
    }

    public static void onExit() {
        CalbeDexAPI.onExitEvent(SkynetCache.get().getApplicationContext());
    }
}
