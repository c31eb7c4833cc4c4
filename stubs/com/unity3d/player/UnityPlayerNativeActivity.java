// Stand-in for the Unity engine's host activity (the engine is not rebuilt): a plain Activity that makes itself the
// engine's current activity, so the game's Java side runs without the engine.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
