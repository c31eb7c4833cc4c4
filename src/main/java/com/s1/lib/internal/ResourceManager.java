/*
 * Loads string tables and images for a module from the app's assets. Callers register string files
 * with addResources and image folders with addDrawables, then call load. load reads every default
 * string file, then every file whose type matches the current locale, so localized entries replace
 * defaults with the same name. getString sees only what load has put in. getDrawable searches the
 * folders in registration order on each call.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 模块的资源，位于 assets/&lt;模块目录&gt;/ 下：字符串表 string/values.xml（&lt;string name="..."&gt;），
 * 当前语言的 string-&lt;语言_地区&gt;/values.xml 覆盖其中的项；图片按登记的目录顺序查找。
 */
public final class ResourceManager {

	private final Context context;
	/**
	 * Each entry is {type, asset path}, so load can pick files by type without re-parsing paths.
	 */
	private final List<String[]> stringFiles = new ArrayList<String[]>();
	private final List<String> drawableDirs = new ArrayList<String>();
	private final Map<String, String> strings = new HashMap<String, String>();

	public ResourceManager(Context context) {
		this.context = context;
	}

	/** 登记 dir/type/ 下的字符串文件，type 为 string 或 string-语言_地区 */
	public void addResources(String dir, String type, String[] files) {
		for (String file : files) {
			stringFiles.add(new String[] { type, dir + "/" + type + "/" + file });
		}
	}

	/** 登记图片目录 dir/sub/ */
	public void addDrawables(String dir, String[] subDirs) {
		for (String sub : subDirs) {
			drawableDirs.add(dir + "/" + sub + "/");
		}
	}

	/** 读入默认字符串，再以当前语言的字符串覆盖 */
	public void load() {
		// Locale.toString gives language_COUNTRY, e.g. zh_CN, so files registered as string-zh_CN
		// match. A language-only locale such as en needs the type string-en.
		String localized = "string-" + Locale.getDefault();
		for (String[] file : stringFiles) {
			if (file[0].equals("string")) {
				readStrings(file[1]);
			}
		}
		for (String[] file : stringFiles) {
			if (file[0].equals(localized)) {
				readStrings(file[1]);
			}
		}
	}

	private void readStrings(String path) {
		try (InputStream in = context.getAssets().open(path)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("string")) {
					String name = parser.getAttributeValue(null, "name");
					// nextText reads the element's text. A later file overwrites an earlier value
					// for the same name, which is how the locale pass wins.
					strings.put(name, parser.nextText());
				}
			}
		} catch (Exception e) {
			// a missing or broken file adds no strings
		}
	}

	public String getString(String key) {
		return strings.get(key);
	}

	/** 第一个含有该文件的图片目录中的图片，都没有时为 null */
	public Drawable getDrawable(String name) {
		for (String dir : drawableDirs) {
			try (InputStream in = context.getAssets().open(dir + name)) {
				// The first folder whose file opens is used, and no later folder is tried after
				// that.
				return Drawable.createFromResourceStream(context.getResources(), null, in, name);
			} catch (IOException e) {
				// try the next directory
			}
		}
		return null;
	}
}
