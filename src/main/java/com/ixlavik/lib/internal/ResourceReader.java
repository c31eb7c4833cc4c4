/*
 * Each getInstance call builds a new reader. readText asks the core library's
 * EncryptedConfigLoader for the asset at that path.
 */
package com.ixlavik.lib.internal;

import android.content.Context;

import com.s1.lib.internal.EncryptedConfigLoader;

/** assets 中的文本文件，读不到时为 "" */
public final class ResourceReader {
	private final Context context;

	private ResourceReader(Context context) {
		this.context = context;
	}

	public static ResourceReader getInstance(Context context) {
		return new ResourceReader(context);
	}

	public String readText(String path) {
		return EncryptedConfigLoader.getInstance(context).readAsset(path);
	}
}
