/*
 * Finishes a registration from ActivityPlugin.register. Success copies the submitted name and
 * phone into the shared activityInfo, which makes isRegisted true. Score reports then go through
 * and, when update_info is 2, further registrations are rejected. Result tasks are posted only
 * when a handler was given.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResultHandler;

final class RegisterCallback
  implements RequestCallback
{
  final ActivityPlugin plugin;
  final String name;
  final String phoneNumber;
  final PluginResultHandler handler;
  
  RegisterCallback(ActivityPlugin plugin, String name, String phoneNumber, PluginResultHandler handler)
  {
    this.plugin = plugin;
    this.name = name;
    this.phoneNumber = phoneNumber;
    this.handler = handler;
  }
  
  @Override
  public final void onError(ServerError error)
  {
    if (this.handler != null) {
      this.plugin.post(new RegisterErrorTask(this, error));
    }
  }
  
  @Override
  public final void onSuccess(Object response)
  {
    if (this.plugin.activityInfo != null)
    {
      this.plugin.activityInfo.name = this.name;
      this.plugin.activityInfo.phone_number = this.phoneNumber;
    }
    if (this.handler != null) {
      this.plugin.post(new RegisterSuccessTask(this));
    }
  }
}
