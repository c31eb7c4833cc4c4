/*
 * Gson target for the order that payments/create returns.
 */
package com.ixlavik.android.frame.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** 服务器建立的订单 */
public class Payment {
	public String id;
	public String product_id;
	public float price;
	public int paymethod;
	public int status;

	public Map<String, Object> toMap() {
		Gson gson = new Gson();
		// Converts through a JSON round trip, so numbers come back as Double (status 1 becomes
		// 1.0) and null fields are left out.
		return gson.fromJson(gson.toJson(this), new TypeToken<Map<String, Object>>() {}.getType());
	}
}
