/*
 * Wraps RequestExecutor GET calls so the caller always receives JSON text, whether the request
 * succeeded or failed. showActivitiesBoxView builds on get(). It requests the activity list for a
 * position and shows a non-cancelable dialog of titles. When the player picks an item, it sends a
 * join request and passes the result to the listener. The listener has to be non-null, and the
 * dialog is built inside the response callback, using the given activity.
 */
package com.dornero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营活动接口。get() 请求运营服务器，应答（{"error_code":0,"data":...}）以文本交回；请求失败时交回
 * {"error_code":错误码,"error_msg":说明}。showActivitiesBoxView() 显示某一位置上的活动列表，玩家参加后回调结果。
 */
public final class SkynetOperating {

    /** get() 的应答 */
    public interface ICallback {
        void onResp(String response);
    }

    /** 活动盒子的回调 */
    public interface IActivitiesBoxListener {
        /** 活动盒子关闭，回到游戏（参加活动时在其结果之后） */
        void onReturnGame();

        /** 参加活动成功，resultInfo 为服务器返回的 data */
        void onComplete(Object resultInfo);

        void onError(int code, String message);
    }

    private SkynetOperating() {
    }

    /**
     * callback must be non-null; it receives the result's text on success or an error object built
     * from ServerError.
     */
    public static void get(String path, Map<String, Object> params, final ICallback callback) {
        RequestExecutor.request("GET", path, params, 0x101, null, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onResp(result.toString());
            }

            @Override
            public void onError(ServerError error) {
                // The failure text uses the same error_code key as a success body, so callers can
                // parse both the same way.
                JSONObject json = new JSONObject();
                try {
                    json.put("error_code", error.err_code);
                    json.put("error_msg", error.err_detail);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callback.onResp(json.toString());
            }
        });
    }

    public static void showActivitiesBoxView(final Activity activity, String position, Map<String, Object> extra,
            final IActivitiesBoxListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (extra != null) {
            params.putAll(extra);
        }
        // Put after extra, so it replaces any position key that extra carried.
        params.put("position", position);
        get("bbx_activity/listing", params, new ICallback() {
            @Override
            public void onResp(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A nonzero code calls onError only: no dialog and no onReturnGame. A missing
                    // error_code throws and is reported as PARSE_ERROR.
                    if (json.getInt("error_code") != 0) {
                        listener.onError(json.getInt("error_code"), json.optString("error_msg"));
                        return;
                    }
                    // Expects data.list to be an array of objects; a missing data or list ends in
                    // PARSE_ERROR before any dialog.
                    JSONArray list = json.getJSONObject("data").getJSONArray("list");
                    String[] titles = new String[list.length()];
                    final String[] ids = new String[list.length()];
                    for (int i = 0; i < list.length(); i++) {
                        // titles and ids share each index, so the tapped position maps to its id;
                        // a missing title shows as empty text, but a missing id aborts with
                        // PARSE_ERROR.
                        titles[i] = list.getJSONObject(i).optString("title");
                        ids[i] = list.getJSONObject(i).getString("id");
                    }
                    // An empty list still shows the dialog, with only the return button.
                    showBox(activity, titles, ids, listener);
                } catch (JSONException e) {
                    listener.onError(ServerError.PARSE_ERROR, e.getMessage());
                }
            }
        });
    }

    private static void showBox(Activity activity, String[] titles, final String[] ids,
            final IActivitiesBoxListener listener) {
        // Not cancelable, so back and outside taps do nothing; the dialog closes through an item
        // tap or the return button.
        new AlertDialog.Builder(activity)
                .setTitle("活动")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("id", ids[which]);
                        get("bbx_activity/join", params, new ICallback() {
                            @Override
                            public void onResp(String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    if (json.getInt("error_code") == 0) {
                                        listener.onComplete(json.getJSONObject("data"));
                                    } else {
                                        listener.onError(json.getInt("error_code"), json.optString("error_msg"));
                                    }
                                } catch (JSONException e) {
                                    listener.onError(ServerError.PARSE_ERROR, e.getMessage());
                                }
                                // Runs after onComplete or onError in every case, including a
                                // parse failure, so the listener gets the result before the return
                                // signal.
                                listener.onReturnGame();
                            }
                        });
                    }
                })
                .setNegativeButton("返回游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving without a pick sends only onReturnGame.
                        listener.onReturnGame();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
