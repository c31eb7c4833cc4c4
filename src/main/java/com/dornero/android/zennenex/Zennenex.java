/*
 * A plugin that binds the user plugin's PID to the device through PluginAPI after each login, but
 * only when the PluginAPI class can be found at runtime.
 */
package com.dornero.android.zennenex;

import android.content.Context;

import com.zennenex.plugin.PluginAPI;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.utils.LogUtil;

public class Zennenex extends Plugin implements OnLoginListener {

  private static final String TAG = Zennenex.class.getSimpleName();

  @Override
  protected void onInitialize(Context context) {}

  public Zennenex() {}

  @Override
  public void onUserLoggedIn(UserInterface skynetUser) {
    // 登录后将用户插件中的PID与设备绑定
    if (isEnable()) {
      LogUtil.d(TAG, "onUserLoggedIn");
      UserInterface user = (UserInterface) PluginManager.getDefault(null)
          .findPlugin("user");
      // Reads PID from the "user" plugin found through PluginManager, not from the skynetUser
      // argument.
      String pid = (String) user.getExtendValue("PID");
      PluginAPI
          .bindPlayerIdAndUdid(SkynetCache.get().getApplicationContext(), pid);
    }
  }

  private boolean isEnable() {
    boolean result = false;
    try {
      // Passing false for initialize loads the class without running its static initializers; the
      // lookup is repeated on every login.
      Class.forName("com.zennenex.plugin.PluginAPI", false, Zennenex.class.getClassLoader());
      result = true;
    } catch (ClassNotFoundException e) {
      result = false;
    }
    return result;
  }
}
