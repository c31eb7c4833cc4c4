/*
 * Sends requests through RequestExecutor to the stub's anti/app/init endpoint and checks three
 * outcomes: a parsed InitConfig, a ServerError carrying the server's code and detail, and a
 * network error when the stub is stopped. The shared callback stores whichever value arrives in
 * result and records whether it ran on the main looper. call waits for that value and requires the
 * main-thread flag.
 */
package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.s1.lib.config.InitConfig;
import com.talvetro.runner.TestApp;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    /**
     * Null until a callback runs; call polls for it, so each test makes a single call.
     */
    private Object result;
    private boolean onMainThread;

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(Object value) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = value;
        }

        @Override
        public void onError(ServerError error) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = error;
        }
    };


    private Object call(Map<String, String> params) throws Exception {
        RequestExecutor.request("POST", "anti/app/init", params, 0x1100, InitConfig.class, callback);
        assertTrue("no answer", TestApp.await(() -> result != null));
        assertTrue(onMainThread);
        return result;
    }

    @Test
    public void answerIsParsedIntoTheAskedClassOnTheMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", "k 1");
        params.put("sign", "abc");
        InitConfig config = (InitConfig) call(params);
        assertTrue(config.fake);
        // down_url echoes the stub's base URL and the appkey exactly as sent, with its space
        // unencoded.
        assertEquals(server.stub.baseUrl() + "download?appkey=k 1", config.down_url);
    }

    @Test
    public void serverErrorComesBackAsServerError() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("sign", "abc");
        // Without appkey the stub answers 400 with "missing parameter appkey", which reaches
        // onError as a ServerError.
        ServerError error = (ServerError) call(params);
        assertEquals(400, error.err_code);
        assertEquals("missing parameter appkey", error.err_detail);
    }

    @Test
    public void unreachableServerComesBackAsNetworkError() throws Exception {
        // With the stub stopped the connection fails, and the failure still arrives on the main
        // thread as ServerError.NETWORK_ERROR.
        server.stub.stop();
        ServerError error = (ServerError) call(new HashMap<>());
        assertEquals(ServerError.NETWORK_ERROR, error.err_code);
    }
}
