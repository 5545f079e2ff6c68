/*
 * Delayed action posted by DetailsWebViewClient after a page error. It closes the progress dialog
 * if it is still open, then shows a long toast with the failed request URL.
 */
package com.pelrovan.score.app_live;

import android.webkit.WebResourceRequest;
import android.widget.Toast;

class NetworkErrorToast implements Runnable {

    final DetailsWebViewClient listener;
    final WebResourceRequest request;

    NetworkErrorToast(DetailsWebViewClient listener, WebResourceRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        if (listener.dialog.isShowing()) {
            listener.dialog.dismiss();
        }
        // The URL is appended directly after the message text, with no separator.
        Toast.makeText(listener.cat.getApplicationContext(), "internet not connected!" + request.getUrl(), Toast.LENGTH_LONG).show();
    }
}
