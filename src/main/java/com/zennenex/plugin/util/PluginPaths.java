/*
 * Places plugin folders on external storage and a data file in app-private storage; reset removes
 * both and clears the plugin database.
 */
package com.zennenex.plugin.util;

import android.content.Context;
import android.os.Environment;

import com.zennenex.plugin.db.DatabaseManager;

import java.io.File;

/** 插件文件的位置：sdcard 上的插件目录，应用内的数据文件 */
public final class PluginPaths {

	private PluginPaths() {
	}

	/** 以 '/' 结尾 */
	public static String getPluginDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/zennenex/plugins/";
	}

	public static String getDataFilePath(Context context) {
		return context.getFilesDir().getPath() + "/zennenex.dat";
	}

	/** 删除全部插件文件、数据文件与登记的插件 */
	public static void reset(Context context) {
		delete(new File(getPluginDir()));
		new File(getDataFilePath(context)).delete();
		DatabaseManager.getInstance(context).clear();
	}

	/**
	 * Deletes depth-first because File.delete fails on a non-empty directory; listFiles returns
	 * null for a plain file or a missing path, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
