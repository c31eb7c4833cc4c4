package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dornero.server.BackendStub;
import com.s1.lib.config.InitConfig;
import com.talvetro.runner.TestApp;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    private BackendStub backend;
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

    @Before
    public void startBackend() throws Exception {
        TestApp.reset();
        backend = TestApp.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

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
        assertEquals(backend.baseUrl() + "download?appkey=k 1", config.down_url);
    }

    @Test
    public void serverErrorComesBackAsServerError() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", "k");
        ServerError error = (ServerError) call(params);
        assertEquals(400, error.err_code);
        assertEquals("missing parameter sign", error.err_detail);
    }

    @Test
    public void unreachableServerComesBackAsNetworkError() throws Exception {
        backend.stop();
        ServerError error = (ServerError) call(new HashMap<>());
        assertEquals(ServerError.NETWORK_ERROR, error.err_code);
    }
}
