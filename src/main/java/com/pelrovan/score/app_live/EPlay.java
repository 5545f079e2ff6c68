/*
 * Shows an embed channel's page in a WebView with scripts and DOM storage on and media allowed to
 * start on its own. PlayWebViewClient receives the page events, and the "url" extra is the only
 * input.
 */
package com.pelrovan.score.app_live;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.six.score.footliveapk.R;

/**
 * Plays an "embed" channel: loads the channel's page in a WebView, behind a loading view until
 * the page shows.
 */
public class EPlay extends AppCompatActivity {
    WebView webView;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eplay);
        webView = findViewById(R.id.wView);
        loadingView = findViewById(R.id.loadingView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the page's video start without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new PlayWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
