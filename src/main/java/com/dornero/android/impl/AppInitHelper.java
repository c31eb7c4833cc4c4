/*
 * Sends the app key and the app's signing signature to the app/init endpoint. The reply, parsed
 * into InitConfig, comes back through InitCallback, which calls showDownloadDialog. When fake is
 * set, that shows a blocking dialog offering DOWNLOAD or EXIT. DOWNLOAD opens the reply's down_url
 * and then calls showUninstallDialog, whose confirm button starts uninstalling this package and
 * ends the process.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.s1.lib.config.InitConfig;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public final class AppInitHelper {
    public static void requestAppInit() {
        SkynetPlugin plugin = SkynetPlugin.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", SkynetCache.get()
                .getConsumerKey());
        params.put("sign",
                DeviceUtils.getSignature(plugin
                        .getApplicationContext()));
        // InitCallback casts its result to InitConfig, the class passed here.
        RequestExecutor.request("POST",
                SkynetConfig.APP_INIT_PREFIX + "app/init", params, 0X00001100,
                InitConfig.class, new InitCallback());
    }

    static void showUninstallDialog() {
        Activity activity = SkynetCache.get().getCurrentActivity();
        // With no current activity, nothing is shown.
        if (activity != null) {
            SkynetPlugin plugin = SkynetPlugin.getInstance();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(plugin.getString("dialog_initconfig_msg_2"));
            // Non-cancelable: back presses and outside taps don't dismiss it, so the confirm
            // button is the only way out.
            builder.setCancelable(false);

            builder.setPositiveButton(plugin.getString("confirm"),
                    new UninstallClickListener(plugin));

            builder.show();
        }
    }

    static void showDownloadDialog(final InitConfig downInfo) {
        SkynetPlugin plugin = SkynetPlugin.getInstance();
        // When fake is false, or no activity is current, the call does nothing.
        if (downInfo.fake) {
            Activity activity = SkynetCache.get().getCurrentActivity();
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(plugin.getString("dialog_initconfig_msg"));
                builder.setCancelable(false);

                builder.setPositiveButton(plugin.getString("DOWNLOAD"),
                        new DownloadClickListener(downInfo, plugin));
                builder.setNegativeButton(plugin.getString("EXIT"),
                        new ExitClickListener());

                try {
                    builder.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
    }
}
