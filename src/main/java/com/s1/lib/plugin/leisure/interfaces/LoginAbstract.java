/*
 * Provides empty defaults for LoginInterface on top of Plugin, so a login plugin subclasses this
 * and overrides only what it supports; the void methods never touch their handler or listener.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.view.View;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public abstract class LoginAbstract extends Plugin implements LoginInterface
{

	@Override
	public void getSnsToken( Activity activity, String accountType, PluginResultHandler handler )
	{
	}
	
	/**
	 * Returning null means no view is supplied, and the handler is not called.
	 */
	@Override
	public View onCreateView( Activity activity, String israrl, PluginResultHandler handler)
	{
		return null;
	}

	@Override
	public void login( Activity activity, int loginWay, Map<String, Object> extras, UserInterface.LoginListener handler )
	{
	}

	@Override
	public void logout( Activity activity )
	{
	}

	@Override
	public void clearSnsToken()
	{
	}
}
