/*
 * Appnext ad-loaded callback that takes no action. Whether the ad is loaded is checked with
 * isAdLoaded() when a category is clicked.
 */
package com.pelrovan.score.app_live;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdLoaded;

class MainAppnextLoadedListener implements OnAdLoaded {

    final MainActivity activity;

    MainAppnextLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adLoaded(String placementID, AppnextAdCreativeType adCreativeType) {
    }
}
