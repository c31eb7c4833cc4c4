package com.dornero.android.activity.leaderboard;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.s1.lib.utils.DeviceUtils;
import com.dornero.android.activity.impl.ActivityPlugin;

public final class LeaderboardDialog
  extends Dialog
{
  private WebView webView;
  
  public LeaderboardDialog(Activity paramActivity)
  {
    // Full-screen, title-less theme so the leaderboard page fills the screen.
    super(paramActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
    Object localObject = new RelativeLayout(paramActivity);
    ((RelativeLayout)localObject).setBackgroundColor(0);
    // The transparent root layout fills the whole window; the WebView is added to it after loading
    // starts.
    setContentView((View)localObject, new ViewGroup.LayoutParams(-1, -1));
    if (!DeviceUtils.isDisplayReady(paramActivity)) {
      // Runs on the activity's UI thread only when the display is not yet ready.
      paramActivity.runOnUiThread(new ScreenSetupTask(this, paramActivity));
    }
    this.webView = new WebView(paramActivity);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setWebViewClient(new LeaderboardWebClient(this));
    // Requires a current activity with a leaderboard URL; showRankView checks both before posting.
    this.webView.loadUrl(ActivityPlugin.getInstance().getCurrentActivity().leaderboard_url);
    ((RelativeLayout)localObject).addView(this.webView);
  }
  
  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is BACK. It steps back through the page history first and only falls through to
    // the default dialog handling when there is no history left.
    if ((paramInt == 4) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
