/*
 * Opens the system installer for an apk file.
 */
package com.s1.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** 应用安装 */
public final class AppUtils {

	private AppUtils() {
	}

	/** 打开系统安装界面安装 apk 文件 */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed when the Context is not an Activity, since starting an Activity from outside one
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
