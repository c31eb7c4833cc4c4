/*
 * One method, sync, which takes no arguments and returns nothing.
 */
package com.ixlavik.lib.internal;

/** 启动时与服务器同步一次的数据 */
public interface Syncer {
	void sync();
}
