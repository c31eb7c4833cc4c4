/*
 * Maps a platform name to a new BasePlatform subclass instance, but only after Class.forName shows
 * that platform's SDK class is on the classpath. Each call builds a fresh instance and nothing is
 * cached.
 */
package com.nordezo.videoAdControlDemo;

import com.nordezo.platform.Adcolony;
import com.nordezo.platform.Applovin;
import com.nordezo.platform.BasePlatform;
import com.nordezo.platform.ChartboostSDK;
import com.nordezo.platform.TapjoySDK;
import com.nordezo.platform.Unity;
import com.nordezo.platform.Vungle;

public class AdPlatformFactory {

    private static final String TAG = "VideoAd_AdPlatformFactory";

    /**
     * Returns null for unknown names, for "Pingcoo" and "Valretix", and when the SDK class is absent.
     * Names match case-sensitively.
     */
    public static BasePlatform createAdPlatform(String adPlatformName){
        // Stays null unless one branch below finds its SDK class.
        BasePlatform basePlatform = null;
        // equals is called on the literal, so a null name matches no branch and yields null.
        if ("Vungle".equals(adPlatformName)) {
            try {
                // Class.forName throws ClassNotFoundException when the SDK is absent and never
                // returns null, so the null check below always passes when reached.
                Class<?> checkExsit = Class.forName("com.vungle.publisher.VunglePub");
                if (checkExsit != null) {
                    basePlatform = new Vungle();
                }
            }catch (Exception e){
                // The missing class is only logged; the method then returns null.
                e.printStackTrace();
            }
        } else if ("Pingcoo".equals(adPlatformName)) {

        } else if ("Valretix".equals(adPlatformName)) {

        } else if ("Unity".equals(adPlatformName)) {
            try{
                // forName also initializes the class, so the SDK's static initializer runs during
                // this check.
                Class<?> checkExsit = Class.forName("com.unity3d.ads.android.UnityAds");
                if (checkExsit != null)
                    basePlatform = new Unity();
            }catch (Exception e) {
                    e.printStackTrace();
            }
        } else if ("Adcolony".equals(adPlatformName)) {
            try{
                Class<?> checkExsit = Class.forName("com.jirbo.adcolony.AdColonyAd");
                if (checkExsit != null)
                    basePlatform = new Adcolony();
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("Applovin".equals(adPlatformName)) {
            try {
                Class<?> checkExsit = Class.forName("com.applovin.sdk.AppLovinAd");
                if (checkExsit != null)
                    basePlatform = new Applovin();
            }catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("Chartboost".equals(adPlatformName)) {
            try {
                Class<?> checkExsit = Class.forName("com.chartboost.sdk.Chartboost");
                if (checkExsit != null)
                    basePlatform = new ChartboostSDK();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("Tapjoy".equals(adPlatformName)) {
            try {
                Class<?> checkExsit = Class.forName("com.tapjoy.Tapjoy");
                if (checkExsit != null)
                    basePlatform = new TapjoySDK();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
        return basePlatform;
    }
}
