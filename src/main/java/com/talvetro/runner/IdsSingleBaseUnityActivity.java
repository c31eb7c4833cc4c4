/*
 * Bridges a Unity game to native Android services: Unity calls the public methods of this
 * activity, and results go back through sendUnityMessage to the SkyNetSDKController object. Most
 * Skynet-backed calls do nothing until isSdkInitFinish is set by the Skynet init callback, which
 * also starts Google Play billing setup; a successful setup consumes every owned item and fetches
 * prices. Analytics calls build value objects and hand them to CalbeDexV2API. The games client is
 * built in onCreate and has to exist before any login, leaderboard or achievement call. Lifecycle
 * callbacks forward pause, resume, stop and destroy to the ad and analytics SDKs.
 */
package com.talvetro.runner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.nordezo.listener.VideoNordeZoInitListener;
import com.nordezo.listener.VideoAggregationEventListener;
import com.nordezo.videoAdControlDemo.VideoAdControlSdk;
import com.android.BuddyConstant;
import com.android.vending.billing.IInAppBillingService;
import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.RoundVo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.talvetro.runner.config.ConfigTool;
import com.talvetro.runner.config.SnsDataUtil;
import com.talvetro.runner.localnotifications.LocalNotificationsManager;
import com.talvetro.runner.tools.CheckPaymentTools;
import com.talvetro.runner.util.IabHelper;
import com.talvetro.runner.util.IabResult;
import com.talvetro.runner.util.Inventory;
import com.talvetro.runner.util.Purchase;
import com.jirbo.adcolony.AdColony;
import com.valretix.interstitialaggregationad.InterstitalAggregationSDK;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetOperating;
import com.dornero.android.SkynetSettings;
import com.dornero.android.SkynetUser;
import com.dornero.helper.api.Questionnaire;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;
import com.vungle.publisher.VunglePub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI work is posted to mainThreadHandler, which is created with the activity and so is bound to
 * the main looper, letting these methods be called from any thread.
 */
public class IdsSingleBaseUnityActivity extends UnityPlayerNativeActivity {
    private boolean isDebugMode = true;
    private String gameName = "Unity";
    private ProgressDialog progressDialog = null;
    protected Handler mainThreadHandler = new Handler();
    /**
     * Start of loading, in seconds since midnight as CalcNowTimeSecond returns it; it starts at 0,
     * so if it is never set OnLoadingCompleted reports the whole number of seconds since midnight.
     */
    public int nNowSecond = 0;
    /**
     * Together with strInfoAtThisPage, sent as the "ExitGame" custom event in onStop when the SDK
     * has finished init.
     */
    public String strStayInPage = "";
    public String strInfoAtThisPage = "";
    /**
     * Raised by AddGamePlayCount; onStop reports it and then resets it to 0, so each report covers
     * only the plays since the previous stop.
     */
    public int gamePlayCount = 0;
    /**
     * Set only in the Skynet onSdkInitializeCompleted callback; many public methods return early
     * or return a default while it is false.
     */
    private boolean isSdkInitFinish = false;
    /**
     * Set on Skynet login; getPredictPaymen is the only method that checks it.
     */
    private boolean isUserLoginSuccess = false;

    int total = 0;
    int pageIndex = 0;

    private int pageSize = 50;

    /**
     * The same key is given to both the video aggregation SDK and the interstitial SDK.
     */
    private String appkey = "YOUR_VALRETIX_APP_KEY";

    private final VunglePub vunglePub = VunglePub.getInstance();

    public int CalcNowTimeSecond() {
        // 获得当前时间 --小时,分钟,秒
        final Calendar c = Calendar.getInstance();
        // Builds seconds since midnight as (hours*60 + minutes)*60 + seconds; for 13:05:20 that is
        // (780+5)*60+20 = 47120.
        int timeNow = c.get(Calendar.HOUR_OF_DAY) * 60;
        timeNow = (timeNow + c.get(Calendar.MINUTE)) * 60;
        timeNow = timeNow + c.get(Calendar.SECOND);

        return timeNow;
    }

    public void AddGamePlayCount() {
        this.gamePlayCount = this.gamePlayCount + 1;
    }

    /**
     * stay-in-page string
     * @param strStayInPage
     * @param strInfoAtThisPage
     */
    public void SetGamePageString(String strStayInPage, String strInfoAtThisPage) {
        this.strStayInPage = strStayInPage;
        this.strInfoAtThisPage = strInfoAtThisPage;

    }

    protected void printDebugInfo(String info) {
        if (isDebugMode) {
            Log.d(gameName, info);
        }
    }

    /**
     * Unlike the one-argument overload, this logs at error level under the caller's tag.
     */
    private void printDebugInfo(String prefix, String info) {
        if (isDebugMode) {
            Log.e(prefix, info);
        }
    }

    /**
     * 获取通用的配置文件
     * @param key
     * @return
     */
    public String GetDataConfig(String key) {
        return ConfigTool.getInstance().GetConfigData(key);
    }

    /**
     * 分享SkyNet
     */
    public void wechatShare_SkyNet(int type) {

    }
    public void qqShare_SkyNet() {
        Log.e("Unity", "qqShare_SkyNet 1.0 ");
        Skynet.QQShareMessage msg = new Skynet.QQShareMessage();
        msg.msgType = 6;
        msg.templetIdentifier = "skypunks_qqShare_Type";
        Skynet.sendQQShareMessage(this, msg);
    }

    /**
     * 检查QQ的安装情况
     */
    public boolean isQQApkInstalled() {

        boolean result;
        final String QQ_PKG_NAME = "com.tencent.mobileqq";
        try {
            Log.e("send", "isQQApkInstalled");
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception alone decides the result; the flag also matches apps uninstalled with
            // their data kept.
            getPackageManager().getApplicationInfo(QQ_PKG_NAME,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Log.e("send", "isQQApkInstalled true");
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("send", "isQQApkInstalled false");
            result = false;
        }
        return result;
    }

    /**
     * 微信检测
     */
    public boolean isWXAppInstalled() {
        boolean result;
        // Same check as isQQApkInstalled, only against the package in WX_PKG_NAME.
        final String WX_PKG_NAME = "com.tencent.mm";
        try {
            Log.e("send", "isQQApkInstalled");
            getPackageManager().getApplicationInfo(WX_PKG_NAME,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Log.e("send", "isQQApkInstalled true");
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("send", "isQQApkInstalled false");
            result = false;
        }
        return result;
    }

    public String getChannelNumber() {
        // Before Skynet init finishes, this gives an empty string instead of asking Skynet.
        if(isSdkInitFinish == false){
            return "";
        }

        return Skynet.getChannelId();

    }

    public  String getDeviceIMEIMD5Ex(String tJunk) {
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Both the missing-id case and a null hash yield the literal four-letter string "null",
        // not a Java null.
        if (androidId == null) {
            androidId = "null";
        } else {
            // tJunk is appended before hashing, so the same device gives a different hash for each
            // suffix.
            String tmpID = SnsDataUtil.encryptToMD5(androidId + tJunk);
            if (tmpID == null) {
                androidId = "null";
            } else {
                androidId = tmpID;
            }
        }
        return androidId;
    }


    public String getDeviceIMEIMD5() {
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "null";
        } else {
            String tmpID = SnsDataUtil.encryptToMD5(androidId);
            if (tmpID == null) {
                androidId = "null";
            } else {
                androidId = tmpID;
            }
        }
        return androidId;
    }

    public static boolean isOperatorVersion() {
        return false;
    }


    public int getNetworkInfo() {
        int result = -1;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            // With no active network getActiveNetworkInfo returns null, the getType call throws,
            // and the catch leaves result at -1.
            result = activeNetInfo.getType();

            printDebugInfo("networkInfo:" + result);

        } catch (Exception e) {
            printDebugInfo("getNetworkInfo error:" + e.getMessage());
        }

        return result;// -1代表异常, 0 GPRS 1 WIFI

    }

    public byte[] GetBytesFromStreamingAssets(String name) {
        Log.e("Unity", "GetBytesFromStreamingAssets 2.0" + name);
        byte[] result = FileManager.GetInstance().GetBytes(this, name);
        Log.e("Unity", "GetBytesFromStreamingAssets 3.0 byte:" + result);
        return result;
    }

    public String GetTextFromStreamingAssets(String name) {
        Log.e("Unity", "GetTextFromStreamingAssets 2.0" + name);
        String result = FileManager.GetInstance().GetText(this, name);
        Log.e("Unity", "GetTextFromStreamingAssets 3.0 str:" + result);
        return result;
    }

    public String GetFileText(String name) {

        return ConfigTool.getInstance().ReadText(this,name);
    }

    public String GetTexturePointer(String name) throws IOException {
        Log.e("Unity", "LoadTexture 2.0" + name);
        String result = FileManager.GetInstance().loadTexture(this, name);
        return result;
    }

    public static void unloadTexture(Integer textureId) throws IOException {
        Log.e("Unity", "unloadTexture 2.0" + textureId);
        FileManager.unloadTexture(textureId);
    }

    public void clipboardSet(final String text) {
        // Posted so the clipboard is set on the main thread whatever thread Unity calls from.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        });
    }

    public void OpenQuestionaire(){
        if(isSdkInitFinish == false){
            return;
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SkynetOperating.showActivitiesBoxView(IdsSingleBaseUnityActivity.this, "questionnaire", null, new SkynetOperating.IActivitiesBoxListener() {
                    // Holds the prize array as JSON text between onComplete and onReturnGame; it
                    // is sent to Unity only once the user is back in the game.
                    String mss = null;

                    /**
                     * 调用Skynet操作逻辑成功后，在返回游戏的时候执行；
                     * 此回调方法只有在调用Skynet相关操作逻辑时使用
                     */
                    public void onReturnGame() {
                        if (mss != null) {
                            sendUnityMessage("SetQuestionaireReward",mss);
                        }

                    }

                    /**
                     * 成功时被的回调，resultInfo代表返回的数据
                     */
                    public void onComplete(Object resultInfo) {
                        Log.i("Questionnatre", "openQuestionaire onComplete json:" + resultInfo.toString());
                        // Reset first, so a reply without a "game_get_prizes" array leaves it null
                        // and no reward message is sent on return.
                        mss = null;

                        try {
                            JSONObject jsonObj = new JSONObject(resultInfo.toString());
                            JSONArray jsonArray = jsonObj.getJSONArray("game_get_prizes");
                            // The whole prize array is stored as one string before the loop, so
                            // Unity gets every prize in one message.
                            mss = jsonArray.toString();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject prizeInfo = jsonArray.getJSONObject(i);
                                int  num = prizeInfo.getInt("num");
                                String mark = prizeInfo.getString("mark");
                                String name = prizeInfo.getString("name");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    /**
                     * 强制需要处理的方法，在此方法做异常的处理；
                     * 调用Skynet界面逻辑出现错误时回调
                     */
                    public void onError(int errorCode, String message) {
                        Log.i("Questionnatre", "openQuestionaire onError errorCode:" + errorCode);
                    }

                });
            }
        });

    }

    public void nearByPeople()
    {

    }


    public void GetQuestionaireState() {
        if(isSdkInitFinish == false){
            return;
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Questionnaire.isShowQuestionaire(new Questionnaire.QuestionaireListener() {
                    /**
                     * 成功时的回调，isShow代表是否显示问卷
                     */
                    public void isShowQuestionaire (boolean isShow){
                        // Unity receives the upper-case strings "TRUE" or "FALSE", not a boolean.
                        sendUnityMessage("ShowQuestionaire",isShow?"TRUE":"FALSE");
                    }
                });
            }
        });

    }

    public void showExit() {
        Log.e("Unity", "exit 1.0");
        if(isSdkInitFinish == false){
            return;
        }
        Log.e("Unity", "exit 2.0");
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Skynet.showExit(IdsSingleBaseUnityActivity.this,new Skynet.ExitCallback() {
                    //用户取消退出操作
                    public void onExitCanceled() {
                        Log.e("Unity", "exit 3.0");
                    }

                    //用户确认退出
                    public void onExitConfirmed() {
                        Log.e("Unity", "exit 4.0");
                        // The activity is finished at once, and the process is ended with
                        // System.exit two seconds later, which gives teardown time to run.
                        IdsSingleBaseUnityActivity.this.finish();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Unity", "exit 5.0");
                                System.exit(0);
                            }
                        }, 2000);
                    }
                });

            }
        });

    }

    public boolean isAvailablePayment(int index) {
        return CheckPaymentTools.isAvailablePayment(this, index);
    }


    /**
     * 测试
     */
    public void test1() {
        Log.e("Unity", "java test1 ~~~~~~~~~~~~~~~~~~~~~~");
        return;

    }

    public String test2(String msg) {
        Log.e("Unity", "java test2 ~~~~~~~~~~~~~~~~~~~~~~");
        return msg;
    }

    public boolean isMusicEnable() {
        return true;
    }

    public void isAvailablePaymentInSDK(int index) {
        if(isSdkInitFinish == false){
            return;
        }
        if(GetDataConfig("OpenThirdPay") == "true")
        {
        }
    }

    public void getPredictPaymen() {
        if(isSdkInitFinish == false || isUserLoginSuccess == false){
            return;
        }
        printDebugInfo("getPredictPaymen", "request");
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Sends how many seconds passed since nNowSecond; for a start at 47120 and an end at 47150
     * that is 30.
     */
    public void OnLoadingCompleted() {

        int loadingSeconds = CalcNowTimeSecond() - nNowSecond;
        printDebugInfo("YOOO", "sent LoadingCompleted:" + loadingSeconds);
        // 统计加载时间
        CalbeDexV2API.LoadingCompleted(loadingSeconds);
        printDebugInfo("YOOO", "sent OnDlogItemMoneyFlow OK");
    }

    /**
     * The inline notes give sample values for each field; the call only packs them into an
     * ItemMoneyVo and forwards it.
     */
    public void OnDlogItemMoneyFlow(int iGoodsType, int iGoodsId, int Count,
                                    int iMoney, int iLevel, int iMoneyType) {
        ItemMoneyVo itemMoney = new ItemMoneyVo();
        itemMoney.setiGoodsType(iGoodsType);// 物品类型，如50001
        itemMoney.setiGoodsId(iGoodsId);// 物品ID，如30002
        itemMoney.setCount(Count);// 物品数量，如2
        itemMoney.setiMoney(iMoney);// 消费金额（折算为货币单位），如6
        itemMoney.setLevel(iLevel);// 物品对应角色等级，如30
        itemMoney.setiMoneyType(iMoneyType);// 消费货币类型，如0
        printDebugInfo("YOOO", "sent OnDlogItemMoneyFlow:" + iGoodsType + ","
                + iGoodsId + "," + Count + "," + iMoney + "," + iLevel + ","
                + iMoneyType);
        CalbeDexV2API.ItemMoneyFlow(itemMoney);
        printDebugInfo("YOOO", "sent OnDlogItemMoneyFlow OK");

    }

    /**
     * 游戏玩家角色自定义统计项
     *
     * @param kId
     * @param kkId
     * @param kVal
     * @param ext
     */
    public void DlogCustomEvent(String kId, String kkId, String kVal, String ext) {
        CustomEventVo ce = new CustomEventVo();
        ce.setEventId(kId);
        ce.setEventParam(kkId);
        ce.setEventParamValue(kVal);
        ce.setExtStr1(ext);
        printDebugInfo("YOOO", "sent DlogCustomEvent:" + kId + "," + kkId + ","
                + kVal);
        CalbeDexV2API.CustomEventFlow(ce);
        printDebugInfo("YOOO", "sent DlogCustomEvent OK");
    }

    /**
     * Same as the four-argument overload, but leaves the extra string unset.
     */
    public void DlogCustomEvent(String kId, String kkId, String kVal) {
        CustomEventVo ce = new CustomEventVo();
        ce.setEventId(kId);
        ce.setEventParam(kkId);
        ce.setEventParamValue(kVal);
        printDebugInfo("YOOO", "sent DlogCustomEvent:" + kId + "," + kkId + ","
                + kVal);
        CalbeDexV2API.CustomEventFlow(ce);
        printDebugInfo("YOOO", "sent DlogCustomEvent OK");
    }

    public void DlogMoneyFlow(int iMoneyType, int iMoney, int afterMoney,
                              int iAddOrReduce, int iReason, int iSubReason, String ext) {
        MoneyVo money = new MoneyVo();
        money.setiMoneyType(iMoneyType);// 货币类型, 1；//如：0，钻石; 1，金币；2，其他
        money.setiMoney(iMoney);// 本次金额, 100；
        money.setAfterMoney(afterMoney);// 操作后余额, 500；//可选
        money.setAddOrReduce(iAddOrReduce);// 0：增加，1：减少；
        money.setReason(iReason);// 操作定义1，如：21，升级；
        money.setSubReason(iSubReason);// 操作定义2，如：2
        money.setExtStr1(ext);// 额外自定义信息1，如：等级为20 ；//可选
        printDebugInfo("YOOO", "sent DlogMoneyFlow:" + iMoneyType + "," + iMoney
                + "," + afterMoney + "," + iAddOrReduce + "," + iReason + ","
                + iSubReason + "," + ext);
        CalbeDexV2API.MoneyFlow(money);
        printDebugInfo("YOOO", "sent DlogMoneyFlow OK");
    }

    public void DlogRoundFlow(int iBattleID, int iBattleType, int score,
                              int iBattleTime, int iResult, int iRank, int iGold, String ext) {
        RoundVo round = new RoundVo();
        round.setBattleID(iBattleID);
        round.setBattleType(iBattleType);// 关卡1， 服务器负责针对关卡ID进行翻译
        round.setRoundScore(score);// 如果战斗无分数使用0
        round.setRoundTime(iBattleTime);// 战斗时间，以秒为单位。25
        round.setResult(iResult);// 战斗结果，1，胜利 ；2，失败
        round.setRank(iRank);// 战斗排名，1,如果不存在排名，使用0
        round.setGold(iGold);// 获得的金币数量；0
        round.setExtStr1(ext);// 额外自定义信息1，如：等级为20 ；//可选
        printDebugInfo("YOOO", "sent DlogRoundFlow:" + iBattleID + ","
                + iBattleType + "," + score + "," + iBattleTime + ","
                + iResult + "," + iRank + "," + iGold + "," + ext);
        CalbeDexV2API.RoundFlow(round);
        printDebugInfo("YOOO", "sent DlogRoundFlow OK");
    }

    /**
     * 判断商品是否解锁（始终返回 false）
     *
     * @param
     * @return
     */
    public boolean isProductPurchased(String itemID) {
        if(isSdkInitFinish == false){
            return false;
        }
        return false;
    }

    /**
     * itemID is the SKU that goes to the Google Play purchase flow.
     */
    public void purchaseProduct(String itemID, String productCode) {
        if(isSdkInitFinish == false){
            return;
        }
        BuddyManPay(itemID);

    }

    public void purchaseProduct(String productCode, int amount, float price) {
        if(isSdkInitFinish == false){
            return;
        }
    }

    public void initSkyNetSDK(String appId, String cpId, boolean debug, String oauthAppId, String oauthGameScret, boolean isHight) {
        printDebugInfo("unity", "get GameVersion:" + getVersion());
        mainThreadHandler.post(new Runnable() {
            public void run() {
                // Init runs on the main thread; its callbacks drive the rest of startup.
                Skynet.initialize(IdsSingleBaseUnityActivity.this,
                        new SkynetSettings("YOUR_SKYNET_APP_KEY", "YOUR_SKYNET_APP_SECRET"),
                        new Skynet.SkynetInterface() {

                            @Override
                            public void onSdkInitializeCompleted() {
                                printDebugInfo("sdk init onSdkInitializeCompleted ");
                                // The flag is set before Unity is told, so calls Unity makes in
                                // response already pass the init checks; billing setup starts only
                                // after this.
                                isSdkInitFinish = true;
                                Skynet.setCurrentActivity(IdsSingleBaseUnityActivity.this);
                                sendUnityMessage("OnSdkInitializeCompleted","");
                                IdsSingleBaseUnityActivity.this.InitGooglePay();
                            }


                            @Override
                            public void onUserLoggedIn(SkynetUser user) {
                                super.onUserLoggedIn(user);
                                IdsSingleBaseUnityActivity.this.printDebugInfo("user login success");
                                isUserLoginSuccess = true;
                                // Unity is given the Skynet user id as its login message.
                                sendUnityMessage("UserLogIn",user.userID);
                            }

                        }, true
                );

            isDebugMode = true;
            }});

    }

    public void showBBS() {
        Log.d("Unity", "-------------------------showBBS android--------------");
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });


    }

    public void showProgressDialog(final String title,final String message,final int origin) {
        mainThreadHandler.post(new Runnable() {
            public void run() {

                // Each call makes a new dialog and replaces progressDialog, so hideProgressDialog
                // reaches only the most recently shown one.
                progressDialog = new ProgressDialog(IdsSingleBaseUnityActivity.this);
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                // Not cancelable, so the user cannot close it; only hideProgressDialog removes it.
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // origin 1 to 4 pins the dialog to the top, bottom, left or right; any other value
                // keeps the default centered placement.
                switch (origin){
                    case 1:
                        progressDialog.getWindow().setGravity(Gravity.TOP);
                        break;
                    case 2:
                        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                        break;
                    case 3:
                        progressDialog.getWindow().setGravity(Gravity.LEFT);
                        break;
                    case 4:
                        progressDialog.getWindow().setGravity(Gravity.RIGHT);
                        break;
                    default:
                        break;
                }
                progressDialog.show();
            }
        });


    }

    public void hideProgressDialog() {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void showToast(final String toastInfo) {
        mainThreadHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(IdsSingleBaseUnityActivity.this, toastInfo, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void InitGooglePay() {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("GooglePay", "----------------------------------google init2--------------------------------------");
                // Setup is asynchronous; nothing billing-related is marked ready until it reports
                // success.
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        Log.d("GooglePay", "----------------------------------google 连接状态： " + result.isSuccess());
                        if (!result.isSuccess()) {
                            Log.d("GooglePay", "Problem setting up in-app billing: " + result);
                        } else {
                            // iap_is_ok has to be true before GetPrice is called, since GetPrice
                            // returns early without it.
                            iap_is_ok = true;
                            // Inventory is queried so that owned items can be consumed and bought
                            // again.
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                            GetPrice();
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置通知，声音固定为 opening_sound.mp3
     *
     * @param targetTime
     * @param single
     * @param alert
     * @param info
     */
    public void ScheduleLocalNotification(Date targetTime, String single, String alert, String info) {
        LocalNotificationsManager.GetInstance().ScheduleLocalNotification(targetTime, single, alert,"opening_sound.mp3");
    }

    public void RemoveAllActiveNotifications() {
        LocalNotificationsManager.GetInstance().RemoveAllActiveNotifications();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Each SDK is told about the resume; UnityAds is pointed at this activity again.
        CalbeDexV2API.onResume(this);
        vunglePub.onResume();
        AdColony.resume(this);
        UnityAds.changeActivity(this);

        // videoAdControl stays null until ValretixVideoInit runs, so it is forwarded only once
        // created.
        if (getIntent() != null && videoAdControl != null) {
            videoAdControl.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(videoAdControl != null)
        {
            videoAdControl.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isSdkInitFinish)
        {
            // The page strings and play count are sent only after SDK init, so they are not logged
            // before Skynet is ready.
            DlogCustomEvent("ExitGame", strStayInPage, strInfoAtThisPage);

            int value = IdsSingleBaseUnityActivity.this.gamePlayCount;
            // The count is read and zeroed before the event is sent, so the next session starts
            // from 0.
            IdsSingleBaseUnityActivity.this.gamePlayCount = 0;
            DlogCustomEvent("ExitGame", "PlayCount", value + "");
            Skynet.onActivityStop(this);
        }
        if(videoAdControl != null)
        {
            videoAdControl.onStop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isSdkInitFinish){
            Skynet.onActivityDestroy(this);
        }
        // The billing helper is released and nulled; after this point no method that uses mHelper
        // can run.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        if(videoAdControl != null)
        {
            videoAdControl.onDestroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        CalbeDexV2API.onPause(this);
        vunglePub.onPause();
        AdColony.pause();

        if(videoAdControl != null)
        {
            videoAdControl.onPause();
        }
    }

    public void sendUnityMessage(final String methodName, final String message) {
        // A null message is logged and dropped instead of being forwarded to Unity.
        if (message == null) {
            Log.e(gameName, "sendUnityMessage param is null");
            return;
        }

        // Every message goes to the Unity object named SkyNetSDKController; methodName picks the
        // script method called on it.
        UnityPlayer.UnitySendMessage("SkyNetSDKController",
                methodName, message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls, as in onResume, see the newest intent.
        this.setIntent(intent);
    }

    /**视频广告初始化情况响应监听
     *
     */
    private VideoNordeZoInitListener videoNordeZoInitListener;
    /**视频广告事件响应监听
     *
     */
    private VideoAggregationEventListener videoAggregationEventListener;

    /**
     * 聚合sdk对象
     */
    public VideoAdControlSdk videoAdControl;

    boolean isValretixVideoInit = false;
    public void ValretixVideoInit(){
        if(isValretixVideoInit == true){
            return;
        }
        // The flag is set before init, so repeat calls do nothing even if init later fails.
        isValretixVideoInit = true;

        Log.e(gameName,"video ValretixVideoInit");

        videoAdControl = VideoAdControlSdk.getInstance(this, appkey,
                new VideoNordeZoInitListener(){
            @Override
            public void onInitFinished() {
                Log.v(gameName, "ValretixVideoInit 初始化成功");
            }
            @Override
            public void onInitFailed() {
                Log.v(gameName, "ValretixVideoInit 初始化失败");
            }
        });

        videoAdControl.init(this, new VideoAggregationEventListener() {
            @Override
            public void onRequestSuccess() {
            }
            @Override
            public void onPlayFailed() {
                sendUnityMessage("PlayVideoFail","fail");
            }

            @Override
            public void onVideoReady() {
            }
            @Override
            public void onAdClose(Activity mainActivity, String blockId, boolean isComplete) {
                Log.v(gameName, "FyberWillFinishAd reward blockId:"+blockId+" reward:"+isComplete);
                // Unity receives "finished" only when the ad played to the end, and "fail" when it
                // closed early.
                if(isComplete){
                    sendUnityMessage("OnVideoReward","finished");
                }else{
                    sendUnityMessage("OnVideoReward","fail");
                }
            }
        });
    }

    public boolean GetValretixVideoReady(String ourBlockId)
    {
        Log.e(gameName,"video GetValretixVideoReady ourBlockId:" + ourBlockId);
        // Uses videoAdControl, so ValretixVideoInit has to have run before this call.
        boolean result = videoAdControl.getCacheReady(this,ourBlockId);
        Log.e("Unity","video GetValretixVideoReady :" + result);
        return result;
    }

    public void ValretixVideoShow(String ourBlockId)
    {
        Log.e(gameName,"video ValretixVideoShow");
        // Showing is skipped and only logged when nothing is cached, so Unity gets no message in
        // that case.
        if(GetValretixVideoReady(ourBlockId) == true)
        {
            videoAdControl.show(this,ourBlockId);
        }
        else
        {
            Log.e(gameName,"video not ready");
        }
    }

    private InterstitalAggregationSDK mInterstitalAggregationSDK;
    private boolean IsInterstiaInit = false;

    public void InterstialInit()
    {
        // 已初始化，返回
        if (IsInterstiaInit == true){
            return;
        }
        IsInterstiaInit = true;

        mInterstitalAggregationSDK = InterstitalAggregationSDK.getInstance();
        mInterstitalAggregationSDK.init(this, appkey);
    }

    public void ShowInterstialAD(String ourblockID)
    {
        Log.d("Unity","-------------------------mInterstitalAggregationSDK--------------" + ourblockID );
        // Needs InterstialInit first; when nothing is cached for the block, nothing is shown and
        // no message is sent.
        if(mInterstitalAggregationSDK.getCacheReady(ourblockID))
        {
            Log.d("Unity","-------------------------mInterstitalAggregationSDK--------------" );
            mInterstitalAggregationSDK.show(this, ourblockID);
        }
    }

    /**************************************************/
    static boolean verifyDeveloperPayload(Purchase purchase) {
        purchase.getDeveloperPayload();
        return true;
    }

    //Google Play
    final static String TAG = "GooglePay";
    final static String SKU_GAS = "gas";
    final static String SKU_PREMIUM = "premium";

    private static final String ITEM_ID = "Nuclear";
    private static final String ITEM_IDS = "Nuclear, Claymore, Blockbuster";

    static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    private static final int RC_RESOLVE = 5000;
    private static final int RC_UNUSED = 5001;
    private static final int RC_SIGN_IN = 9001;
    private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

    /**
     * Static SKU of the purchase in flight; the purchase callback compares against it, so starting
     * a second purchase before the first returns replaces it.
     */
    static String payCode = null;

    static final int TANK_MAX = 4;

    int Money;

    // Current tank level
    int mTank;

    // Does the user have the premium upgrade?
    boolean mIsPremium = false;

    /**
     * True once billing setup succeeds; GetPrice checks it.
     */
    private boolean iap_is_ok = false;

    public IabHelper mHelper;

    private GoogleApiClient mGoogleApiClient;
    private String mAccountName;
    private long mAccountScore;

    public void LoginGooglePlay() {
    /* 如果未连接就进行连接 */
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            isAutoLogin = true;
        }
    }

    public void LoginGooglePlayCallBacks() {
    /* 创建GoogleApiClient 对象，this 代表与当前的IdsSingleBaseUnityActivity绑定 */
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                // 设定连接到谷歌服务之后的回调
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                        sendUnityMessage("GoogleLoginCallBack", "success");

                        // Only a connect started by ShowLeaderboards, which clears isAutoLogin,
                        // opens the leaderboard once connected, using the score it stored.
                        if (isAutoLogin != true)
                            ShowLeaderboards(showScore);

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // 登录失败后的回调
                        if (connectionResult.hasResolution()) {
                            try {
                                connectionResult.startResolutionForResult(IdsSingleBaseUnityActivity.this, RC_SIGN_IN);
                            } catch (Exception e) {

                            }
                        }
                    }
                })
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }

    public void OnConnected() {
        mAccountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
        // time span 2 (all time), collection 0 (public)
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
                mGoogleApiClient, LEADERBOARD_ID,
                2, 0)
                .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                // Loading is asynchronous; mAccountScore keeps its old value when the player has
                // no score on the board.
                LeaderboardScore mLeaderboardScore = scoreResult.getScore();
                if (mLeaderboardScore != null)
                    mAccountScore = mLeaderboardScore.getRawScore();
            }
        });
    }

    public void Commit(int score) {
        // When not connected the score is not stored; after connecting it has to be committed
        // again.
        if (mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score);
        } else
            mGoogleApiClient.connect();
    }

    private int showScore;
    private boolean isAutoLogin = false;

    public void pushAccomplishments(String id) {
        if (!mGoogleApiClient.isConnected()) {
            return;
        }
        Games.Achievements.unlock(mGoogleApiClient, id);
    }



    public void ShowLeaderboards(int score2) {
        // Score and flag are saved first, so onConnected can repeat this call with the same score
        // after connecting.
        showScore = score2;
        isAutoLogin = false;
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            return;
        }
        // The score is submitted before the board is opened, so the player's latest value is
        // shown.
        Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score2);
        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, LEADERBOARD_ID),
                REQUEST_LEADERBOARD);
    }

    /**
     * 显示成就清单
     */
    public void ShowGoogleAchievement() {
        // Before the games client has connected, this signs in first.
        if (!mGoogleApiClient.isConnected()) {
            // LoginGooglePlay sets isAutoLogin, so the connect does not open the list; the call
            // has to be made again once connected.
            LoginGooglePlay();
            return;
        }
        startActivityForResult(
                Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                RC_UNUSED);
    }

    private static final int REQUEST_LEADERBOARD = 100;

    public void BuddyManPay(String payCode) {

        Log.d(TAG, "----------------------google购买开始 :: payCode : " + payCode);
        IdsSingleBaseUnityActivity.payCode = payCode;

        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                Log.i("TAG", "BuddyManPay" + "  " + "1.0");
                // The purchase result comes back through onActivityResult, which passes it to
                // mHelper.handleActivityResult under RC_REQUEST.
                mHelper.launchPurchaseFlow(IdsSingleBaseUnityActivity.this, IdsSingleBaseUnityActivity.payCode,
                        IdsSingleBaseUnityActivity.RC_REQUEST,
                        new IabHelper.OnIabPurchaseFinishedListener() {
                            public void onIabPurchaseFinished(IabResult result,
                                                              Purchase purchase) {
                                Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase
                                        + " result.isFailure() : " + result.isFailure());
                                // On failure Unity receives the pending SKU, and the error is
                                // shown in an alert.
                                if (result.isFailure()) {
                                    sendUnityMessage("OnPurchasedFail", IdsSingleBaseUnityActivity.payCode);
                                    complain("" + result.toString());
                                    setWaitScreen(false);
                                    return;
                                } else {
                        /*通知 unity 支付结果*/
                                    Log.d(TAG, "--------------------purchase.getSku():" + purchase.getSku());
                                    Log.d(TAG, "--------------------purchase.msg::" + purchase.toString());
                                    Log.d(TAG, "payCode:::::::::::" + IdsSingleBaseUnityActivity.payCode);
                                        /*item可消耗*/
                                    if (purchase.getSku().equals(IdsSingleBaseUnityActivity.payCode)) {
                                        Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                                        sendUnityMessage("OnPurchasedSuccess", purchase.getSku());
                                        // Consuming the item lets the same SKU be bought again;
                                        // consume results go to mConsumeFinishedListener.
                                        mHelper.consumeAsync(purchase,
                                                mConsumeFinishedListener);
                                        Map<String, Object> message = new HashMap<String, Object>();
                                        message.put("cb", "1");
                                        // An order is also recorded with Skynet; its outcome is
                                        // only logged and does not change what Unity was told.
                                        Skynet.createOrder(IdsSingleBaseUnityActivity.this,
                                                156, IdsSingleBaseUnityActivity.payCode, null, message, null,
                                                1.0f, new PluginResultHandler() {
                                                    public void onHandlePluginResult(
                                                            PluginResult result) {
                                                        Log.d("Unity", "order:" + result.getMessage());
                                                        if (result
                                                                .getStatus()
                                                                .equals(PluginResult.Status.OK)) {
                                                            Log.d("Unity",
                                                                    "order 创建订单成功");
                                                        } else {
                                                            Log.d("Unity",
                                                                    "order 创建订单失败");
                                                        }
                                                    }
                                                });
                                    }


                                }
                            }
                        }
                );


            }

        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "--------------------onActivityResult.getSku():1.0 requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the billing helper, not just purchase codes.
        mHelper.handleActivityResult(requestCode, resultCode, data);
        // After a sign-in resolution, connect again unless a connection is already in progress.
        if (requestCode == RC_SIGN_IN && !mGoogleApiClient.isConnecting()) {

            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so it exists before the Skynet init callback calls InitGooglePay.
        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");


        mHelper.enableDebugLogging(false);
        LoginGooglePlayCallBacks();
    }

    private IInAppBillingService billingservice;

    public void GetPrice() {
        // Skips the call while a price query is still running, and before billing setup has
        // succeeded.
        if (getPriceProgress) {return;}

        if (!iap_is_ok) return;


        mainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                // The flag is set inside the posted task, so two calls made before it runs can
                // both post a query.
                getPriceProgress = true;
                ArrayList<String> productConsumeIDs = new ArrayList<String>();
                ArrayList<String> priceList = new ArrayList<String>();
                // All SKUs listed in BuddyConstant.PayCodes are asked for in one request.
                for (String payCode : BuddyConstant.PayCodes) {
                    Log.d(TAG, "-------------------------GetPrice--------------payCode :: " + payCode);
                    productConsumeIDs.add(payCode);
                }


                billingservice = mHelper.getService();
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", productConsumeIDs);
                Bundle skuDetails;
                try {
                    // Asks billing API version 3 for details of one-time "inapp" items.
                    skuDetails = billingservice.getSkuDetails(3, UnityPlayer.currentActivity
                            .getPackageName(), "inapp", querySkus);
                    // Response code 0 means success; any other code leaves priceList empty.
                    if (skuDetails.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> skuDetailsJsonList = skuDetails
                                .getStringArrayList("DETAILS_LIST");
                        for (String skuDetailsJson : skuDetailsJsonList) {
                            JSONObject jobject = new JSONObject(skuDetailsJson);
                            String productId = jobject.getString("productId");
                            String price = jobject.getString("price");
                            priceList.add(productId + "," + price);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the query failed, so a failed query still lets later calls
                // through.
                getPriceProgress = false;
                String s = priceList.toString();
                // Drops the brackets of the list text: ["gas,$0.99", "premium,$1.99"] becomes
                // "gas,$0.99, premium,$1.99", and an empty list becomes "".
                s = s.substring(1, s.length() - 1);
                sendUnityMessage("OnReceivedProductsAllInfo", s);

            }

        });
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {


            if (result.isFailure()) {
                return;

            }

            // Do we have the premium upgrade?
            mIsPremium = inventory.hasPurchase(SKU_PREMIUM);
            // consume everything still owned
            for (Purchase purchase : inventory.getAllPurchases()) {
                // Each purchase left unconsumed, such as one interrupted before consuming, is
                // consumed here so it can be bought again.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            setWaitScreen(false);
        }
    };

    Boolean getPriceProgress = false;

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // A failed consume is shown in an alert; the purchase itself is not retried.
            if (!result.isSuccess()) {
                complain(result.toString());
            }
            setWaitScreen(false);
            Log.d(TAG, "End consumption flow.");
        }
    };

    // No "please wait" screen is shown.
    void setWaitScreen(boolean set) {
    }

    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert(message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    public void onDriveButtonClicked(View view) {
        Log.d(TAG, "Drive button clicked.");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so leaving the game goes through showExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getRedeemResult(final String redeemId) {
        Log.d("Unity", "showRedeemView 1.0");
        if(isSdkInitFinish == false){
            return;
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity", "showRedeemView 2.0");

                // Unity receives OnRedeemSuccess or OnRedeemFail with the SDK's message text.
                Skynet.getRedeemResult(IdsSingleBaseUnityActivity.this, redeemId, new Skynet.RedeemListener() {
                    @Override
                    public void onRedeemFail(String msg) {
                        Log.e("Unity","msg:"+ msg);
                        sendUnityMessage("OnRedeemFail",msg);

                    }

                    @Override
                    public void onRedeemSucceed(String msg) {
                        sendUnityMessage("OnRedeemSuccess",msg);
                    }
                });
            }
        });



    }

    public void showRedeemView() {
        Log.d("Unity", "showRedeemView 1.0");
        if(isSdkInitFinish == false){
            return;
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity", "showRedeemView 2.0");

                Skynet.showRedeemView(IdsSingleBaseUnityActivity.this,new Skynet.RedeemListener() {
                    @Override
                    public void onRedeemFail(String msg) {
                        Log.e("Unity","msg:"+ msg);
                        sendUnityMessage("OnRedeemFail",msg);
                    }

                    @Override
                    public void onRedeemSucceed(String msg) {
                        sendUnityMessage("OnRedeemSuccess",msg);
                    }
                });

            }
        });

    }

    public String getVersionName() {
        String versionname = "";

        try {
            // Gives an empty string when the package lookup fails.
            versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionname;

    }

    public String getVersion() {
        String version = "";

        try {
            PackageInfo pinfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            // The integer versionCode is returned as text; getVersionName gives the display name
            // instead.
            version = String.valueOf(pinfo.versionCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;

    }
}
