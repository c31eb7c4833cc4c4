/*
 * Immutable plugin outcome pairing a Status with a payload and its text. The constructor sets the
 * text to none for null or byte[], to toString for text, JSON, ServerError and Bundle payloads,
 * and to Gson JSON for anything else. asObject reverses this by returning the payload itself or
 * parsing the text.
 */
package com.s1.lib.plugin;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.s1.lib.internal.ServerError;

import org.json.JSONArray;
import org.json.JSONObject;

/** 插件返回的结果：状态与消息；消息是文本，Bean、Map 等对象以 JSON 文本保存 */
public class PluginResult {

	public enum Status {
		OK, ERROR, CANCEL, EXCEPTION, CREATED_ORDER
	}

	private static final Gson GSON = new Gson();

	private final Status status;
	private final Object payload;
	private final String message;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, Object payload) {
		this.status = status;
		this.payload = payload;
		if (payload == null || payload instanceof byte[]) {
			this.message = null;
		} else if (payload instanceof CharSequence || payload instanceof JSONObject || payload instanceof JSONArray
				|| payload instanceof JsonElement || payload instanceof ServerError || payload instanceof Bundle) {
			this.message = payload.toString();
		} else {
			this.message = GSON.toJson(payload);
		}
	}

	/** 把一个 Bean 作为成功结果 */
	public static PluginResult from(Object bean) {
		return new PluginResult(Status.OK, bean);
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	/** 结果码：服务器错误时为其 err_code，成功为 0，其余为 -1 */
	public int getResult() {
		// A ServerError payload takes precedence over the status, so it reports its own err_code
		// whatever the status is.
		if (payload instanceof ServerError) {
			return ((ServerError) payload).err_code;
		}
		return status == Status.OK ? 0 : -1;
	}

	/** 原始数据（如 byte[]） */
	Object getPayload() {
		return payload;
	}

	/** The result as that type: the object itself when it is one, else read from the message. */
	public Object asObject(Class<?> type) {
		if (type.isInstance(payload)) {
			return payload;
		}
		// Asking for String returns the text even when the payload is, say, a JSONObject; when
		// there is no text, the result is null.
		if (type == String.class || message == null) {
			return message;
		}
		return GSON.fromJson(message, type);
	}
}
