/*
 * Holds an asset manager and resources. This class neither sets nor reads them.
 */
package com.ixlavik.lib.loader;

import android.content.res.AssetManager;
import android.content.res.Resources;

/** 一个支付插件包的资源 */
public class PluginPackage {
	public AssetManager assets;
	public Resources resources;
}
