/*
 * Loads key-value configuration from app asset files into in-memory maps held by one shared
 * instance. Construction reads one asset holding a JSON array of encrypted chunks. Each chunk is
 * decrypted with DesCbcUtil.decrypt using the key built in the static block, and the joined text
 * is URL-decoded and parsed as a flat JSON object into configValues. If any step fails, the raw
 * text is parsed as plain JSON instead. readAsset caches each file's text, so an asset is read
 * from storage at most once per instance.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.utils.DesCbcUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedConfigLoader {

	private static EncryptedConfigLoader instance;
	private Context context;
	/**
	 * Filled only by loadConfig during construction and read afterwards by getValue.
	 */
	private HashMap<String, String> configValues = new HashMap<String, String>();
	/**
	 * Maps file name to its text; a file that fails to open is stored as an empty string, so it is
	 * not retried.
	 */
	private ConcurrentHashMap<String, String> fileCache = new ConcurrentHashMap<String, String>();
	/**
	 * Maps group file name to its entries; only files that parsed to at least one key get an
	 * entry.
	 */
	private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> groupedValues = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();

	/**
	 * Built once at class load; every decrypt call uses its current text as the key.
	 */
	private static StringBuilder keyBuilder = new StringBuilder();
	private static final byte[] lock = new byte[0];

	// Assembles the config decryption key at runtime.
	static {

		keyBuilder.append("i");

		keyBuilder.append("xd");
		keyBuilder.delete(1, 2);

		keyBuilder.append("re");
		keyBuilder.append("am");

		keyBuilder.append("s");
		keyBuilder.append("ky");

		keyBuilder.append((int) Math.pow(2, 3) + 12);

		keyBuilder.append((int) Math.log(1));

		keyBuilder.append((int) Math.sqrt(1 * 81));

		keyBuilder.append("110");

	}

	private EncryptedConfigLoader(Context context) {
		this.context = context;
		loadConfig();
	}

	/**
	 * Stores the application context so the instance does not keep a shorter-lived context alive.
	 * Once created, later calls ignore their argument and return the first instance.
	 */
	public static EncryptedConfigLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new EncryptedConfigLoader(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns an empty string, never null, when either the group or the key is absent.
	 */
	private String getGroupValue(String group, String key) {
		String value = "";
		ConcurrentHashMap<String, String> values = groupedValues.get(group);
		if (values == null) {
			value = "";
		} else {
			value = values.get(key);
			if (value == null) {
				value = "";
			}
		}
		return value;
	}

	private void loadConfig() {

		String content = readAsset("skynet_config.txt");
		// A missing or empty asset leaves configValues empty.
		if (!content.equals("")) {
			try {
				if (SkynetConfig.DEBUG_VERSION) {
					Log.i("AES", "key length:" + keyBuilder.length());
				}
				JSONArray array = new JSONArray(content);
				StringBuffer data = new StringBuffer();

				// Chunks are decrypted in array order and joined before URL decoding, so an escape
				// sequence split across two chunks still decodes correctly.
				for (int i = 0, length = array.length(); i < length; i++) {
					final String v = array.getString(i);
					data.append(DesCbcUtil.decrypt(keyBuilder.toString(), v));
				}
				final String s = URLDecoder.decode(data.toString(), "utf-8");
				if (SkynetConfig.DEBUG_VERSION) {
					Log.i("DES", "skynet_config.txt=" + s);
				}
				JSONObject json = new JSONObject(s);
				Iterator iterator = json.keys();
				HashMap<String, String> map = configValues;
				for (; iterator.hasNext();) {
					String key = iterator.next().toString();
					map.put(key, json.getString(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Fall back to reading the file as plain JSON
				try {
					// Any exception above lands here, and the raw asset text is tried as a plain
					// JSON object. If that also fails, the map keeps whatever entries it already
					// had.
					JSONObject json = new JSONObject(content);
					Iterator iterator = json.keys();
					HashMap<String, String> map = configValues;
					for (; iterator.hasNext();) {
						String key = iterator.next().toString();
						map.put(key, json.getString(key));
					}
				} catch (JSONException jsonError) {
					jsonError.printStackTrace();
				}
			}
		}

	}

	private void loadGroup(String group) {
		String content = readAsset(group);
		try {
			ConcurrentHashMap<String, String> items = null;
			if (!content.equals("")) {
				JSONObject json = new JSONObject(content);
				Iterator iterator = json.keys();
				while (iterator.hasNext()) {
					// Created lazily, so an empty JSON object stores no group.
					if (items == null) {
						items = new ConcurrentHashMap<String, String>();
					}
					String key = iterator.next().toString();
					items.put(key, json.getString(key));
				}
				if (items != null) {
					groupedValues.put(group, items);
				}
			}
		} catch (JSONException e) {
		}

	}

	public final String getValue(String key) {
		String value = configValues.get(key);
		if (value == null) {
			value = "";
		}
		return value;
	}

	/**
	 * Synchronized so that two callers do not both read the same uncached asset.
	 */
	public final synchronized String readAsset(String fileName) {
		String content = "";
		if (TextUtils.isEmpty(fileName)) {
			content = "";
		} else {
			content = fileCache.get(fileName);
			if (content == null) {
				InputStream ins = null;
				ByteArrayOutputStream out = null;
				try {
					ins = context.getAssets().open(fileName);
					byte[] buffer = new byte[1024];
					int size = ins.read(buffer);
					out = new ByteArrayOutputStream(1024);
					// Reading stops when read returns 0 or -1.
					while (size > 0) {
						out.write(buffer, 0, size);
						size = ins.read(buffer);
					}
					content = out.toString();
					fileCache.put(fileName, content);
				} catch (IOException e) {
					content = "";
					fileCache.put(fileName, "");
				} finally {
					if (ins != null) {
						try {
							ins.close();
						} catch (IOException e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return content;
	}

}
