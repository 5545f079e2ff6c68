/*
 * A WebViewClient with no overrides, so links load in the same WebView instead of an external
 * browser. It only holds the activity.
 */
package com.pelrovan.score.app_live;

import android.webkit.WebViewClient;

/**
 * The client of the "score" WebView: pages and their links open inside it.
 */
class PrivacyWebViewClient extends WebViewClient {

    final MainActivity activity;

    PrivacyWebViewClient(MainActivity activity) {
        this.activity = activity;
    }
}
