/*
 * Sends the video SDK's HTTP traffic from a single shared instance: statistics lines are posted to
 * the stat path, and the block config is fetched with a GET and passed to BlockConfigManager. Both
 * requests run on the general pool of ThreadPoolExecutorManger, so the methods return at once, and
 * outcomes reach callers only through the listener. ResponseProcessor reads each reply body. The
 * data and globalConfig strings from the last reply marked successful stay in fields, so a later
 * failed request can fall back to that data.
 */
package com.nordezo.network;

import android.content.Context;
import android.util.Log;

import com.nordezo.analysis.AnalysisBuilder;
import com.nordezo.videoAdControlDemo.BlockConfigManager;
import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;
import com.nordezo.videoAdControlDemo.VideoAdControlSdk;
import com.nordezo.listener.VideoNordeZoRequestStateListener;
import com.nordezo.lib.utils.ContextUtil;
import com.nordezo.lib.utils.ThreadPoolExecutorManger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class NetworkExecute {

    private static final String TAG = "VideoAd_RequestExecutor";
    private static NetworkExecute sInstance;
    private HttpClient mHttpClient;
    /**
     * Data from the last reply whose success was true; kept across requests as the fallback for a
     * failed one.
     */
    private String resultContent = null;
    /**
     * The globalConfig text that came with that data; the fallback path passes null instead.
     */
    private String globalConfig = null;
    private ResponseProcessor responseProcessor;


    private NetworkExecute() {
        generateHttpClient();
        responseProcessor = new ResponseProcessor();
    }

    /**
     * 创建用于网络请求的HttpClient实现类
     *
     **/
    private void generateHttpClient() {
        // One thread-safe connection manager lets the pool's threads share this client, allowing
        // at most 20 connections per route and 100 in total.
        HttpParams httpParams = new BasicHttpParams();
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
        ConnManagerParams.setMaxTotalConnections(httpParams, 100);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only the plain http scheme is registered, with 80 as its default port.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        mHttpClient = new DefaultHttpClient(cm, httpParams);
    }

    public static synchronized NetworkExecute getInstance() {
        if (null == sInstance) {
            sInstance = new NetworkExecute();
        }
        return sInstance;
    }

    /**
     * @param params                    post参数
     * @param requestStateListener      监听log请求成功或失败
     * @Description 独立上报数据接口
     **/
    public void executorAnalysisPost(final Context context, final String params,
                                     final VideoNordeZoRequestStateListener requestStateListener) {
        // An empty parameter string, which AnalysisBuilder returns when it has nothing to send, or
        // a null context skips the post.
        if (!"".equals(params) && null != context) {
            //广告牌分析上报
            ThreadPoolExecutorManger.getInstance().getGeneralExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.v(TAG, "postUrl： " + VideoNordeZoPlatformConfiguration.POST_HOST + "stat " + params);
                        HttpPost httpPost = new HttpPost(VideoNordeZoPlatformConfiguration.POST_HOST + "stat");
                        // The whole statistics line goes in the UTF-8 request body, while the URL
                        // stays the bare stat path.
                        StringEntity entity = new StringEntity(params, "UTF-8");
                        String postUrl = VideoNordeZoPlatformConfiguration.POST_HOST + "stat " + params;
                        httpPost.setEntity(entity);
                        HttpResponse response = mHttpClient.execute(httpPost);
                        // The reply is only logged; with the null listener AnalysisBuilder passes,
                        // nothing else learns the outcome.
                        String result = responseProcessor.analysisResponse(response, requestStateListener);
                        Log.v(TAG, "post result： " + result + " postUrl:" + postUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * @param context                   上下文Context
     * @param ourAppkey                 appkey
     * @param channelId                 channelId
     * @param requestStateListener      监听获取配置是否成功
     * @Description 获取配置信息
     **/
    public void executorConfigRequest(final Context context,
                                      final String ourAppkey,
                                      final String channelId,
                                      final VideoNordeZoRequestStateListener requestStateListener) {
        // With a null context nothing is requested and the listener is never called.
        if (null != context) {
            // 向服务端获取配置信息
            ThreadPoolExecutorManger.getInstance().getGeneralExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String netWorkType;
                    try {
                        // networktype is 5 on wifi, 4 when there is no recognised SIM, and
                        // otherwise the SIM type 1 to 3; for example, mobile data with SIM type 2
                        // sends 2.
                        if ("wifi".equals(ContextUtil.getSimpleNetwork(context))) {
                            netWorkType = 5 + "";
                        } else if (-1 == ContextUtil.getSimCardType(context)) {
                            netWorkType = 4 + "";
                        } else {
                            netWorkType = String.valueOf(ContextUtil.getSimCardType(context));
                        }
                        // adsList is read from VideoAdControlSdk at request time, and the IMEI
                        // goes out as userId.
                        String configUrl = VideoNordeZoPlatformConfiguration.HOST + "VideoAds/getPicAdList?appKey=" + ourAppkey + "&adIntegrationType=1&sdkVersion=0.6.0"
                                + "&platform=1&adsList=" + VideoAdControlSdk.adsList +
 "&channelId=" + channelId + "&gameVersion=" +
                                ContextUtil.getVersionName(context) + "&userId=" + ContextUtil.getIMEI(context) + "&networktype=" + netWorkType;
                        HttpGet httpGet = new HttpGet(configUrl);
                        Log.v(TAG, "configUrl：" + configUrl );
                        HttpResponse response = mHttpClient.execute(httpGet);
                        // For any status other than 200 the processor returns null, and the
                        // JSONObject constructor below then throws into the catch.
                        String result = responseProcessor.analysisResponse(response, requestStateListener);

                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when a key is missing, and a boolean true comes back as
                        // the text "true".
                        String success = jsonObject.getString("success");
                        if ("true".equals(success)) {
                            resultContent = jsonObject.getString("data");
                            globalConfig = jsonObject.getString("globalConfig");
                            // Data that is present but empty counts as failure and leaves
                            // resultContent empty, so a later failed request has no fallback.
                            if (null != resultContent && !"".equals(resultContent)) {
                                Log.v(TAG, "syncConfig resultContent：" + resultContent);
                                Log.v(TAG, "syncConfig globalConfig: " + globalConfig);
                                // Apart from the onRequestSuccess the processor made on reading
                                // the body, this path calls no listener method itself; the
                                // listener goes on to BlockConfigManager.
                                BlockConfigManager.getInstance().saveConfig(context, globalConfig, resultContent, ourAppkey,
                                        channelId, requestStateListener);
                            } else {
                                Log.e(TAG, "syncConfig failed!!!");
                                requestStateListener.onRequestFailed();
                            }
                        } else {
                            requestStateListener.onRequestFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, such as a null or unparseable body or a missing key, falls
                        // back to the data of the last successful reply, if there is one, with a
                        // null globalConfig.
                        if (null != resultContent && !"".equals(resultContent)) {
                            BlockConfigManager.getInstance().saveConfig(context, null, resultContent, ourAppkey, channelId,
                                    requestStateListener);
                        } else {
                            requestStateListener.onRequestFailed();
                        }
                    }
                }
            });
        }
    }
}
