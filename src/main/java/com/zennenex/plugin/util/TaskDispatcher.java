/*
 * Runs submitted tasks one at a time, in submission order, on one process-wide thread; the dropped
 * Future keeps a task's exception from the caller.
 */
package com.zennenex.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 依次执行插件管理的后台任务 */
public final class TaskDispatcher {
	private static final TaskDispatcher INSTANCE = new TaskDispatcher();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static TaskDispatcher getInstance() {
		return INSTANCE;
	}

	public void submit(Runnable task) {
		executor.submit(task);
	}
}
