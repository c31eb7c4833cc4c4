/*
 * Wraps a core ResourceManager created for the given context. Paths are registered one at a time
 * and passed straight on.
 */
package com.ixlavik.lib.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** assets 中的字符串与图片：交给核心库的 ResourceManager */
public class ResourceManager {
	private final com.s1.lib.internal.ResourceManager resources;

	public ResourceManager(Context context) {
		resources = new com.s1.lib.internal.ResourceManager(context);
	}

	/** dir/type/file 中的字符串，type 为 string 或 string-语言_地区 */
	public void addStringPath(String dir, String type, String file) {
		// Each call registers exactly one file.
		resources.addResources(dir, type, new String[] { file });
	}

	public void addDrawablePath(String dir, String type) {
		// Only type is passed on, as the single drawable entry for dir.
		resources.addDrawables(dir, new String[] { type });
	}

	/**
	 * Loading happens here, after the add calls have passed their paths on.
	 */
	public void commit() {
		resources.load();
	}

	public String getString(String key) {
		return resources.getString(key);
	}

	public Drawable getDrawable(String name) {
		return resources.getDrawable(name);
	}
}
