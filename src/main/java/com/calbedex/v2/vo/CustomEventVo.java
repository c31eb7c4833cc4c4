/*
 * Plain holder with public fields and setters; CalbeDexV2API.CustomEventFlow sends eventId,
 * eventParam, eventParamValue and extStr1 as event_id, event_param, event_value and ext.
 */
package com.calbedex.v2.vo;

/**
 * 自定义事件
 */
public class CustomEventVo {
	//事件ID
	public String eventId;
	//事件参数
	public String eventParam;
	//参数值
	public String eventParamValue;
	//扩展字段
	public String extStr1;

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public void setEventParam(String eventParam) {
		this.eventParam = eventParam;
	}
	public void setEventParamValue(String eventParamValue) {
		this.eventParamValue = eventParamValue;
	}
	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}
}
