/*
 * Turns an Apache HttpClient reply into its body text and reports the outcome to an optional
 * request-state listener. Only status 200 yields text, read in full before onRequestSuccess. For
 * 3xx, 4xx and 500 to 600 the code is logged and onRequestFailed is called. Any other code, such
 * as 204, returns null with no callback.
 */
package com.nordezo.network;

import android.util.Log;

import com.nordezo.listener.VideoNordeZoRequestStateListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public class ResponseProcessor {

    private static final String TAG = "VideoAd_ResponseProcessor";

    /**
     * The listener may be null; each callback is guarded.
     */
    public String analysisResponse(HttpResponse response, VideoNordeZoRequestStateListener listener) {
        String result = null;
        String errorMessage;
        if (null != response && !"".equals(response)) {
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                InputStream mInputStream = null;
                ByteArrayOutputStream mOutputStream = null;
                try {
                    // getContent throws IllegalStateException when the content stream cannot be
                    // created; that and any IOException leave result null without a callback.
                    mInputStream = response.getEntity().getContent();
                    mOutputStream = new ByteArrayOutputStream();
                    // The body is copied through a 1 KB buffer, at most 1024 bytes a read, until
                    // read returns -1; a 2500-byte body needs at least three reads, such as 1024,
                    // 1024 and 452.
                    byte[] buf = new byte[1024];
                    int count = mInputStream.read(buf);
                    while (count != -1) {
                        mOutputStream.write(buf, 0, count);
                        count = mInputStream.read(buf);
                    }
                    // toString decodes the bytes with the platform default charset.
                    result = mOutputStream.toString();
                    if (null != listener) {
                        listener.onRequestSuccess();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whatever happened above; closing a
                    // ByteArrayOutputStream has no effect.
                    try {
                        if (null != mInputStream) {
                            mInputStream.close();
                        }
                        if (null != mOutputStream) {
                            mOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (responseCode >= 300 && responseCode <= 399) {
                errorMessage = "GlobalConfigResponse redirection and error";
                Log.e(TAG, errorMessage + " by code = " + responseCode);
                if (null != listener) {
                    listener.onRequestFailed();
                }
            } else if (responseCode >= 400 && responseCode <= 499) {
                errorMessage = "GlobalConfigResponse request_error and error";
                Log.e(TAG, errorMessage + " by code = " + responseCode);
                if (null != listener) {
                    listener.onRequestFailed();
                }
            } else if (responseCode >= 500 && responseCode <= 600) {
                errorMessage = "GlobalConfigResponse server_error and error";
                Log.e(TAG, errorMessage + " by code = " + responseCode);
                if (null != listener) {
                    listener.onRequestFailed();
                }
            }
        }
        return result;
    }
}
