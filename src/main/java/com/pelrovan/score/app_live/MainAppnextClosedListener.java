/*
 * When the Appnext interstitial closes, requests a new ad on the shared
 * MainActivity.interstitialAd so one can be loaded before the next category click.
 */
package com.pelrovan.score.app_live;

import com.appnext.core.callbacks.OnAdClosed;

class MainAppnextClosedListener implements OnAdClosed {

    final MainActivity activity;

    MainAppnextClosedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        MainActivity.interstitialAd.loadAd();
    }
}
