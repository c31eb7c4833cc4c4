package com.s1.lib.plugin.leisure.interfaces;

import com.s1.lib.plugin.Plugin;

/** 用户插件的基类 */
public abstract class UserAbstract extends Plugin implements UserInterface {
}
