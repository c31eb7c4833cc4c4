package com.dornero.android.activity.leaderboard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link the leaderboard page follows inside the dialog's WebView.
 */
final class LeaderboardWebClient
  extends WebViewClient
{
  final LeaderboardDialog dialog;
  
  LeaderboardWebClient(LeaderboardDialog paramLeaderboardDialog)
  {
    this.dialog = paramLeaderboardDialog;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // Returning true after loading here means no external browser is opened for any URL.
    paramWebView.loadUrl(paramString);
    return true;
  }
}
