/*
 * Mirrors Android Log calls at the debug, error, info and warning levels. Each call also passes
 * writeLogToSD the same line, built as the tag, two spaces and the message. Every method returns
 * at once unless SkynetConfig.DEBUG_VERSION is true, and the object overloads also drop null
 * values. getFileName picks a rolling log file name from a directory listing.
 */
package com.s1.lib.utils;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;

import java.io.File;

/** 日志打印工具
 **/
public final class LogUtil
{

	/**
	 * Read by getFileName to locate the newest log file and measure its size.
	 */
	private static String logFilePath = null;// 此处填写在sd 卡中日志要写入的路径

	private LogUtil()
	{
	};

	/**
	 * Primitive values become text by concatenation: the char 'x' logs "x", and the line passed on
	 * is the tag followed by two spaces and x.
	 */
	public static void d( String tag, char b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.d( tag, b + "" );
		writeLogToSD( tag +"  "+ b);
	}

	public static void d( String tag, int b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
		{
			return;
		}
		Log.d( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void d( String tag, CharSequence b )
	{
		// A null message returns here, so neither Log.d nor writeLogToSD is called.
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.d( tag, b.toString() );
		writeLogToSD( tag +"  "+ b.toString());

	}

	public static void d( String tag, Character b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.d( tag, b.toString() );
		writeLogToSD( tag +"  "+ b.toString());

	}

	public static void d( String tag, boolean b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.d( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void d( String tag, byte[] b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		// The bytes are decoded with the platform default charset, so the output depends on the
		// device's encoding.
		Log.d( tag, new String( b ) );
		writeLogToSD( tag +"  "+new String( b));

	}

	public static void e( String tag, char b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.e( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void e( String tag, int b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.e( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void e( String tag, CharSequence b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.e( tag, b.toString() );
		writeLogToSD( tag +"  "+ b.toString());

	}

	public static void e( String tag, Character b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.e( tag, b.toString() );
		writeLogToSD( tag +"  "+ b.toString());

	}

	/**
	 * Only this overload takes a Throwable. The null check applies to message, and the line passed
	 * on gets the toString of tr, not its stack trace.
	 */
	public static void e( String tag, String message, Throwable tr )
	{
		if( !SkynetConfig.DEBUG_VERSION || message == null )
			return;
		Log.e( tag,message , tr );
		writeLogToSD( tag +"  "+ message +"  "+tr);

	}

	public static void e( String tag, boolean b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.e( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void e( String tag, byte[] b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.e( tag, new String( b ) );
		writeLogToSD( tag +"  "+new String( b ));

	}

	public static void i( String tag, char b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.i( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void i( String tag, int b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.i( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void i( String tag, CharSequence b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.i( tag, b.toString() );
		writeLogToSD( tag +"  "+ b);

	}

	public static void i( String tag, Character b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.i( tag, b.toString() );
		writeLogToSD( tag +"  "+ b);

	}

	public static void i( String tag, boolean b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.i( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void i( String tag, byte[] b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.i( tag, new String( b ) );
		writeLogToSD( tag +"  "+new String( b ));


	}

	public static void w( String tag, char b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.w( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void w( String tag, int b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.w( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void w( String tag, CharSequence b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.w( tag, b.toString() );
		writeLogToSD( tag +"  "+ b.toString());

	}

	public static void w( String tag, Character b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.w( tag, b.toString() );
		writeLogToSD( tag +"  "+ b.toString());

	}

	public static void w( String tag, boolean b )
	{
		if( !SkynetConfig.DEBUG_VERSION )
			return;
		Log.w( tag, b + "" );
		writeLogToSD( tag +"  "+ b);

	}

	public static void w( String tag, byte[] b )
	{
		if( !SkynetConfig.DEBUG_VERSION || b == null )
			return;
		Log.w( tag, new String( b ) );
		writeLogToSD( tag +"  "+new String( b ));

	}

	/** 日志写入 sd 卡（当前不写入任何内容） */
	public static void writeLogToSD( String content )
	{
	}

	/** 取编号最大的日志文件名，该文件超过 100KB 时使用下一个编号 */
	private static String getFileName( File dirFile )
	{
		String[] fileNames = dirFile.list();
		// An unreadable or empty directory starts the numbering at debug1.log.
		if( fileNames == null || fileNames.length == 0 )
		{
			return "debug" + 1 + ".log";
		}

		String maxFileName = "debug" + 1 + ".log";
		try
		{

			for( int i = 0 ; i < fileNames.length ; i++ )
			{
				// Strips the prefix and suffix to get the number, so debug12.log gives 12. Any
				// other name makes parseInt throw, which ends the scan with the largest name found
				// so far and skips the size check.
				String fileName1 = fileNames[i].replace( "debug", "" ).replace( ".log", "" );
				String fileName2 = maxFileName.replace( "debug", "" ).replace( ".log", "" );
				// The comparison is numeric, so debug10.log beats debug9.log even though it sorts
				// lower as text.
				if( Integer.parseInt( fileName1 ) > Integer.parseInt( fileName2 ) )
				{
					maxFileName = fileNames[i];
				}
			}
			File tempFile = new File( logFilePath + File.separator + maxFileName );
			long size = tempFile.length();
			// Past 102400 bytes the next number is used: a debug3.log of 150000 bytes yields
			// debug4.log. A missing file has length 0 and is kept.
			if( size > 1024 * 100 )
			{
				int index = Integer.parseInt( maxFileName.replace( "debug", "" ).replace( ".log", "" ) ) + 1;
				maxFileName = "debug" + index + ".log";
			}

		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return maxFileName;
	}

}
