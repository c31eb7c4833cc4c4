/*
 * Keeps orders that must be created on the server after payment, and retries them later. When a
 * payment method needs this, storeOrderIfUnpaid creates the order through OrderCreator if the
 * network is up. If the device is offline, or the creation fails with an error code other than 2,
 * the order goes into the p_orders_to_c table with each column encrypted by the shared cipher.
 * submitPendingOrders later reads and decrypts the rows and hands them to PendingOrderSubmitter,
 * which deletes each row it settles.
 */
package com.ixlavik.android.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlavik.lib.config.AppConfig;
import com.ixlavik.lib.db.DatabaseHelper;
import com.ixlavik.android.frame.bean.Payment;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.plugin.interfaces.PaymentInterface;
import com.ixlavik.lib.utils.NetworkUtil;
import com.ixlavik.lib.utils.StringCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class PendingOrders
{
    private static final String LOG_TAG = "SuccessHandler";
    /**
     * Rows written earlier can be read only with this same key, so changing it leaves every stored
     * order unreadable.
     */
    private static final String desKey = "g" + "0" + "t" + "h1" + "p" + "a" + 'y';
    // Encrypts the columns of orders stored while offline.
    static final StringCipher cipher = new StringCipher(desKey);
    
    /**
     * Nothing is scheduled when there are no rows or the query failed, because the query returns
     * an empty list in that case.
     */
    public static void submitPendingOrders(final DatabaseHelper helper, final Context context) {
        final ArrayList<HashMap<String, String>> queryPendingOrders = queryPendingOrders(helper);
        if (queryPendingOrders != null && queryPendingOrders.size() > 0) {
            RequestExecutor.getThreadPoolExecutor().execute(new PendingOrderSubmitter(queryPendingOrders, context));
        }
    }
    
    /**
     * The result is never null. If a failure happens partway through, the rows read before it are
     * still returned.
     */
    private static ArrayList<HashMap<String, String>> queryPendingOrders(final DatabaseHelper helper) {
        final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor = null;
        try {
            cursor = helper.rawQuery("SELECT * FROM p_orders_to_c", (String[])null);
            while (cursor.moveToNext()) {
                final HashMap<String, String> order = new HashMap<String, String>();
                // The numeric _id is kept as text so that deletePendingOrder can put it into the
                // where clause.
                order.put("_id", "" + cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                order.put("method", PendingOrders.cipher.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("method"))));
                order.put("type", PendingOrders.cipher.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("type"))));
                order.put("price", PendingOrders.cipher.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("price"))));
                // Keys from extras are added only if they are not already present, so the column
                // values win. For example, extras of {"price":"9","note":"a"} adds only note.
                final String extras = PendingOrders.cipher.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("extras")));
                if (!TextUtils.isEmpty(extras)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(extras);
                        final Iterator keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            final String string = keys.next().toString();
                            if (!order.containsKey(string)) {
                                order.put(string, jsonObject.getString(string));
                            }
                        }
                    }
                    catch (Exception ex2) {
                        if (AppConfig.DEBUG) {
                            ex2.printStackTrace();
                        }
                    }
                }
                list.add(order);
            }
        }
        catch (Exception ex) {
            if (AppConfig.DEBUG) {
                ex.printStackTrace();
            }
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception ex3) {}
            }
        }
        return list;
    }
    
    /**
     * Returns true only when at least one row was removed. A missing row or any exception gives
     * false.
     */
    static boolean deletePendingOrder(final String id) {
        try {
            return PaymentPlugin.getInstance().getHandler().delete("p_orders_to_c", "_id = " + id, null) > 0L;
        }
        catch (Exception ex) {
            if (AppConfig.DEBUG) {
                ex.printStackTrace();
            }
            return false;
        }
    }
    
    public static void storeOrderIfUnpaid(final Bundle bundle, final PaymentInterface paymentInterface) {
        // The order is stored only when the chosen method needs creation after payment and the
        // payment interface reports that it was not already paid.
        if (PaymentPlugin.getInstance().getMethod(bundle.getInt("method")).needCreateOrderAfterPaid && !paymentInterface.hasAlreadyPaid()) {
            storeOrderFromBundle(bundle);
        }
    }
    
    // Creates the order right away when online, else keeps it for a later retry.
    private static void storeOrderFromBundle(final Bundle bundle) {
        final PaymentPlugin instance = PaymentPlugin.getInstance();
        final int methodId = bundle.getInt("method");
        final int orderType = bundle.getInt("order_type");
        final float price = bundle.getFloat("price");
        final Bundle orderDetails = bundle.getBundle("order_details");
        // The network is checked once here, and that result decides between creating the order now
        // and storing it.
        final boolean networkAvailable = NetworkUtil.isNetworkAvailable(instance.getApplicationContext());
        final HashMap<String, Object> details = new HashMap<String, Object>();
        // Every entry of order_details is copied into the map, which becomes both the request
        // details and the stored extras.
        for (final String key : orderDetails.keySet()) {
            details.put(key, orderDetails.get(key));
        }
        if (networkAvailable) {
            // init is called before each create.
            OrderCreator.init();
            // The handler gets the same values, so it can store the order if creation fails.
            OrderCreator.create(methodId, orderType, price, details, true, new SuccessHandler(instance, methodId, orderType, price, details));
        }
        else {
            storeOrder(instance, methodId, orderType, price, details);
        }
    }

    static void storeOrder(final PaymentPlugin instance, final int methodId, final int orderType, final float price,
            final HashMap<String, Object> order) {
        // All four columns are stored as encrypted strings. The price is written with
        // String.valueOf(float), so 6.0f becomes "6.0", and queryPendingOrders returns it as that
        // text.
        final DatabaseHelper handler = instance.getHandler();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("method", PendingOrders.cipher.encrypt(String.valueOf(methodId)));
        contentValues.put("type", PendingOrders.cipher.encrypt(String.valueOf(orderType)));
        contentValues.put("price", PendingOrders.cipher.encrypt(String.valueOf(price)));
        // The details map is saved as a JSON object, and queryPendingOrders later merges it back
        // into the order map.
        contentValues.put("extras", PendingOrders.cipher.encrypt(new JSONObject(order).toString()));
        handler.insert("p_orders_to_c", contentValues);
    }

    /** The callback of an order created after payment: a failed creation keeps the order for a later retry. */
    static final class SuccessHandler implements RequestCallback {
        /**
         * These fields hold the order so it can be stored if server creation fails.
         */
        final PaymentPlugin plugin;
        final int methodId;
        final int orderType;
        final float price;
        final HashMap<String, Object> extras;

        SuccessHandler(PaymentPlugin plugin, int methodId, int orderType, float price, HashMap<String, Object> extras) {
            this.plugin = plugin;
            this.methodId = methodId;
            this.orderType = orderType;
            this.price = price;
            this.extras = extras;
        }

        @Override
        public void onSuccess(Object result) {
            // The result is expected to be a Payment; any other type throws ClassCastException
            // here.
            LogUtil.i(LOG_TAG, "order created after payment: " + ((Payment) result).id);
        }

        @Override
        public void onFail(ServerError error) {
            // Error code 2 drops the order. Any other code saves it, so a later
            // submitPendingOrders run retries it.
            if (error.err_code != 2) {
                storeOrder(plugin, methodId, orderType, price, extras);
            }
        }
    }
}
