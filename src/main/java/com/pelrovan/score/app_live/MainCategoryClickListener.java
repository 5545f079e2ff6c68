/*
 * Opens DetailsCat for the tapped category, passing its id and name as extras, then decides
 * whether to show an interstitial. It tries the MoPub ad first and the Appnext ad second. A shared
 * index in PanelConfig counts clicks down: an ad shows only when the index is 1 or less, and after
 * a show the index is reset from the "interstital_ad_click" preference.
 */
package com.pelrovan.score.app_live;

import android.content.Intent;
import android.view.View;

import com.pelrovan.score.app_live.adapter.CategoryAdapter;
import com.pelrovan.score.app_live.model.Category;

class MainCategoryClickListener implements CategoryAdapter.OnItemClickListener {

    final MainActivity activity;

    MainCategoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, Category obj, int pos) {

        Intent intent = new Intent(activity.getApplicationContext(), DetailsCat.class);
        intent.putExtra("cid", obj.getId());
        intent.putExtra("cat_name", obj.getName());
        activity.startActivity(intent);

        try {
            // Show an interstitial only every few clicks; otherwise count down
            if (MainActivity.moPubInterstitial.isReady()) {
                // Example: with the preference at 3, the index goes from 3 to 2 to 1 over two
                // clicks without an ad. On the third click the index is 1, so a ready ad shows and
                // the index resets to 3.
                if (PanelConfig.getInstance().getIndex() <= 1) {
                    MainActivity.moPubInterstitial.show();
                    PanelConfig.getInstance().setIndex(activity.prefs.getInt("interstital_ad_click", 1));
                    return;
                }
            } else if (MainActivity.moPubInterstitial != null && !MainActivity.moPubInterstitial.isReady()) {
                // An unready MoPub ad is requested now, and the Appnext ad is still tried on this
                // same click.
                MainActivity.moPubInterstitial.load();
            }
            if (MainActivity.interstitialAd.isAdLoaded()) {
                if (PanelConfig.getInstance().getIndex() <= 1) {
                    MainActivity.interstitialAd.showAd();
                    PanelConfig.getInstance().setIndex(activity.prefs.getInt("interstital_ad_click", 1));
                    return;
                }
            } else if (MainActivity.interstitialAd != null && !MainActivity.interstitialAd.isAdLoaded()) {
                MainActivity.interstitialAd.loadAd();
            }
            // No ad was shown on this click, so the count goes down by one. This also happens when
            // an ad is ready but the index is above 1.
            PanelConfig.getInstance().setIndex(PanelConfig.getInstance().getIndex() - 1);

        } catch (Exception e) {

            // Any exception, such as calling isReady on a null ad object, still counts the click
            // down.
            PanelConfig.getInstance().setIndex(PanelConfig.getInstance().getIndex() - 1);
        }

    }
}
