/*
 * Runs as a background thread that checks the top activity of the foremost task every 30 seconds.
 * It counts the app as left when that activity is not one of its own declared activities. At that
 * point it sends a session end and records the outside activity. When an own activity is on top
 * while an outside one is recorded, it reports a session start. It also refreshes the saved submit
 * time on every second poll and does nothing without GET_TASKS.
 */
package com.calbedex.track;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.calbedex.crypto.Logger;

import java.util.List;

public class TopActivityMonitor extends Thread {

	private static final String TAG = TopActivityMonitor.class.getName();

	/**
	 * Must be a multiple of POLL_INTERVAL_MS: with 30 s polls, elapsedMillis reaches 60,000 on the
	 * second poll, triggers the save and is reset to 0.
	 */
	private static final int SAVE_INTERVAL_MS = 60 * 1000;

	private static final int POLL_INTERVAL_MS = 30 * 1000;// 轮询间隔

	private Context context;
	private boolean hasTaskPermission = false;
	private boolean stopped = false;

	private String[] activityNames;

	String lastActivity;
	int elapsedMillis = 0;

	/**
	 * activityNames is loaded only when GET_TASKS is granted; otherwise hasTaskPermission stays
	 * false and run returns at once.
	 */
	private TopActivityMonitor(Context context) {
		this.context = context.getApplicationContext();
		if (hasPermission(context, "android.permission.GET_TASKS")) {
			activityNames = loadActivityNames();
			hasTaskPermission = true;
		}
	}

	private static boolean hasPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		int ret = pm.checkPermission(permission, context.getPackageName());
		return (ret == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Returns null when the package info cannot be read or lists no activities, which makes each
	 * later check stop early.
	 */
	private String[] loadActivityNames() {
		try {
			ActivityInfo[] list = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
			if (list != null) {
				String ret[] = new String[list.length];
				int index = 0;
				for (ActivityInfo e : list) {
					ret[index++] = e.name;
				}
				return ret;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * One poll step, with the same steps as one pass of the loop in run.
	 */
	private void checkTopActivity() {
		elapsedMillis += POLL_INTERVAL_MS;
		if (elapsedMillis % SAVE_INTERVAL_MS == 0) {
			Logger.d(TAG, "  save  SUBMIT_TIME  ");
			LastSessionRecorder.getInstance().updateSubmitTime();
			elapsedMillis = 0;
		}

		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the foremost one.
		List<RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.size() <= 0) {
			return;
		}

		RunningTaskInfo taskInfo = tasks.get(0);
		ComponentName item = taskInfo.topActivity;
		if (item == null) {
			return;
		}
		String currentActivityName = item.getClassName();
		if (activityNames == null || currentActivityName == null) {
			return;
		}

		if (true) {
			boolean found_background = false;
			// Linear scan over the declared names; a match means one of the app's own activities
			// is on top.
			for (String e : activityNames) {
				if (e.equals(currentActivityName)) {
					found_background = true;
				}
			}

			if (!found_background) {
				// 退到后台，结束session并记下当前界面; the end is sent once, while no outside
				// activity is recorded yet.
				if (lastActivity == null) {
					CalbeDexAPI.sendSessionEnd();
				}
				lastActivity = currentActivityName;
			} else {
				// 返回前台
				if (lastActivity != null) {
					boolean isNew = true;
					for (String e : activityNames) {
						if (e.equals(lastActivity)) {
							isNew = false;
						}
					}

					// 上次记下的是外部界面，重新上报session start
					if (isNew) {
						// The callback is given this monitor.
						CalbeDexAPI.reportSessionStart(new ActivityChangeCallback(this));
					}

				}
			}

		}
	}

	/**
	 * The loop sees the flag only at its next check, up to 30 seconds later.
	 */
	private void stopMonitoring() {
		stopped = true;
	}

	public void run() {

		if (hasTaskPermission) {
			try {
				// The first check comes after one full interval; an interrupt is ignored and
				// polling continues.
				sleep(POLL_INTERVAL_MS);
			} catch (Exception e) {

			}
			while (!stopped) {

				// 每隔SAVE_INTERVAL_MS保存一次submit_time
				{
					elapsedMillis += POLL_INTERVAL_MS;
					if (elapsedMillis % SAVE_INTERVAL_MS == 0) {
						Logger.d(TAG, "  save  SUBMIT_TIME  ");
						LastSessionRecorder.getInstance().updateSubmitTime();
						elapsedMillis = 0;
					}
				}

				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<RunningTaskInfo> tasks = manager.getRunningTasks(1);
				if (tasks != null && tasks.size() > 0) {
					RunningTaskInfo taskInfo = tasks.get(0);
					ComponentName item = taskInfo.topActivity;
					if (item != null) {
						String currentActivityName = item.getClassName();
						if (activityNames != null && currentActivityName != null) {

							if (true) {
								boolean found_background = false;
								for (String e : activityNames) {
									if (e.equals(currentActivityName)) {
										found_background = true;
									}
								}

								// The session end is sent only while no outside activity is
								// recorded; the name is then recorded, so later outside polls send
								// nothing more.
								if (!found_background) {
									// 退到后台，结束session并记下当前界面
									if (lastActivity == null) {
										CalbeDexAPI.sendSessionEnd();
									}
									lastActivity = currentActivityName;
								} else {
									// 返回前台
									if (lastActivity != null) {
										// lastActivity is only set in the outside branch, so this
										// scan finds no own name unless activityNames holds it.
										boolean isNew = true;
										for (String e : activityNames) {
											if (e.equals(lastActivity)) {
												isNew = false;
											}
										}

										// 上次记下的是外部界面，重新上报session start
										if (isNew) {
											CalbeDexAPI.reportSessionStart(new ActivityChangeCallback(this));
										}

									}
								}

							}
						}
					}
				}
				try {
					// An interrupted sleep is swallowed, so the next poll starts early.
					sleep(POLL_INTERVAL_MS);
				} catch (Exception e) {
				}
			}

		}
	}

}
