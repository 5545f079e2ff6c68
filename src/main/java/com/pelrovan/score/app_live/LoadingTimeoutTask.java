/*
 * A Runnable on MainActivity that restores the normal UI when the start screen ends. It touches
 * only views, so it must run on the main thread.
 */
package com.pelrovan.score.app_live;

import android.view.View;

import androidx.appcompat.app.ActionBar;

/**
 * Ends the start screen: hides the loading view and shows the system bars and the action bar
 * again, as initViews does when no loading view shows.
 */
class LoadingTimeoutTask implements Runnable {

    final MainActivity activity;

    LoadingTimeoutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
        // SYSTEM_UI_FLAG_VISIBLE clears the flags that hid the status and navigation bars.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar returns null under a theme without an action bar, and the guard
        // covers that case.
        if (actionBar != null)
            actionBar.show();
    }
}
