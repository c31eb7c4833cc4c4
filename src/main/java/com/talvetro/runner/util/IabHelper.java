/*
 * Calls must come in order: construct with the base64 public key, call startSetup and wait for its
 * listener, then query, buy and consume, and dispose at the end. Every store call goes through the
 * shared service field, which is set only when the binding connects; a call made before then hits
 * null, and that method's catch reports the failure to its listener. A purchase spans two calls:
 * launchPurchaseFlow stores the request code and listener, and the host Activity must pass its
 * onActivityResult arguments to handleActivityResult, which answers that listener once.
 */
package com.talvetro.runner.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Google Play in-app billing (version 3) for the game's one-time products: binds the store's billing service, lists
 * what the player owns, buys and consumes. Purchases whose signature the app's public key does not verify are refused.
 */
public class IabHelper {
    /**
     * Store response codes this class tests for: 0 is success and 3 is billing unavailable.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Codes made by this class, in the -1000s so they stay apart from the store's response codes.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    /**
     * Passed to every service call; only one-time ("inapp") items are queried, bought or consumed.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The application context, so the binding does not hold on to any Activity.
     */
    private final Context context;
    /**
     * Base64 of the X.509-encoded RSA public key, which verify decodes on each call.
     */
    private final String signatureBase64;
    /**
     * Posts worker-thread results back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    /**
     * Null before the binding connects, after it disconnects and after dispose.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * Only one purchase can be pending at a time: a second launchPurchaseFlow overwrites both
     * fields, so the first listener is never answered.
     */
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    /**
     * The listener runs at once if binding fails; otherwise it runs from onServiceConnected once
     * the store's service binds.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try {
                    // A null binder is treated as code 3; any non-zero code from
                    // isBillingSupported is passed on with the not-supported message.
                    int response = service == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Billing v3 not supported.");
                } catch (Exception e) {
                    // Any exception, RemoteException included, becomes -1001.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                logDebug("Billing service connected: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // If the system later rebinds, onServiceConnected runs again and calls the setup
                // listener a second time.
                service = null;
            }
        };
        // An explicit package is needed because newer Android refuses to bind a service by
        // implicit intent.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            // Cleared so that dispose does not unbind a connection that never bound.
            serviceConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public IInAppBillingService getService() {
        return service;
    }

    /**
     * Can run repeatedly: the null check skips unbinding once the connection is gone, and clearing
     * purchaseListener makes a late buy result return false.
     */
    public void dispose() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    /** Lists the player's purchases on a worker thread; the listener hears on the main thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Starts a new thread on each call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    // Results come in pages; the loop asks again with the token from the last page
                    // until that token is null or empty.
                    String continuationToken = null;
                    do {
                        Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
                                continuationToken);
                        // A Bundle without RESPONSE_CODE reads as 0 and is taken as success.
                        int response = owned.getInt("RESPONSE_CODE");
                        if (response != BILLING_RESPONSE_RESULT_OK) {
                            result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                            break;
                        }
                        // The two lists are parallel: entry i of the data is signed by entry i of
                        // the signatures.
                        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        for (int i = 0; i < data.size(); i++) {
                            // An unverified purchase is left out but the loop goes on, so the
                            // listener gets the verified ones with a failure result. With three
                            // purchases and a bad second one, the inventory holds two and the code
                            // is -1003.
                            if (verify(data.get(i), signatures.get(i))) {
                                inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                            } else {
                                result = new IabResult(IABHELPER_VERIFICATION_FAILED,
                                        "Error refreshing inventory (verifying purchase signature).");
                            }
                        }
                        continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                    } while (continuationToken != null && continuationToken.length() > 0);
                } catch (Exception e) {
                    // Any exception, such as a null service or a missing list, replaces the result
                    // with -1001; purchases already added stay in the inventory.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
                }
                // A final copy is needed for the posted Runnable.
                final IabResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    /** Starts the store's buy screen; its answer comes back through {@link #handleActivityResult}. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            // The developer payload is sent empty.
            Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            // A refusal is reported at once and leaves no pending purchase, so
            // handleActivityResult will not match it.
            int response = buyIntent.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            // Stored before the store screen starts, so its result can be matched to this
            // purchase.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The answer goes to the Activity's onActivityResult with this request code.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Covers a null service or buy intent as well as a failed send; the code is -1004.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent: " + e),
                    null);
        }
    }

    /** Hands the buy screen's answer to the purchase listener; false when the result is not the purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False leaves the result to the caller: either the request code differs or no purchase is
        // waiting.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared first so that each purchase is answered once.
        purchaseListener = null;
        // No data gives -1002; data without RESPONSE_CODE counts as 0, success.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // A cancelled screen (RESULT_CANCELED) reports -1005 whatever the store code;
            // RESULT_OK with store code 7 reports 7.
            listener.onIabPurchaseFinished(new IabResult(resultCode == Activity.RESULT_CANCELED
                    ? IABHELPER_USER_CANCELLED : response, "Purchase not completed."), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // A null signature makes decoding throw inside verify, which returns false, so that case
        // also reports -1003.
        if (purchaseData == null || !verify(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed."), null);
            return true;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                    new Purchase(purchaseData, signature));
        } catch (Exception e) {
            // Reached when anything in the try throws, for example building the Purchase from the
            // data.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        // True tells the caller that the result was handled here.
        return true;
    }

    /** Consumes the purchase on a worker thread; the listener hears on the main thread. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Runs the remote call off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // The purchase's token names what to consume; on success (0), the same item
                    // can be bought again.
                    int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " + purchase.getSku()
                            : "Error consuming sku " + purchase.getSku());
                } catch (Exception e) {
                    // A null service or a failed remote call gives -1001.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error consuming sku " + purchase.getSku());
                }
                final IabResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /** Whether the purchase data is signed (SHA1withRSA) by the key the app was given. */
    private boolean verify(String purchaseData, String signature) {
        try {
            // The signature must be SHA1withRSA over the UTF-8 bytes of the purchase string.
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The key is decoded from base64 and parsed as X.509 on every call.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT))));
            // The exact purchase string is verified, so it must reach here unchanged.
            sig.update(purchaseData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, such as a malformed key, bad base64 or null input, counts as not
            // verified; it is logged only when debug logging is on.
            logDebug("Purchase signature not verified: " + e);
            return false;
        }
    }
}
