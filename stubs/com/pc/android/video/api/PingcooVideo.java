// Stand-in for the PingCoo 3.1 video SDK (not on any public registry): it holds nothing to release.
package com.pc.android.video.api;

public final class PingcooVideo {
    private static final PingcooVideo INSTANCE = new PingcooVideo();

    public static PingcooVideo getInstance() {
        return INSTANCE;
    }

    public void destory() {
    }
}
