/*
 * Reloads DebugConfig from CalbeDexAPI.INSTANCE's context so later requests and logs use the
 * current manifest settings.
 */
package com.calbedex.track;

import com.calbedex.track.config.DebugConfig;

/** 重新读入清单中的统计设置 */
final class ConfigRefresher {

	private ConfigRefresher() {
	}

	static void refresh() {
		DebugConfig.init(CalbeDexAPI.INSTANCE.context);
	}
}
