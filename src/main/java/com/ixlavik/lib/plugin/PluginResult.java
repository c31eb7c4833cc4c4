/*
 * The outcome of a payment, made of a fixed status and a message. The message can be text or a
 * JsonObject, and a JsonObject makes getMessageType return 2.
 */
package com.ixlavik.lib.plugin;

import com.google.gson.JsonObject;

/** 支付插件的结果：状态与消息（文本，或 JSON 时消息类型为 2） */
public class PluginResult {
	public enum Status {
		OK, ERROR, CANCEL, WAIT, CREATED_ORDER
	}

	private final Status status;
	private Object message;

	public PluginResult(Status status) {
		// This constructor gives a text message, so getMessageType returns 1.
		this(status, "");
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public PluginResult(Status status, JsonObject message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		// A JsonObject message comes back as its JSON text.
		return String.valueOf(message);
	}

	/** 1 为文本，2 为 JSON */
	public int getMessageType() {
		return message instanceof JsonObject ? 2 : 1;
	}

	public Object getRawMessage() {
		return message;
	}

	/**
	 * Replacing the message with JSON changes getMessageType to 2.
	 */
	public void setRawMessage(JsonObject message) {
		this.message = message;
	}
}
