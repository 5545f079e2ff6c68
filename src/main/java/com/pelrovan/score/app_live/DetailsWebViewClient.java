/*
 * Watches every resource that a channel's page loads in DetailsCat's WebView and takes a stream
 * manifest URL (.m3u8 or .mpd) as the channel's playable URL. The channel's cUrl value picks which
 * manifest request to use: 1 or less takes the first one, and any higher value counts requests in
 * retryCount until the count equals cUrl. The chosen URL is written into currentChannel and
 * loadChannel() is called. The WebView is then stopped and torn down, and the passed-in progress
 * dialog is dismissed.
 */
package com.pelrovan.score.app_live;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailsWebViewClient extends WebViewClient {

    final DetailsCat cat;
    final ProgressDialog dialog;

    DetailsWebViewClient(DetailsCat cat, ProgressDialog dialog) {
        this.cat = cat;
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // Only an error for the channel's own page URL triggers the toast; failures of
        // sub-resources are ignored.
        if (cat.currentChannel.getUrl().equals(request.getUrl().toString())) {
            // Three seconds later, NetworkErrorToast closes the dialog and reports the error.
            new Handler().postDelayed(new NetworkErrorToast(this, request), 3000L);
        }
    }



    // Takes the stream manifest URL once the channel's cUrl count of manifest requests is reached
    @Override
    public void onLoadResource(final WebView view, String url) {
        if (url.contains(".m3u8") || url.contains(".mpd")) {

            // cUrl is parsed as an int. For example, with cUrl "3" the first two manifest requests
            // are skipped and the third is taken, when retryCount reaches 3. A non-numeric value
            // throws NumberFormatException.
            if (Integer.valueOf(cat.currentChannel.getCUrl())<=1) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                cat.currentChannel.setUrl(url);
                cat.loadChannel();
                cat.webView.stopLoading();
                if (cat.webView == null) return;
                try {
                    cat.webView.clearHistory();
                    cat.webView.clearCache(true);
                    cat.webView.clearView();
                    // After the URL is taken, the WebView is cleared and destroyed, and any
                    // exception during teardown is ignored.
                    cat.webView.destroy();
                } catch (Exception e) {
                }

            } else {

                // retryCount lives on DetailsCat and is not reset in this class, so counting
                // continues from whatever value the activity holds.
                cat.retryCount++;
                if (cat.retryCount == Integer.valueOf(cat.currentChannel.getCUrl())) {

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    cat.currentChannel.setUrl(url);
                    cat.loadChannel();
                    cat.webView.stopLoading();
                    if (cat.webView == null) return;
                    try {
                        cat.webView.clearHistory();
                        cat.webView.clearCache(true);
                        cat.webView.clearView();
                        cat.webView.destroy();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Every page finish schedules PageFinishedTask to run 3 seconds later.
        new Handler().postDelayed(new PageFinishedTask(this), 3000);
    }

}
