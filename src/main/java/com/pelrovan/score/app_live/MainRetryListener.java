/*
 * Retry button handler: it hides the failed layout and calls loadCategories again, the same load
 * used by refresh and after SDK initialization.
 */
package com.pelrovan.score.app_live;

import android.view.View;

import com.six.score.footliveapk.R;

class MainRetryListener implements View.OnClickListener {

    final MainActivity activity;

    MainRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.failed_layout).setVisibility(View.GONE);
        activity.loadCategories();
    }
}
