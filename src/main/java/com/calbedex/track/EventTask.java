/*
 * Base event report: execute builds the parameters once through the overridable params(), checks
 * them with LocalChecker and passes both to CalbeDexAPI.requestGet for path.
 */
package com.calbedex.track;

import java.util.HashMap;
import java.util.Map;

/** 一次事件上报：公共参数加上事件的参数，GET 到 path */
class EventTask implements CalbeDexAPI.TaskCallback {

	final String path;
	final Map<String, Object> options;

	EventTask(String path, Map<String, Object> options) {
		this.path = path;
		this.options = options;
	}

	/** 带有 action_id 的事件参数；调用者 options 中的 action_id 优先 */
	static Map<String, Object> withAction(Integer actionId, Map<String, Object> options) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Put first so an action_id in options, even a null one, overwrites it: withAction(5,
		// {action_id=7}) yields 7.
		map.put("action_id", actionId);
		if (options != null) {
			map.putAll(options);
		}
		return map;
	}

	Map<String, Object> params() {
		Map<String, Object> params = CalbeDexAPI.INSTANCE.buildCommonParams(options);
		CalbeDexAPI.addLastBriskInfo(params);
		return params;
	}

	@Override
	public void execute() {
		// Dispatches to a subclass's params() override, which is how the session tasks change the
		// sent fields.
		Map<String, Object> params = params();
		CalbeDexAPI.requestGet(CalbeDexAPI.INSTANCE.context, LocalChecker.validate(params), path, params);
	}
}
