/*
 * Maps a platform name to a new adapter instance, but only when the matching third-party SDK class
 * can be loaded. Otherwise it returns null. The shared instance holds no state, so each call
 * builds a fresh adapter.
 */
package com.valretix.interstitialaggregationad;

import com.valretix.interstitialaggregationad.platform.AdMob;
import com.valretix.interstitialaggregationad.platform.Applovin;
import com.valretix.interstitialaggregationad.platform.BasePlatform;
import com.valretix.interstitialaggregationad.platform.ChartBoost;
import com.valretix.interstitialaggregationad.platform.Facebook;
import com.valretix.interstitialaggregationad.platform.Inmobi;

/**
 * content:产生平台工厂类
 */
public class PlatformFactory {

    private static final String TAG = "InterstitialAd_PlatformFactory";

    private static PlatformFactory platformFactory;

    /**
     * @Deprecation 获取单例
     * @Return PlatformFactory
     * @Param none
     */
    public static synchronized PlatformFactory getInstance(){
        // Lazily created under a class lock, so concurrent first calls share one instance.
        if(platformFactory == null)
            platformFactory = new PlatformFactory();
        return platformFactory;
    }

    /**
     * @Deprecation 产生广告平台对象
     * @Return platform
     * @Param platformName
     */
    public BasePlatform createPlatform(String platformName){
        // Stays null for an unrecognised name or when the SDK class is missing.
        BasePlatform platform = null;
        // Names are matched case-sensitively against fixed strings, and a null name matches none
        // of them.
        if("Applovin".equals(platformName)){
            try {
                // A missing class throws ClassNotFoundException, which the catch logs, so the
                // adapter is never built without its SDK on the classpath.
                if (Class.forName("com.applovin.sdk.AppLovinSdk") != null) {
                    platform = new Applovin();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if("Chartboost".equals(platformName)){
            try {
                if (Class.forName("com.chartboost.sdk.Chartboost") != null) {
                    platform = new ChartBoost();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if("Facebook".equals(platformName)){
            try {
                if (Class.forName("com.facebook.ads.InterstitialAd") != null) {
                    platform = new Facebook();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if("Inmobi".equals(platformName)){
            try {
                if (Class.forName("com.inmobi.ads.InMobiInterstitial") != null) {
                    platform = new Inmobi();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if("AdMob".equals(platformName)){
            try {
                if (Class.forName("com.google.android.gms.ads.InterstitialAd") != null) {
                    platform = new AdMob();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return platform;
    }
}
