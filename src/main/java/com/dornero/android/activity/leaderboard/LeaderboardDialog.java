/*
 * Full-screen dialog that shows the current activity's leaderboard page in a JavaScript-enabled
 * WebView. LeaderboardWebClient keeps its links inside the view, and BACK walks the page history
 * before closing.
 */
package com.dornero.android.activity.leaderboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.s1.lib.utils.DeviceUtils;
import com.dornero.android.activity.impl.ActivityPlugin;

public final class LeaderboardDialog
  extends Dialog
{
  private WebView webView;
  
  public LeaderboardDialog(Activity activity)
  {
    super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
    RelativeLayout root = new RelativeLayout(activity);
    root.setBackgroundColor(Color.TRANSPARENT);
    setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // When the display is not ready, ScreenSetupTask runs on the UI thread; runOnUiThread runs it
    // at once if the constructor is already on that thread.
    if (!DeviceUtils.isDisplayReady(activity)) {
      activity.runOnUiThread(new ScreenSetupTask(this, activity));
    }
    this.webView = new WebView(activity);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setWebViewClient(new LeaderboardWebClient(this));
    // Needs a current activity with a leaderboard URL, which ActivityPlugin.showRankView checks
    // before posting.
    this.webView.loadUrl(ActivityPlugin.getInstance().getCurrentActivity().leaderboard_url);
    root.addView(this.webView);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // BACK steps back through the page history first and only falls through to
    // the default dialog handling when there is no history left.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
