/*
 * Loads every link the page follows in the same WebView and returns true, so no browser app takes
 * over the navigation.
 */
package com.dornero.android.activity.leaderboard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LeaderboardWebClient
  extends WebViewClient
{
  final LeaderboardDialog dialog;
  
  LeaderboardWebClient(LeaderboardDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
