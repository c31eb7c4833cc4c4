/*
 * Base for parameter groups whose annotated fields become a request map by reflection; subclasses
 * fill those fields in their constructors and callers read them through toMap.
 */
package com.calbedex.track;

import android.content.Context;

import com.calbedex.track.annotation.ParamField;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** 上报参数组：子类中以 @ParamField 标记的字段按字段名进入 toMap() */
abstract class BaseParams {

	final Context context;

	BaseParams(Context context) {
		this.context = context;
	}

	Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		// getDeclaredFields sees only the concrete subclass, so annotated fields of an
		// intermediate class are skipped; null fields still enter the map as null values, in
		// unspecified order.
		for (Field field : getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(ParamField.class)) {
				try {
					field.setAccessible(true);
					map.put(field.getName(), field.get(this));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return map;
	}
}
