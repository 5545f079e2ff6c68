/*
 * Appnext ad-opened callback for MainActivity; opening an ad changes no state here.
 */
package com.pelrovan.score.app_live;

import com.appnext.core.callbacks.OnAdOpened;

class MainAppnextOpenedListener implements OnAdOpened {

    final MainActivity activity;

    MainAppnextOpenedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adOpened() {
    }
}
