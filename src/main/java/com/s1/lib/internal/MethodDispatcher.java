/*
 * Singleton dispatcher with nothing registered: hasMethod answers false for every name and invoke
 * always throws IllegalStateException, so callers check hasMethod first.
 */
package com.s1.lib.internal;

/**
 * 游戏对 Skynet 接口的替换实现。本包不登记任何替换，hasMethod 总是 false，调用都走插件。
 */
public final class MethodDispatcher {

	private static final MethodDispatcher INSTANCE = new MethodDispatcher();

	public static MethodDispatcher getInstance() {
		return INSTANCE;
	}

	public boolean hasMethod(String name, Class<?>... parameterTypes) {
		return false;
	}

	public Object invoke(String name, Object... args) {
		throw new IllegalStateException("no method registered: " + name);
	}
}
