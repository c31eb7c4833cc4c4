/*
 * A lazily created single instance whose Properties map is loaded once, at construction, from
 * .tracker/store.properties on external storage. read and write touch only memory, and only commit
 * replaces the file with the whole map.
 */
package com.talmetec.tracker;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 外部存储上的一份统计数据副本（卸载重装后仍在）：读写在内存中，commit() 写入 sdcard 上的文件。
 */
public final class SecondaryStore {
	private static SecondaryStore instance;

	private final File file = new File(Environment.getExternalStorageDirectory(), ".tracker/store.properties");
	private final Properties values = new Properties();

	private SecondaryStore() {
		try (FileInputStream in = new FileInputStream(file)) {
			values.load(in);
		} catch (IOException e) {
			// no copy yet
		}
	}

	/**
	 * synchronized so concurrent first calls build one instance and load the file only once.
	 */
	public static synchronized SecondaryStore getInstance() {
		if (instance == null) {
			instance = new SecondaryStore();
		}
		return instance;
	}

	public synchronized String read(String key) {
		return values.getProperty(key);
	}

	public synchronized void write(String key, String value) {
		values.setProperty(key, value);
	}

	public synchronized void commit() throws IOException {
		// Creates .tracker first; if that fails, the FileOutputStream below throws and commit
		// reports IOException.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			values.store(out, null);
		}
	}
}
