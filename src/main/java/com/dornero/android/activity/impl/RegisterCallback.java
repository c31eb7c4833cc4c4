package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Completes a registration. On success it also records the name and phone locally.
 */
final class RegisterCallback
  implements RequestCallback
{
  final ActivityPlugin plugin;
  final String name;
  final String phoneNumber;
  final PluginResultHandler handler;
  
  RegisterCallback(ActivityPlugin paramActivityPlugin, String paramString1, String paramString2, PluginResultHandler paramPluginResultHandler)
  {
    this.plugin = paramActivityPlugin;
    this.name = paramString1;
    this.phoneNumber = paramString2;
    this.handler = paramPluginResultHandler;
  }
  
  @Override
  public final void onError(ServerError paramServerError)
  {
    if (this.handler != null) {
      this.plugin.post(new RegisterErrorTask(this, paramServerError));
    }
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    // Storing these makes isRegisted true, which unblocks reportActivityScore and stops a repeat
    // registration when update_info is 2. This update happens even with a null handler.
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
