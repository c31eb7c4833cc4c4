package com.talvetro.runner;

import com.dornero.android.Skynet;

/** A facade callback that keeps what it was told: "ok <result>" or "failed <message>". */
public final class RecordingCallBack extends Skynet.SkynetCallBack {
    public volatile String answer;

    @Override
    public void onSucceeded(String result) {
        answer = "ok " + result;
    }

    @Override
    public void onFailed(String message) {
        answer = "failed " + message;
    }

    /** Waits for the answer. */
    public String await() throws InterruptedException {
        if (!TestApp.await(() -> answer != null)) {
            throw new AssertionError("no answer");
        }
        return answer;
    }
}
