package com.talvetro.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;


import com.android.BuddyConstant;
import com.android.vending.billing.PlayStoreStandIn;
import com.calbedex.track.CalbeDexAPI;
import com.chartboost.sdk.Chartboost;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;
import com.dornero.android.SkynetUser;
import com.dornero.server.BackendStub;
import com.ixlavik.android.frame.PaymentPlugin;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.s1.lib.plugin.PluginEntry;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.internal.EncryptedConfigLoader;
import com.s1.lib.internal.SkynetCache;
import com.unity3d.player.UnityPlayer;
import com.valretix.interstitialaggregationad.InterstitalNordeZoConfiguration;
import com.vungle.publisher.VunglePub;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Test and start helpers: a fresh SDK state for each Robolectric application, config values, the backend stand-in. */
public final class TestApp {

    private TestApp() {
    }

    /**
     * Robolectric keeps static state between tests: drops the config, plugins, tracker and facade state made for an
     * earlier test's application and binds the SDK to this one.
     */
    @SuppressWarnings("unchecked")
    public static void reset() throws Exception {
        setStatic(EncryptedConfigLoader.class, "instance", null);
        ((Map<String, ?>) field(SkynetCache.class, "values").get(SkynetCache.get())).clear();
        SkynetCache.get().init(RuntimeEnvironment.getApplication());
        PluginManager manager = PluginManager.getDefault(null);
        ((Map<String, ?>) field(PluginManager.class, "plugins").get(manager)).clear();
        for (PluginEntry entry : ((Map<String, PluginEntry>) field(PluginManager.class, "entries").get(manager)).values()) {
            try {
                Class<?> plugin = Class.forName(entry.mainClass);
                for (Field f : plugin.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == plugin) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ClassNotFoundException e) {
                // not in the build
            }
        }
        Constructor<CalbeDexAPI> tracker = CalbeDexAPI.class.getDeclaredConstructor();
        tracker.setAccessible(true);
        setStatic(CalbeDexAPI.class, "INSTANCE", tracker.newInstance());
        Constructor<?> hook = Class.forName("com.calbedex.track.ShutdownHookThread").getDeclaredConstructor();
        hook.setAccessible(true);
        setStatic(CalbeDexAPI.class, "SHUTDOWN_HOOK", hook.newInstance());
        setStatic(Class.forName("com.calbedex.track.LastSessionRecorder"), "instance", null);
        setStatic(Skynet.class, "sApiHandler", null);
        setStatic(Skynet.class, "sHasInitializingDone", false);
        setStatic(PaymentPlugin.class, "instance", null);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        field(owner, name).set(null, value);
    }

    /** The user that the last startSdk's onUserLoggedIn reported. */
    public static volatile SkynetUser loggedIn;

    /**
     * Starts the backend stand-in and the SDK as the game does: Skynet.initialize from a fresh activity, waiting for
     * onSdkInitializeCompleted. The anti-piracy check refuses, so its dialog is up behind every test.
     */
    public static Activity startSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] completed = new boolean[1];
        loggedIn = null;
        Skynet.initialize(activity, new SkynetSettings("test_app_key", "test_app_secret"), new Skynet.SkynetInterface() {
            @Override
            public void onSdkInitializeCompleted() {
                completed[0] = true;
            }

            @Override
            public void onUserLoggedIn(SkynetUser user) {
                loggedIn = user;
            }
        }, false);
        if (!await(() -> completed[0] && Skynet.isSdkInitCompleted())) {
            throw new AssertionError("initialize did not complete");
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static void setConfig(String key, String value) throws Exception {
        EncryptedConfigLoader loader = EncryptedConfigLoader.getInstance(RuntimeEnvironment.getApplication());
        Field values = EncryptedConfigLoader.class.getDeclaredField("configValues");
        values.setAccessible(true);
        ((Map<String, String>) values.get(loader)).put(key, value);
    }

    /** A test's backend: the SDK reset for the test's application, the stand-in started before and stopped after. */
    public static final class Backend extends ExternalResource {
        public BackendStub stub;

        @Override
        protected void before() throws Exception {
            reset();
            stub = startBackend();
        }

        @Override
        protected void after() {
            stub.stop();
        }
    }

    /** Starts the backend stand-in and points the settings of the SDK server and the tracker at it. */
    public static BackendStub startBackend() throws Exception {
        BackendStub backend = new BackendStub();
        setConfig("server_url", backend.start());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("CALBEDEX_SERVER_URL", backend.baseUrl());
        return backend;
    }

    /** Static fields of the two ad SDKs that hold a former test's ad state, and their values at start. */
    private static final Object[][] AD_SDK_STATE = {
        {"com.nordezo.videoAdControlDemo.VideoAdControlSdk", "videoAdControlSdk", null},
        {"com.nordezo.videoAdControlDemo.VideoAdControlSdk", "mInitFirst", true},
        {"com.nordezo.videoAdControlDemo.VideoAdControlSdk", "mInitFinish", false},
        {"com.nordezo.videoAdControlDemo.BlockConfigManager", "blockConfigBeanList", null},
        {"com.nordezo.videoAdControlDemo.BlockConfigManager", "globalConfigBean", null},
        {"com.nordezo.retry.VideoRetryManager", "videoRetryManager", null},
        {"com.nordezo.analysis.AnalysisBuilder", "analysisBuilder", null},
        {"com.nordezo.database.VideoAggregationInfoDB", "databaseHandler", null},
        {"com.nordezo.platform.Vungle", "statusCode", 0},
        {"com.nordezo.platform.Unity", "statusCode", 0},
        {"com.nordezo.platform.Adcolony", "statusCode", 0},
        {"com.nordezo.platform.ChartboostSDK", "statusCode", 0},
        {"com.nordezo.platform.TapjoySDK", "statusCode", 0},
        {"com.nordezo.platform.PingCoo", "statusCode", 0},
        {"com.valretix.interstitialaggregationad.InterstitalAggregationSDK", "interstitalAggregationSDK", null},
        {"com.valretix.interstitialaggregationad.BlockConfigManager", "blockConfigBeanList", null},
        {"com.valretix.interstitialaggregationad.BlockConfigManager", "globalConfigBean", null},
        {"com.valretix.interstitialaggregationad.PlatformFactory", "platformFactory", null},
        {"com.valretix.interstitialaggregationad.AnalysisBuilder", "analysisBuilder", null},
        {"com.valretix.interstitialaggregationad.database.AdInfoDB", "databaseHandler", null},
    };

    /**
     * Both ad SDKs and the networks as on a fresh start with a mounted SD card, their config and stat hosts pointed at
     * the backend stand-in.
     */
    @SuppressWarnings("unchecked")
    public static void resetAdSdks(BackendStub backend) throws Exception {
        for (Object[] state : AD_SDK_STATE) {
            setStatic(Class.forName((String) state[0]), (String) state[1], state[2]);
        }
        field(VunglePub.class, "playable").set(VunglePub.getInstance(), false);
        VunglePub.getInstance().setEventListeners();
        ((Set<String>) field(Chartboost.class, "videos").get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoNordeZoPlatformConfiguration.HOST = VideoNordeZoPlatformConfiguration.POST_HOST = backend.baseUrl();
        InterstitalNordeZoConfiguration.HOST = InterstitalNordeZoConfiguration.POST_HOST = backend.baseUrl();
    }

    /** The messages the game sent to its Unity scripts, as "method:message". */
    public static final List<String> unityMessages = new CopyOnWriteArrayList<>();

    /**
     * Puts the Play store stand-in on the device, listing the game's products at their PayMounts in cents, and records
     * the messages the game sends to Unity.
     */
    public static void installGameHost() {
        Map<String, String> prices = new LinkedHashMap<>();
        for (int i = 0; i < BuddyConstant.PayCodes.length; i++) {
            prices.put(BuddyConstant.PayCodes[i], String.format(Locale.US, "$%.2f", BuddyConstant.PayMounts[i] / 100.0));
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStoreStandIn.BIND_ACTION).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), new PlayStoreStandIn(prices));
        unityMessages.clear();
        UnityPlayer.listener = (gameObject, method, message) -> unityMessages.add(method + ":" + message);
    }

    /** The shown alert dialog whose title or message contains the text, or null. */
    public static AlertDialog dialogShowing(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                if (String.valueOf(shadow.getTitle()).contains(text) || String.valueOf(shadow.getMessage()).contains(text)) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
