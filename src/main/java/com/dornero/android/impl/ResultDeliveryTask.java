/*
 * Passes a multi-charge-point result and its handler to GameConfigTask as a single task.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** A multi-charge-point result. */
final class ResultDeliveryTask extends GameConfigTask {
    ResultDeliveryTask(MultiChargePointRequest request, PluginResultHandler cb, PluginResult result) {
        super(cb, result);
    }
}
