package com.s1.lib.plugin.interfaces;

/** 活动页面的回调 */
public interface ActivityCallback {
}
