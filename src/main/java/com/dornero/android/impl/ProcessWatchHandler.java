/*
 * Polls the running processes on its looper every 10 seconds and compares each process name,
 * ignoring case, with AppBlackListChecker.blackList. On the first match it looks up that name as a
 * package to get the app's label, stops the looper and shows the blacklist dialog, which ends the
 * polling. With no match it posts message 0 again after 10000 ms. With a null activity nothing is
 * checked and no new message is posted.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

final class ProcessWatchHandler extends Handler {
    final Activity activity;

    ProcessWatchHandler(Looper looper, Activity activity) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity != null) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            for (int i = 0; i < procInfos.size(); i++) {
                ActivityManager.RunningAppProcessInfo pi = procInfos.get(i);
                int size = AppBlackListChecker.blackList.size();
                for (int j = 0; j < size; j++) {
                    String processName = (String) AppBlackListChecker.blackList.get(j);
                    if (pi.processName.equalsIgnoreCase(processName)) {
                        String appNm = "";
                        try {
                            // The process name is used as the package name; if no such package
                            // exists the label stays empty and the dialog still shows.
                            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(pi.processName, PackageManager.GET_META_DATA);
                            appNm = applicationInfo.loadLabel(activity.getPackageManager()).toString();
                        } catch (final PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Quitting the looper before showing the dialog means no further poll
                        // messages are handled.
                        this.getLooper().quit();
                        AppBlackListChecker.showBlackListDialog(activity, appNm);
                        return;
                    }
                }
            }
            sendEmptyMessageDelayed(0, 10000);
        }
    }
}
