/*
 * Page view sent to stat/path, with the page id put under path_id in a fresh options map.
 */
package com.calbedex.track;

import android.content.Context;

import java.util.HashMap;

/** 页面路径上报，id 为页面的标识 */
final class PathReportTask extends EventTask {
	PathReportTask(String id, Context context) {
		super("stat/path", new HashMap<String, Object>());
		options.put("path_id", id);
	}
}
