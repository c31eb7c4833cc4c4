/*
 * Of the seven sent fields, the constructor fills only app_version (from DeviceUtils) and gpak
 * (the package name); the other five stay null until assigned.
 */
package com.calbedex.track;

import android.content.Context;

import com.calbedex.track.annotation.ParamField;
import com.s1.lib.utils.DeviceUtils;

/** 应用的标识与版本 */
final class IDAndVersionBean extends BaseParams {
	@ParamField
	String consumerkey;
	@ParamField
	String app_version;
	@ParamField
	String cid;
	@ParamField
	String gpak;
	@ParamField
	String sdk_version;
	@ParamField
	Integer worldid;
	@ParamField
	Integer gid;

	IDAndVersionBean(Context context) {
		super(context);
		app_version = DeviceUtils.getAppVersionName(context);
		gpak = context.getPackageName();
	}
}
