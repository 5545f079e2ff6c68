/*
 * Logs Appnext ad errors at debug level under MainActivity's tag. No retry or UI change follows
 * from an error.
 */
package com.pelrovan.score.app_live;

import android.util.Log;

import com.appnext.core.callbacks.OnAdError;

class MainAppnextErrorListener implements OnAdError {

    final MainActivity activity;

    MainAppnextErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adError(String error) {
        Log.d(activity.tag, error);
    }
}
