package com.s1.lib.plugin.leisure.interfaces;

import com.s1.lib.plugin.Plugin;

/** 游戏插件的基类 */
public abstract class GameAbstract extends Plugin implements GameInterface {
}
