// Stand-in for the Unity engine's player (the engine is not rebuilt): messages sent to the scripts are logged and
// handed to the listener that plays the engine's part (the start command, the tests).
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public interface MessageListener {
        void onMessage(String gameObject, String method, String message);
    }

    public static Activity currentActivity;
    public static MessageListener listener;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        if (listener != null) {
            listener.onMessage(gameObject, method, message);
        }
    }
}
