/*
 * Click handler that hides MainActivity's updateLayout with GONE, which removes it from the layout
 * until something makes it visible again.
 */
package com.pelrovan.score.app_live;

import android.view.View;

class MainBannerCloseListener implements View.OnClickListener {

    final MainActivity activity;

    MainBannerCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateLayout.setVisibility(View.GONE);
    }
}
