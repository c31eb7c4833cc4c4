/*
 * Declares the user plugin contract: several login routes, logout, local storage of user data,
 * account state checks, and social, friend, reward and location requests. Most requests report
 * back through a PluginResultHandler. guestLogin and the int-based login use the three-way
 * LoginListener instead, while state checks such as isAuthorized and getExtendValue answer
 * directly. LoginWay and Type select the flow for two of the login overloads.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.Map;

/** 用户接口 SkynetCore 插件接口<br>
 **/
public interface UserInterface extends PluginInterface
{
	/** inviteFriend 的 Bundle 键：被邀请的好友（SkynetFriendRank）与邀请文案 */
	static final String KEY_FRIEND = "friend";
	static final String KEY_MESSAGE = "message";
	/**
	 * As interface fields these keys are implicitly public, static and final, so implementers and
	 * callers read the same literals.
	 */
	static final String EXTEND_KEY_GAME_ID = "GID";
	static final String EXTEND_KEY_PLAYER_ID = "PID";
	static final String EXTEND_KEY_NICK_NAME = "NICK_NAME";
	static final String EXTEND_KEY_LAST_LOGIN_USER_ID = "LAST_LOGIN_USER_ID";
	static final String EXTEND_KEY_LAST_LOGIN_NICK_NAME = "LAST_LOGIN_NICK_NAME";
	static final String EXTEND_KEY_PLAYER_PHONE = "PLAYER_PHONE_NUMBER";
	static final String EXTEND_KEY_PLAYER_AVATAR_URL = "PLAYER_AVATAR_URL";
	static final String EXTEND_KEY_PLAYER_PHONE_ACTIVATE = "PLAYER_PHONE_ACTIVATE";
	static final String EXTEND_KEY_PLAYER_UDID = "PLAYER_UDID";

	/**
	 * Callback for guestLogin and the int-based login: onComplete carries the result object,
	 * onError a numeric code with a message, and onCancel carries nothing.
	 */
	interface LoginListener extends ProguardMethod
	{
		void onComplete( Object obj );

		void onError( int code, String errorMsg );

		void onCancel();
	}

	/**
	 * Each constant carries a fixed number, read back through getIndex; for example,
	 * LOGING_WAYS_OTHER is 30 and LOGING_WAYS_QIHOO is 32.
	 */
	public enum LoginWay
	{
		LOGING_WAYS_OTHER( 30 ),LOGING_WAYS_QIHOO(32);
		
		private int index;

		LoginWay( int index )
		{
			this.index = index;
		}

		public final int getIndex()
		{
			return index;
		}
	}

	public enum Type
	{
		BACKGROUND_LOGIN_FROM_INIT( 0 ),BACKGROUND_LOGIN( 1 ),SWITCH_ACCOUNT( 2 );

		Type( int index )
		{
		}
	}

	/** 按登录类型登录（后台登录或切换账号） */
	void login( Activity activity, String accountType, Type type,PluginResultHandler handler );

	/** 按指定登录方式登录 */
	void login( Activity activity, String accountType, LoginWay loginWay, PluginResultHandler handler );

	/**
	 * 游客登陆
	 */
	void guestLogin( Activity activity, Map<String, Object> extras, LoginListener handler );

	/** 储存User 到本地 */
	boolean writeUserInfoToLocalDisk( Context context, String content );

	/** 获取本地User */
	String readUserInfoFromLocalDisk( Context context );

	/** 注销账号 */
	void logout( Activity activity );

	void updateUser( String token, String token1,String token2, PluginResultHandler handler);

	boolean isAuthorized();

	/** 获取扩展值 */
	Object getExtendValue( String key );

	/** 获取查询结果 */
	String getString( String key );

	/**
	 * Returns the current user as a PluginResult directly instead of through a handler.
	 */
	PluginResult getSkynetUser();

	/**
	 * 是否设置账号密码
	 * @return
	 * true:表示已设置账号密码
	 * false:表示没有设置账号密码
	 */
	boolean hasUserPasswordSet();
	
	/*
	 * 获取图标，返回null则表示没有获取到图标
	 * */
	Drawable getDrawable(String key);
	
	/*
	 * 按登录方式编号登录
	 * */
	
	void login( Activity activity, int loginWay, Map<String, Object> extras, LoginListener handler );
	
	/**
	 * The explicit public changes nothing, since interface methods are public anyway.
	 */
	public boolean isPhoneLoginSuccessd();

	void getVipInfo( PluginResultHandler handler );

	void getAllPrivilege( PluginResultHandler handler );

	void getFriendAchievements( String achievementId, int cursor, int size, boolean refresh, PluginResultHandler handler );

	void inviteFriend( Context context, Bundle data, PluginResultHandler handler );

	void getInviteMsgTemplate( String type, String extra, PluginResultHandler handler );

	void getSinaFriends( Activity activity, int page, PluginResultHandler handler );

	void getSinaBilateral( Activity activity, int page, PluginResultHandler handler );

	void getSinaFollowers( Activity activity, int page, PluginResultHandler handler );

	void postSnsMessage( Activity activity, int type, String message, byte[] image, String[] ids, String[] names, PluginResultHandler handler );

	void clearSnsToken( int type );

	void getWeiXinMessageTemplate( int type, Map<String, Object> extras, PluginResultHandler handler );

	void checkMsdkLogin( PluginResultHandler handler );

	void showBindPhoneView( Activity activity, boolean force, PluginResultHandler handler );

	void getEverydayGiven( PluginResultHandler handler );

	void getOpenGiven( PluginResultHandler handler );

	void getUpgradeGiven( PluginResultHandler handler );

	void enterForum( Context context );

	void searchNearby( Map<String, Object> extras, PluginResultHandler handler );

	void geoData( Map<String, Object> extras, PluginResultHandler handler );
}
