/*
 * Copies selected panel settings into MainActivity's preferences, then gives the categories to the
 * activity and starts its ad loads, in that order. CategoryFetchTask calls it on the main thread.
 */
package com.pelrovan.score.app_live;

import android.content.SharedPreferences;

import com.pelrovan.score.app_live.model.Category;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Receives the category index for MainActivity: stores the panel's settings in the default
 * shared preferences under the keys the app reads, shows the categories and loads the ads whose
 * ids the settings bring. A failure shows the failure layout.
 */
public class CategoryCallback {
    /**
     * Only these keys are copied. A key missing from settings keeps whatever value an earlier load
     * stored.
     */
    private static final String[] STRING_KEYS = {"appType", "api_url", "privacy_policy", "update_link",
            "fanBanner", "fanInterstital", "appNext", "update_title", "update_message"};
    /**
     * These keys are read with optInt, so a value that is not a number is stored as 0.
     */
    private static final String[] INT_KEYS = {"interstital_ad_click", "vp", "update_version"};

    final MainActivity activity;

    CategoryCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(JSONObject settings, ArrayList<Category> categories) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        for (String key : STRING_KEYS) {
            if (settings.has(key))
                editor.putString(key, settings.optString(key));
        }
        for (String key : INT_KEYS) {
            if (settings.has(key))
                editor.putInt(key, settings.optInt(key));
        }
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // the ad loaders below already read the new ids.
        editor.apply();
        // items must be set before initViews builds the adapter from it.
        activity.items = categories;
        activity.initViews(activity);
        activity.loadBannerAd();
        activity.loadMoPubInterstitial();
        activity.loadAppnextInterstitial();
    }

    public void onFailed(String message) {
        activity.showFailedLayout(message);
    }
}
