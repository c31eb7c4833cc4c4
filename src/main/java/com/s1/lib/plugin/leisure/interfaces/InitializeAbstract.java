/*
 * Gives the update-check and game-configuration calls of InitializeInterface empty bodies over
 * Plugin, so a subclass overrides only those it serves. None of these defaults calls its
 * PluginResultHandler, so a caller that relies on them never receives a result.
 */
package com.s1.lib.plugin.leisure.interfaces;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public abstract class InitializeAbstract extends Plugin implements InitializeInterface
{

	@Override
	public void versionUpdate( Map<String, Object> extras, PluginResultHandler handler )
	{
	}

	@Override
	public void checkUpdate( Map<String, Object> extras, PluginResultHandler handler )
	{
	}

	@Override
	public void versionUpdateCheck( Map<String, Object> extras, PluginResultHandler handler )
	{
	}
	
	@Override
	public void getGameConfig( int version, Map<String, String> extras, PluginResultHandler handler )
	{
	}

	@Override
	public void getMultiChargePointConfig(Map<String, Object> params, PluginResultHandler handler) {
		
	}
	
}
