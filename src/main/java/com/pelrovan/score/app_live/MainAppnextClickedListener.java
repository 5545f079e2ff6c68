/*
 * Appnext ad-click callback for MainActivity; a click triggers no action here.
 */
package com.pelrovan.score.app_live;

import com.appnext.core.callbacks.OnAdClicked;

class MainAppnextClickedListener implements OnAdClicked {

    final MainActivity activity;

    MainAppnextClickedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adClicked() {
    }
}
