/*
 * Runs on its own thread and posts to the UI thread twice: once to set the decoded image, and once
 * to run activity.startRunnable when it is done. Subclasses change only the asset path.
 */
package com.dornero.android.impl.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** 电信渠道闪屏：读出闪屏图片并显示，停留片刻后执行 activity.startRunnable */
class CtSplashTask extends Thread {
    /**
     * How long the image stays on screen, in milliseconds, before the game is started.
     */
    static final long SHOW_TIME_MS = 1500;

    final SkynetSplashActivity activity;
    final ImageView splashView;
    final String imageAsset;

    CtSplashTask(SkynetSplashActivity activity, ImageView splashView) {
        this(activity, splashView, "skynet/splash/ct_splash.png");
    }

    CtSplashTask(SkynetSplashActivity activity, ImageView splashView, String imageAsset) {
        this.activity = activity;
        this.splashView = splashView;
        this.imageAsset = imageAsset;
    }

    @Override
    public void run() {
        try (InputStream in = activity.getAssets().open(imageAsset)) {
            final Bitmap image = BitmapFactory.decodeStream(in);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashView.setImageBitmap(image);
                }
            });
            // The sleep happens on this worker thread, so the UI stays responsive while the image
            // is shown.
            Thread.sleep(SHOW_TIME_MS);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the game is still started, only earlier than planned.
            Thread.currentThread().interrupt();
        }
        // Reached after success, after an IOException and after an interruption, so the game
        // starts in each of those cases.
        activity.runOnUiThread(activity.startRunnable);
    }
}
