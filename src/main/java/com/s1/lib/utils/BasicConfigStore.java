/*
 * Wraps one private SharedPreferences file behind static typed getters and setters. init must run
 * first, because every other method dereferences the static prefs that init sets. Each setter
 * commits synchronously on the calling thread, and each getter supplies a fixed default when the
 * key is absent.
 */
package com.s1.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 配置文件保存 <br>
 **/
public final class BasicConfigStore
{
	/**
	 * Stays null until init runs, and is shared by all callers of this class.
	 */
	private static SharedPreferences prefs;

	private static final String PREFS_NAME = "dgc_basic_config";

	public static String getString( String key )
	{
		return prefs.getString( key, null );
	}

	public static void init( Context context )
	{
		prefs = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
	}

	@SuppressWarnings( "unused" )
	public static void putFloat( String key, float value )
	{
		prefs.edit().putFloat( key, value ).commit();
	}


	@SuppressWarnings( "unused" )
	public static void putInt( String key, int value )
	{
		prefs.edit().putInt( key, value ).commit();
	}

	public static void putLong( String key, long value )
	{
		prefs.edit().putLong( key, value ).commit();
	}

	public static void putString( String key, String value )
	{
		prefs.edit().putString( key, value ).commit();
	}

	public static void putBoolean( String key, boolean flag )
	{
		prefs.edit().putBoolean( key, flag ).commit();
	}

	public static boolean getBoolean( String key )
	{
		return prefs.getBoolean( key, false );
	}

	public static long getLong( String key )
	{
		// A missing key gives -1, so a stored -1 cannot be told apart from no value; getInt and
		// getFloat behave the same way.
		return prefs.getLong( key, -1 );
	}

	public static void remove( String key )
	{
		prefs.edit().remove( key ).commit();
	}

	@SuppressWarnings( "unused" )
	public static int getInt( String key )
	{
		return prefs.getInt( key, -1 );
	}

	@SuppressWarnings( "unused" )
	public static float getFloat( String key )
	{
		return prefs.getFloat( key, -1 );
	}
}
