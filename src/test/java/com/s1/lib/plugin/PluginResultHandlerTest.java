/*
 * Checks how PluginResultHandler routes a PluginResult to its overridable forms. OK reaches
 * onSuccess with a Bundle, while ERROR and CANCEL reach onError. plain overrides the Bundle and
 * (code, message) forms, and the second handler overrides the PluginResult form of onError.
 */
package com.s1.lib.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.s1.lib.internal.ServerError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginResultHandlerTest {

    /**
     * Records each callback as a string so the order and content can be compared at once.
     */
    private final List<String> calls = new ArrayList<>();

    /** Overrides the Bundle and (code, message) forms only, as most facade handlers do. */
    private final PluginResultHandler plain = new PluginResultHandler() {
        @Override
        protected void onSuccess(Bundle data) {
            calls.add("success " + data.getString("result") + " " + data.getString("data"));
        }

        @Override
        protected void onError(int code, String message) {
            calls.add("error " + code + " " + message);
        }
    };

    @Test
    public void okIsSuccessAndErrorAndCancelAreErrorsInTheBundleAndCodeForms() {
        ServerError error = new ServerError();
        error.err_code = 403;
        error.err_detail = "denied";
        plain.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, "ok"));
        plain.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
        plain.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
        // The string "ok" fills both the result and data keys. The ServerError with 403 and
        // "denied" becomes code 403 and message "denied (403)". CANCEL, carrying no payload,
        // becomes code -1 with a null message.
        assertEquals(List.of("success ok ok", "error 403 denied (403)", "error -1 null"), calls);
    }

    @Test
    public void pluginResultFormSeesTheStatusAndBytesReachTheBundle() {
        // A one-element array lets the anonymous handler store the bytes from inside its method.
        final byte[][] data = new byte[1][];
        PluginResultHandler handler = new PluginResultHandler(null) {
            @Override
            protected void onSuccess(Bundle bundle) {
                data[0] = bundle.getByteArray("data");
            }

            @Override
            protected void onError(PluginResult result) {
                calls.add(result.getStatus().name());
            }
        };
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, new byte[] {1, 2}));
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
        assertArrayEquals(new byte[] {1, 2}, data[0]);
        // Only CANCEL is recorded, because the OK result went to onSuccess and its bytes arrived
        // intact under the data key.
        assertEquals(List.of("CANCEL"), calls);
    }
}
