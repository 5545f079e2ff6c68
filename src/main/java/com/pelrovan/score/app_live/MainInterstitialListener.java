/*
 * Handles MainActivity's MoPub interstitial events. Load failures are logged with their error
 * code, and after a dismissal the next ad is requested, so the category click handler can find one
 * ready. Other events do nothing.
 */
package com.pelrovan.score.app_live;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MainInterstitialListener implements MoPubInterstitial.InterstitialAdListener {


    final MainActivity activity;

    MainInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.e(activity.tag, "Interstitial ad failed to load: " + errorCode.toString());
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        try {
            // Exceptions from the reload are ignored.
            MainActivity.moPubInterstitial.load();
        } catch (Exception e) {
        }
    }
}
