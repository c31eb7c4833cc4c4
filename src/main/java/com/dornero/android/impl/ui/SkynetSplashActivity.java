/*
 * Splash activity that picks a start-up path from the encrypted "pay" config value. "cm" hands off
 * to a billing activity loaded by reflection. "ct" and "baidu_dk" show an image in a ViewAnimator
 * and run a splash task, and "miit_gov" runs a FlowPromptChecker. Any other value goes straight to
 * the game. Before that, the launching URI's query parameters are stored in SkynetCache.
 * startGameAndFinish reads the game activity's class name from the "g_class_name" string resource,
 * starts it and closes the splash.
 */
package com.dornero.android.impl.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.EncryptedConfigLoader;
import com.s1.lib.internal.SkynetCache;
import com.dornero.android.game.FlowPromptChecker;

import java.util.Set;

public class SkynetSplashActivity extends Activity{

    static {
        // Runs once when the class is initialized, so before onCreate calls determineDebug.
        SkynetConfig.initLibrary();
    }

    @SuppressLint("NewApi")
	private void checkStartMeSource () {
        JsonObject params = new JsonObject();
        Intent intent = getIntent();
        // With no intent, or no data URI, nothing is stored in SkynetCache.
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            Set<String> names = data.getQueryParameterNames();
            for (String k : names) {
                // Example: a URI ending in ?a=1&b=2 is stored under "sns_inviter_info" as
                // {"a":"1","b":"2"}; for a repeated name, getQueryParameter gives the first value.
                params.addProperty(k, data.getQueryParameter(k));
            }
            SkynetCache.get().put("sns_inviter_info", params.toString());
        }
    }

    final void startGameAndFinish() {
        try {
            // getIdentifier returns 0 when no such resource is found, and that zero triggers the
            // reflective lookup in the generated R$string class.
            int g_class_name = getResources().getIdentifier("g_class_name", "string", getPackageName());
            if (g_class_name == 0) {
                g_class_name = Class.forName(getPackageName() + ".R$string").getField("g_class_name").getInt(null);
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), getString(g_class_name)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } catch (Throwable th) {
            th.printStackTrace();
            throw new RuntimeException("does your package include file res/values/g_strings.xml?");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkynetConfig.determineDebug();
        checkStartMeSource();
        // 根据支付渠道选择启动流程
        String pay = EncryptedConfigLoader.getInstance(this).getValue("pay");
        if (pay.equalsIgnoreCase("cm")) {
            Class<?> cls;
            try {
                cls = Class.forName("cn.cmgame.billing.ui.GameOpenActivity");
            } catch (Exception e) {
                // A missing billing class stops start-up with a RuntimeException instead of
                // falling back to the game.
                throw new RuntimeException("cm jar not found");
            }
            Intent intent = new Intent(this, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (pay.equalsIgnoreCase("ct")) {
            this.animator = new ViewAnimator(this);
            setContentView(this.animator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.animator.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
            this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
            // setAnimateFirstView(true) makes even the first child slide in from the left.
            this.animator.setAnimateFirstView(true);
            ImageView splashView = new ImageView(this);
            splashView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.animator.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            new CtSplashTask(this, splashView).start();
        } else if (pay.equalsIgnoreCase("baidu_dk")) {
            this.animator = new ViewAnimator(this);
            setContentView(this.animator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.animator.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
            this.animator.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
            this.animator.setAnimateFirstView(true);
            ImageView splashView = new ImageView(this);
            splashView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.animator.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            new BaiduSplashTask(this, splashView).start();
        } else if (pay.equalsIgnoreCase("miit_gov")) {
            new FlowPromptChecker().check(this, new MiitGovCallback(this));
        } else {
            // Any other value, an empty one included, launches the game directly.
            startGameAndFinish();
        }
    }

    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            Set<String> names = data.getQueryParameterNames();
            for (String k : names) {
                data.getQueryParameter(k);
            }
        }
    }

    /**
     * Assigned only on the "ct" and "baidu_dk" paths; it stays null otherwise.
     */
    ViewAnimator animator;

    Runnable startRunnable = new SplashStartRunnable(this);
}
