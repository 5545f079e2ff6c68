/*
 * Reacts to the details screen's interstitial closing. If a channel launch was held back behind
 * the ad, it starts the player at this point. It then requests the next ad on the shared
 * MainActivity.moPubInterstitial. All other ad events are ignored.
 */
package com.pelrovan.score.app_live;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class DetailsInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    final DetailsCat cat;

    DetailsInterstitialListener(DetailsCat cat) {
        this.cat = cat;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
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

            // Open the channel that was waiting for the ad to close
            if(cat.pendingLaunch) {
                // The flag is cleared before the launch, so a repeated dismiss event does not
                // start the player twice.
                cat.pendingLaunch = false;
                cat.startActivity(cat.playerIntent());
            }

            // Reloads the shared interstitial so an ad can be ready for the next show. Any
            // exception from the launch or the reload is swallowed.
            MainActivity.moPubInterstitial.load();
            Log.e(cat.tag, "Interstitial ad dismissed.");

        } catch (Exception e) {
        }
    }
}
