/*
 * Holds one shared cached thread pool, reached through an eagerly created singleton.
 */
package com.zennenex.plugin;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** 插件列表界面的后台线程 */
final class ExecutorHolder {
	private static final ExecutorHolder INSTANCE = new ExecutorHolder();

	/**
	 * A cached pool creates threads on demand and reuses idle ones.
	 */
	final Executor threadPool = Executors.newCachedThreadPool();

	static ExecutorHolder getInstance() {
		return INSTANCE;
	}
}
