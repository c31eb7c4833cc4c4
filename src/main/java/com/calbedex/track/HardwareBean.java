/*
 * Reads device properties once at construction and reports, through toMap, the six hardware values
 * the server returned rather than the ones read locally. The local readings form the
 * comma-separated body that CalbeDexAPI.reportSession posts when no cached server values exist.
 */
package com.calbedex.track;

import android.content.Context;
import android.os.Build;

import com.s1.lib.utils.UdidUtils;
import com.s1.lib.utils.DeviceUtils;
import com.calbedex.crypto.LocaleUtils;
import com.calbedex.track.annotation.ParamField;

import java.util.Map;

class HardwareBean extends BaseParams {
	/**
	 * Set by reportSession from the cached preferences; they stay null until then.
	 */
	@ParamField
	String device_brand_server;
	@ParamField
	String device_model_server;
	@ParamField
	String operators_server;
	@ParamField
	String os_server;
	@ParamField
	String os_version_server;
	@ParamField
	String resolution_server;
	//
	final String os;
	final String udid;
	final String imei;
	final String imsi;
	final String operators;
	final String os_version;
	final String device_brand;
	final String device_model;
	final String resolution;
	final String lang;

	/**
	 * Taken once from DeviceUtils.getCpuFreq when the bean is built.
	 */
	final long cpu_freq;


	HardwareBean(Context context) {
		super(context);
		this.os = "android";
		this.udid = UdidUtils.getUdid(context);
		this.imei = DeviceUtils.getIMEI(context);
		this.imsi = DeviceUtils.getImsi(context);
		this.operators = DeviceUtils.getOperators(context);
		this.os_version = DeviceUtils.getOsVersion();
		this.device_brand = Build.BRAND;
		this.device_model = Build.MODEL;
		this.resolution = DeviceUtils.getResolution(context);
		this.lang = LocaleUtils.getLang();

		this.cpu_freq =DeviceUtils.getCpuFreq();
	}


	/**
	 * Adds the server-side values under the plain key names, e.g. device_brand_server goes out as
	 * device_brand; a value not yet filled is put as null.
	 */
	@Override
	final Map<String, Object> toMap() {
		Map<String, Object> map = super.toMap();
		map.put("device_brand", device_brand_server);
		map.put("device_model", device_model_server);
		map.put("resolution", resolution_server);
		map.put("os", os_server);
		map.put("os_version", os_version_server);
		map.put("operators", operators_server);
		return map;
	}

}
