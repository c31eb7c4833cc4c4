/*
 * Supplies empty WeixinInterface defaults over Plugin for WeChat login, messaging and user
 * queries. A subclass overrides what it implements, and none of these bodies calls its handler.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class WeixinAbstract extends Plugin implements WeixinInterface
{

	@Override
	public void login( Activity activity, String extra, PluginResultHandler handler )
	{
	}

	@Override
	public void sendWeixinMessage( int type, Map<String, Object> extra, PluginResultHandler handler )
	{
	}

	@Override
	public void sendWeixinMessage( HashMap<String, Object> extras, PluginResultHandler handler )
	{
	}

	@Override
	public void sendWeixinMessage( PluginResultHandler handler )
	{
	}

	@Override
	public boolean isWXAppInstalled()
	{
		// False by default, so callers treat WeChat as absent until a subclass checks for it.
		return false;
	}

	@Override
	public void getWeixinShareCount( PluginResultHandler handler )
	{
	}

	@Override
	public void getWXUserInfo( PluginResultHandler handler )
	{
	}

	@Override
	public void sendWXRedPackageMessage( int cent, int fee, PluginResultHandler handler )
	{
	}

}
