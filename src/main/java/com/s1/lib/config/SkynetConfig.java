package com.s1.lib.config;

import android.os.Environment;

import java.io.File;

/** 库的全局配置 */
public final class SkynetConfig {

	/** 调试日志开关，由 determineDebug() 决定 */
	public static boolean DEBUG_VERSION = false;

	/** app/init 接口的路径前缀 */
	public static final String APP_INIT_PREFIX = "anti/";

	/** sdcard 中的工作目录，以 '/' 结尾 */
	public static final String SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/skynet/";

	private SkynetConfig() {
	}

	/** 建立库在 sdcard 中的工作目录 */
	public static void initLibrary() {
		new File(SDCARD_ROOT_DIR).mkdirs();
	}

	/** 工作目录中有 debug 文件时打开调试日志 */
	public static void determineDebug() {
		DEBUG_VERSION = new File(SDCARD_ROOT_DIR, "debug").exists();
	}
}
