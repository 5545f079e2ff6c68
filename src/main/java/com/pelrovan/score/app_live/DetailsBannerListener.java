/*
 * Shows the details screen's banner ad only after an ad has loaded, and hides it when loading
 * fails, so no empty ad slot stays on screen. Click, expand and collapse events cause no change.
 */
package com.pelrovan.score.app_live;

import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class DetailsBannerListener implements MoPubView.BannerAdListener {

    final DetailsCat cat;

    DetailsBannerListener(DetailsCat cat) {
        this.cat = cat;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // GONE, unlike INVISIBLE, also removes the banner's space from the layout.
        banner.setVisibility(View.GONE);
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }
}
