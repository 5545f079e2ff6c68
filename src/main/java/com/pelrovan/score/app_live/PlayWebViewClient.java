/*
 * Swaps EPlay's loading view for its WebView once a page shows content. Both onPageCommitVisible
 * and onPageFinished hide loadingView and show webView, so whichever fires first reveals the page
 * and the second call just repeats the same visibility settings. The other overrides only defer to
 * WebViewClient.
 */
package com.pelrovan.score.app_live;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlayWebViewClient extends WebViewClient {


     final EPlay play;
         PlayWebViewClient(EPlay play) {
              this.play = play;
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
             super.onPageStarted(view, url, favicon);
         }

         @Override
         public void onLoadResource(WebView view, String url) {
             super.onLoadResource(view, url);
         }

         @Override
         public void onPageCommitVisible(WebView view, String url) {
             // This callback fires when the new page's content is about to be drawn, which can
             // come before onPageFinished.
             super.onPageCommitVisible(view, url);
             play.loadingView.setVisibility(View.GONE);
             play.webView.setVisibility(View.VISIBLE);
         }

         @Override
         public void onPageFinished(WebView view, String url) {
             super.onPageFinished(view, url);
             play.loadingView.setVisibility(View.GONE);
             play.webView.setVisibility(View.VISIBLE);
         }
}
