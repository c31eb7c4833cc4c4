package com.s1.lib.internal;

/** 标记：实现者的方法名在混淆时保留 */
public interface ProguardMethod {
}
