package com.nordezo.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.UdidUtils;

/** Device facts the ad SDKs send and check */
public class ContextUtil {

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    /** "wifi", "mobile" or "none" */
    public static String getSimpleNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getAppVersionName(context);
    }

    /** A stable id of this installation */
    public static String getUUID(Context context) {
        return UdidUtils.getUdid(context);
    }

    public static String getIMEI(Context context) {
        return DeviceUtils.getIMEI(context);
    }

    /** The SIM's operator (1 China Mobile, 2 China Unicom, 3 China Telecom), -1 with no SIM or another one */
    public static int getSimCardType(Context context) {
        int type = DeviceUtils.getSimType(context);
        return type == DeviceUtils.SIM_UNKNOWN ? -1 : type;
    }
}
