package com.talvetro.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dornero.server.BackendStub;
import com.s1.lib.internal.EncryptedConfigLoader;
import com.s1.lib.internal.SkynetCache;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test and start helpers: a fresh SDK state for each Robolectric application, config values, the backend stand-in. */
public final class TestApp {

    private TestApp() {
    }

    /** Drops the config loaded for an earlier test's application and binds the SDK to this one. */
    public static void reset() throws Exception {
        Field instance = EncryptedConfigLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SkynetCache.get().init(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    public static void setConfig(String key, String value) throws Exception {
        EncryptedConfigLoader loader = EncryptedConfigLoader.getInstance(RuntimeEnvironment.getApplication());
        Field values = EncryptedConfigLoader.class.getDeclaredField("configValues");
        values.setAccessible(true);
        ((Map<String, String>) values.get(loader)).put(key, value);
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
