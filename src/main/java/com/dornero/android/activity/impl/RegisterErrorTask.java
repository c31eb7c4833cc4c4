/*
 * Wraps the registration request's ServerError object in an ERROR result for the
 * RegisterCallback's handler.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/** The registration failed. */
final class RegisterErrorTask extends ResultTask {
  RegisterErrorTask(RegisterCallback callback, ServerError error)
  {
    super(callback.handler, new PluginResult(PluginResult.Status.ERROR, error));
  }
}
