/*
 * Bridges the host plugin framework's payment interface to the static Ixlavik SDK. Callers get the
 * shared instance from getInstance. Each entry point runs isEnable again and only then calls the
 * matching Ixlavik method. Async calls pass a listener built from this plugin and the caller's
 * PluginResultHandler, and that listener turns SDK callbacks into OK or ERROR results. Account
 * data is pushed to the SDK by setAccountInfo, which runs on every login event through
 * onUserLoggedIn. Lifecycle calls are forwarded only when the SDK class loads.
 */
package com.dornero.android.payment.ledou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.android.Ixlavik;
import com.ixlavik.android.IxlavikAccount;
import com.ixlavik.android.IxlavikSettings;
import com.ixlavik.lib.bean.PaymentMethod;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginEntry;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.LedouPaymentAbstract;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Adapter from the plugin interface to the static Ixlavik SDK. Every entry point first checks that
 * the SDK class can be loaded. When it can't, async calls report ERROR "pay sdk jar no found!" and
 * sync calls return a neutral value.
 */
public class LedouPaymentPlugin extends LedouPaymentAbstract implements OnLoginListener {

    private static final String TAG = LedouPaymentPlugin.class.getSimpleName();
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static LedouPaymentPlugin instance = null;
    /**
     * A zero-length array used only as the monitor for getInstance's creation block.
     */
    private static byte[] lock = new byte[0];

    /**
     * The outer null check skips locking once the instance exists. The inner check stops a thread
     * that waited on the lock from replacing an instance another thread just created. The elapsed
     * milliseconds are logged on every call, not only the first.
     */
    public static LedouPaymentPlugin getInstance() {

        long begin = System.currentTimeMillis();
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new LedouPaymentPlugin();
                }
            }
        }
        LogUtil.d("leaderboard", "init UserPlugin take time:"
                + (System.currentTimeMillis() - begin));

        return instance;
    }

    /**
     * Probes for the SDK class with initialize=false, so the SDK's static initializers do not run
     * here. Any Throwable, such as ClassNotFoundException or NoClassDefFoundError, counts as
     * absent. The result is not cached, so every entry point probes and logs again.
     */
    private boolean isEnable() {
        boolean isEnabled = false;
        try {
            Class.forName("com.ixlavik.android.Ixlavik", false, getClass().getClassLoader());
            isEnabled = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "===>payment.jar isEnabled = " + isEnabled);
        return isEnabled;
    }

    /**
     * Reads the "openJointOperatePay" config value as a plugin entry name. It then reflectively
     * asks that entry's main class for a PaymentMethod and registers both with the SDK. An empty
     * or missing config value makes this a no-op.
     */
    final void jointOperatingPay(Activity activity){
        String s = SkynetCache.get().getConfig("openJointOperatePay");
        if (!TextUtils.isEmpty(s)) {
            PluginManager mgr = PluginManager.getDefault(null);
            // An unknown entry name yields null here and only logs an error; nothing is
            // registered.
            PluginEntry pe = mgr.findEntry(s);
            if (pe != null) {
                Class<?> clazz;
                try {
                    // initialize=false defers the entry class's static initialization until the
                    // reflective invoke below.
                    clazz = Class.forName(pe.mainClass, false,
                            getClass().getClassLoader());
                    Method m = clazz.getDeclaredMethod("getPayMethod", Activity.class);
                    m.setAccessible(true);
                    // Invoking with a null receiver requires getPayMethod(Activity) to be static.
                    // The returned value must be a PaymentMethod or the cast throws.
                    PaymentMethod pm = (PaymentMethod) m.invoke(null, activity);
                    // Registration uses the application context from SkynetCache, not the passed
                    // activity.
                    Ixlavik.registerPaymentPlugin(SkynetCache.get().getApplicationContext(),
                            clazz, pm);
                } catch (Exception e) {
                    // Any reflective or cast failure is printed and swallowed, leaving the SDK
                    // without this payment plugin.
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "class [" + s + "] not found");
            }
        }
    }

    @Override
    public void createOrder(Activity context, int counter, String privateInfo, String userId,
                            Map<String, Object> params, String callbackInfo, float price,
                            PluginResultHandler resultHandler) {
        // The missing-SDK guard reports ERROR to a non-null handler and returns before touching
        // any Ixlavik class.
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        try{
            // Returns immediately; the order map or failure message arrives later through
            // OrderCreateCallback.
            Ixlavik.createOrder(context, counter, privateInfo, userId, params, callbackInfo, price,
                    new OrderCreateCallback(this,resultHandler));
        }catch (Exception e){
            // Any Exception thrown synchronously by the SDK call is reported with the same message
            // used when the SDK is absent.
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
        }
    }

    @Override
    public String getGivensForProduct(String productId) {

        if(!isEnable()) {
            // A null return means either no SDK or whatever the SDK returns for this productId.
            return null;
        }

        return Ixlavik.getGivensForProduct(productId);
    }

    @Override
    public void getGivensListForProduct(PluginResultHandler resultHandler) {

        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // The givens list is delivered as {"data": <string>} by GivensListCallback, not as a plain
        // string.
        Ixlavik.getGivensListForProduct(new GivensListCallback(this,resultHandler));
    }

    @Override
    public void getPayInfo(Activity context, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // The SDK method is getPayPreInfo; its string result is forwarded unchanged by
        // PayInfoListener.
        Ixlavik.getPayPreInfo(context, new PayInfoListener(this, resultHandler));
    }

    @Override
    public void getPredictPayment(PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        Ixlavik.getPredictPayment(new PredictPaymentListener(this, resultHandler));
    }

    @Override
    public void getPredictPayment(String paymentid, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // Same listener as the no-argument overload; only the SDK call differs by taking a payment
        // id.
        Ixlavik.getPredictPayment(paymentid, new PredictPaymentListener(this, resultHandler));
    }

    @Override
    public void getRedeemResult(Activity context, String redeemNumber, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        Ixlavik.getRedeemResult(context, redeemNumber, new RedeemResultListener(this, resultHandler));
    }

    @Override
    public int getSoundStatus() {
        if(!isEnable()) {
            // -1 is the sentinel for "no SDK" and is never produced by this method when the SDK is
            // present.
            return -1;
        }

        return Ixlavik.getSoundStatus();
    }

    @Override
    public void initialize(Activity context, String appid, String appkey, String appSecretkey, PluginResultHandler resultHandler) {
        // Unlike the other async entry points, a missing SDK is reported as OK rather than ERROR.
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            }
            return;
        }

        // The three credentials are bundled into IxlavikSettings in the order appid, appkey,
        // appSecretkey.
        Ixlavik.initialize(context, new IxlavikSettings(appid, appkey, appSecretkey),
                new InitializeCallback(this, resultHandler, context));
    }

    @Override
    public void isAvailablePayment(Activity context, int payType, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        Ixlavik.isAvailablePayment(context, payType, new AvailablePaymentListener(this, resultHandler));
    }

    @Override
    public boolean isOperaterVersion() {
        if(!isEnable()) {
            return false;
        }

        return Ixlavik.isOperaterVersion();

    }

    @Override
    public void isOwnProudct(String productType, String productId, PluginResultHandler resultHandler) {
        // Answers a synchronous SDK query through the handler: OK with productId as payload when
        // the product is purchased, ERROR with productId otherwise. With a null handler the SDK is
        // not queried at all. Note that productType is not used.
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
        } else if (resultHandler != null) {
            resultHandler.onHandlePluginResult(new PluginResult(Ixlavik.isProductPurchased(productId)
                    ? PluginResult.Status.OK : PluginResult.Status.ERROR, productId));
        }
    }

    @Override
    public boolean isProductPurchased(String productId) {
        // false covers both "SDK absent" and "not purchased"; use isOwnProudct to tell the cases
        // apart.
        if(!isEnable()) {
            return false;
        }

        return Ixlavik.isProductPurchased(productId);
    }

    @Override
    public boolean isSoundEnabled() {
        if(!isEnable()) {
            return false;
        }

        return Ixlavik.isSoundEnabled();

    }

    @Override
    public void isSupportSms(String smsOperator, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        Ixlavik.isSupportSms(smsOperator, new SmsSupportListener(this, resultHandler));
    }

    @Override
    protected void onInitialize(final Context context) {

    }

    @Override
    public void onPause(final Activity activity) {
        if(isEnable()) {
            Ixlavik.onPause(activity);
        }
    }

    @Override
    public void onResume(final Activity activity) {
        if(isEnable()) {
            Ixlavik.onResume(activity);
        }
    }

    @Override
    public void onUserLoggedIn(UserInterface user) {
        // Pushes fresh tokens and ids to the SDK on every login; the user argument itself is not
        // read.
        setAccountInfo();
    }

    @Override
    public void purchaseProduct(Activity activity, String identifier, int quantity, float virtualCoinNumber, PluginResultHandler result) {
        if(!isEnable()) {
            if (result != null) {
                result.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // Quantity and virtualCoinNumber are passed straight through; the result is delivered by
        // QuantityPurchaseCallback.
        Ixlavik.purchaseProduct(activity, identifier, quantity, virtualCoinNumber,
                new QuantityPurchaseCallback(this,result));
    }

    @Override
    public void purchaseProduct(final Activity activity, final String identifier, PluginResultHandler result) {
        if(!isEnable()) {
            if (result != null) {
                result.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // Passes the fixed int 2 as the SDK's third argument. The identifier is also handed to
        // PurchaseProductCallback so that failure reports carry the requested id.
        Ixlavik.purchaseProduct(activity, identifier, 2,
                new PurchaseProductCallback(this, result, identifier));
    }

    /**
     * Requires a plugin registered as "user" that implements UserInterface; otherwise the cast
     * throws or user is null. The two extend values must be Strings or null. The SDK receives the
     * current activity from SkynetCache, so that must be set before login.
     */
    public void setAccountInfo() {
        if(!isEnable()) {
            return;
        }

        UserInterface user = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
        LogUtil.d(TAG, "setAccountInfo");
        // The access token and secret come from SkynetCache, while uid and gid come from the user
        // plugin.
        String access = SkynetCache.get().getAccessToken();
        String secret = SkynetCache.get().getTokenSecret();
        String uid = (String) user.getExtendValue("LAST_LOGIN_USER_ID");
        String gid = (String) user.getExtendValue("GID");
        Ixlavik.setAccountInfo(SkynetCache.get().getCurrentActivity(), new IxlavikAccount(access,
                secret, uid, gid));
    }

    @Override
    public void setCurrentActivity(final Activity activity) {
        if(isEnable()) {
            Ixlavik.setCurrentActivity(activity);
        }
    }
    @Override
    public void showExit(Activity context, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // A confirmed exit arrives as OK and a cancel as ERROR with no message, as mapped by
        // ExitListener.
        Ixlavik.showExit(context, new ExitListener(this, resultHandler));
    }

    @Override
    public void showRedeemView(Activity context, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // Opens the SDK's redeem view; its outcome comes back through ShowRedeemListener as a
        // string payload.
        Ixlavik.showRedeemView(context, new ShowRedeemListener(this, resultHandler));
    }

    @Override
    public void thirdpayAgreementQuery(int payType, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // The Java method name thirdpayAgreementQuery maps to the SDK's thirdPayAgreementQuery;
        // the result is a string-payload OK or ERROR.
        Ixlavik.thirdPayAgreementQuery(payType, new ThirdpayQueryListener(this, resultHandler));
    }

    @Override
    public void thirdpayAgreementSign(int payType, String phoneNumber, String extraInfo, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // phoneNumber and extraInfo are forwarded unchecked; null handling is left to the SDK.
        Ixlavik.thirdPayAgreementSign(payType, phoneNumber, extraInfo,
                new ThirdpaySignListener(this, resultHandler));
    }

    @Override
    public void thirdpayAgreementunsign(int payType, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // Forwards the unsign request by payType; ThirdpayUnsignListener maps the SDK outcome to
        // OK or ERROR.
        Ixlavik.thirdPayAgreementunsign(payType, new ThirdpayUnsignListener(this, resultHandler));
    }

    @Override
    public void thirdpaySignAckVerify(int payType, String ackData, PluginResultHandler resultHandler) {
        if(!isEnable()) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "pay sdk jar no found!"));
            }
            return;
        }

        // ackData goes to the SDK unchanged; the verification outcome comes back through
        // ThirdpayVerifyListener.
        Ixlavik.thirdPaySignAckVerify(payType, ackData, new ThirdpayVerifyListener(this, resultHandler));
    }
}
