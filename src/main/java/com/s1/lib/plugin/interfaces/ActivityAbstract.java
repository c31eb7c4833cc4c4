/*
 * Gives every ActivityInterface method an empty default on top of Plugin, so a concrete activity
 * plugin subclasses this and overrides only the calls it supports. The void methods return without
 * touching their PluginResultHandler or ActivityCallback, so a caller waiting on one of them gets
 * no reply from these defaults. The two queries answer false and null.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public abstract class ActivityAbstract extends Plugin implements ActivityInterface
{
	/**
	 * Nothing is set up at initialization; a subclass that needs the Context must override this.
	 */
	@Override
	protected void onInitialize( Context context )
	{
	}

	@Override
	public void getActivityList( int type, PluginResultHandler handler )
	{
	}

	@Override
	public void getActivityListV2( int type, PluginResultHandler handler )
	{
	}
	
	@Override
	public void getActivityNotice( int activityId, Map<String, Object> extras, PluginResultHandler handler )
	{
	}

	@Override
	public void getActivityList( Map<String, String> extras, PluginResultHandler handler )
	{
	}

	@Override
	public void getActivityRewards( String version, PluginResultHandler handler )
	{
	}

	@Override
	public void showActivityView( Activity activity, int activityId, int topMargin, ActivityCallback callback )
	{
	}
	
	@Override
	public void showActivityView( Activity activity, int activityId, Map<String, Map<String, Object>> configMap, ActivityCallback callback )
	{
	}
	
	
	/**
	 * False means no activity exists until a subclass overrides this.
	 */
	@Override
	public boolean isExistActivity()
	{
		return false;
	}
	
	@Override
	public String getActivityInfo()
	{
		return null;
	}

	@Override
	public void reportGameData( String key, Map<String, String> params, PluginResultHandler handler)
	{
	}
	
	@Override
	public void showRegistInfoView(Activity activity, PluginResultHandler handler) {
		
	}

	@Override
	public void onUserLogin() {

	}
	
	@Override
	public void showRankView( Activity activity, PluginResultHandler handler )
	{
	}
	
	@Override
	public void reportActivityScore( float score, String activityId, boolean isUncheat )
	{
	}
	
	/**
	 * The handler is not called here, so a registration through this default never completes.
	 */
	@Override
	public void register( String skynetFirstPartyId, String hash, PluginResultHandler handler )
	{
	}
}
