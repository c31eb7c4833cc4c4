/*
 * Parses one product's discount JSON into a map from method id to rate; a missing discounts object
 * leaves the map empty.
 */
package com.ixlavik.android.frame.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The discount rates of one product by payment method: {"product_id", "discounts": {"31": 0.9, ...}}. */
public class ProductDiscount {
	public final Map<Integer, Number> discounts = new HashMap<Integer, Number>();

	public ProductDiscount(String json) throws JSONException {
		JSONObject rates = new JSONObject(json).optJSONObject("discounts");
		if (rates != null) {
			for (Iterator<String> keys = rates.keys(); keys.hasNext();) {
				String method = keys.next();
				// Example: "31": 0.9 gives 31 mapped to 0.9. A key that isn't a whole number
				// throws NumberFormatException, and a non-numeric rate throws JSONException.
				discounts.put(Integer.valueOf(method), rates.getDouble(method));
			}
		}
	}
}
