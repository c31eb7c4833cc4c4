/*
 * Stores one session record (pid, session id, start time, submit time) in a private
 * SharedPreferences file through a process-wide singleton. The first getInstance call must pass a
 * Context, which CalbeDexAPI.initApi does, and later calls pass null and reuse that instance. The
 * access methods are synchronized and write with commit, so values are on disk when they return.
 */
package com.calbedex.track;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedex.crypto.Logger;

final class LastSessionRecorder {
	private final static String LOG_TAG = "LastBriskInfoRecorder";

	/**
	 * Inner class, so it is created through loadSession on the singleton.
	 */
	final class SessionInfo {
		public String sessionId;
		public int pid;
		public long startTime;
		public long submitTime;
	}

	private static LastSessionRecorder instance;

	private Context context;

	private final static String PREFS_NAME = "LastBriskInfoRecorder";

	private final static String KEY_SESSION_ID = "key_session_id";
	private final static String KEY_PID = "key_pid";
	private final static String KEY_START_TIME = "key_start_time";
	private final static String KEY_SUBMIT_TIME = "key_submit_time";

	private SharedPreferences prefs;

	private LastSessionRecorder(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Called before any getInstance(Context), this hands null to the constructor, and
	 * getSharedPreferences then throws.
	 */
	public synchronized static LastSessionRecorder getInstance() {
		return getInstance(null);
	}

	public synchronized static LastSessionRecorder getInstance(Context context) {
		if (instance == null) {
			instance = new LastSessionRecorder(context);
		}
		return instance;
	}

	/**
	 * 先写入startTime 和 submitTime (startTime+30000)
	 * 
	 * @param pid
	 * @param sessionId
	 */
	final synchronized void saveSession(String pid, String sessionId) {
		SharedPreferences.Editor editor = prefs.edit();
		// pid is kept as text and parsed back to an int in loadSession.
		editor.putString(KEY_PID, pid);
		editor.putString(KEY_SESSION_ID, sessionId);
		long startTime = System.currentTimeMillis();
		editor.putLong(KEY_START_TIME, startTime);
		// For example, a start of 1,000,000 ms stores a submit time of 1,030,000.
		editor.putLong(KEY_SUBMIT_TIME, startTime + 30000);
		editor.commit();
	}

	/**
	 * 更新submit_time
	 */
	final synchronized void updateSubmitTime() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_SUBMIT_TIME, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Returns null when any of the four values is missing or the pid cannot be parsed. A stored
	 * value of -1 reads the same as missing.
	 */
	final synchronized SessionInfo loadSession() {
		// 先取pid
		String pid = prefs.getString(KEY_PID, null);
		if (pid == null)
			return null;
		// 再取sessionId
		String sessionId = prefs.getString(KEY_SESSION_ID, null);
		if (sessionId == null) {
			Logger.d(LOG_TAG, "sessionId 不存在");
			return null;
		}
		// 再取start_time
		long start_time = prefs.getLong(KEY_START_TIME, -1);
		if (start_time == -1) {
			Logger.w(LOG_TAG, "startTime 不存在");
			return null;
		}

		// 再取submit_time
		long submit_time = prefs.getLong(KEY_SUBMIT_TIME, -1);
		if (submit_time == -1) {
			Logger.w(LOG_TAG, "submitTime 不存在");
			return null;
		}

		SessionInfo info = new SessionInfo();
		try {
			// For example, "12" gives 12, while "null" throws and the method returns null.
			info.pid = Integer.valueOf(pid);
		} catch (Exception e) {
			Logger.i(LOG_TAG, "pid 格式错误", e);
			return null;
		}

		info.sessionId = sessionId;
		info.submitTime = submit_time;
		info.startTime = start_time;
		return info;
	}

	/**
	 * 清除保存的session信息
	 */
	final synchronized void clearSession() {
		SharedPreferences.Editor editor = prefs.edit();
		// Removes every key in this preference file, not only the four session keys.
		editor.clear();
		editor.commit();
	}
}
